/*
 * Keeps one lazily created ProtectApk module that gives the CommonTemplate base the name
 * "protect_apk" and version "2.6.0", and logs version details when the companion is first
 * initialized.
 */
package com.obterex.fpx.common

import android.content.Context
import com.milavia.sdk.base.log.FunLog
import com.obterex.sdk.fpx.common.CommonTemplate

class ProtectApk : CommonTemplate() {
    companion object {
        private var sInstance: ProtectApk? = null

        init {
            FunLog.logVersion("fpx.protect_apk", "2.6.0", "2.6.0",
                "86f2f0a1b6e0947cf8b05c1707272c39747452d2")
        }

        /**
         * The lock makes the null check and creation one step, so concurrent first callers get the
         * same instance.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): ProtectApk {
            if (sInstance == null) {
                sInstance = ProtectApk()
            }
            return sInstance!!
        }
    }

    // This module needs no setup when the base context is attached.
    override fun attachBaseContext(context: Context?, config: String?) {}

    override val name: String
        get() = "protect_apk"

    override val version: String
        get() = "2.6.0"
}

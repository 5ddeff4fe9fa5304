package com.obterex.sdk.fpx.framework.core;

import android.util.Log;

public class Version {

    public static void print() {
        try {
            // Any failure while logging is swallowed, so printing the version can never break the
            // caller.
            Log.d("F+SdkVer", "module: " + BuildConfig.SDK_NAME + " | fpxVer: " + BuildConfig.FPX_VERSION + " | sdkVer: "
                    + BuildConfig.SDK_VERSION + " | " + BuildConfig.GCID);
        } catch (Throwable ignore) {
        }
    }

    /**
     * This is the core module's version, not the permission module's.
     */
    public static String sdkVersion() {
        return BuildConfig.SDK_VERSION;
    }

}

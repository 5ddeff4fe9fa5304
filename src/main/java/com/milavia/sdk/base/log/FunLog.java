/*
 * Logs under one tag; debug lines are gated by a static switch, which the tests flip through
 * FunSdk.setLogEnable, and errors are written regardless of it.
 */
package com.milavia.sdk.base.log;

import android.util.Log;

/**
 * The SDK's logging: debug lines only while enabled, errors always.
 */
public final class FunLog {

    private static final String TAG = "FunSdk";

    private static boolean logEnable;

    private FunLog() {
    }

    /**
     * Logs a module's version line, in the form that Version.print() uses.
     */
    public static void logVersion(String module, String fpxVer, String sdkVer, String gcid) {
        // Uses its own tag and ignores the switch, so version lines always reach the log at debug
        // level.
        Log.d("F+SdkVer", "module: " + module + " | fpxVer: " + fpxVer + " | sdkVer: " + sdkVer + " | " + gcid);
    }

    public static void d(String msg) {
        if (logEnable) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    /**
     * Boxes the primitive flag, so the result is never null.
     */
    public static Boolean getLogEnable() {
        return logEnable;
    }
}

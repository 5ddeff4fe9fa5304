/*
 * Reads and writes string values in one private preferences file, which is looked up again on each
 * call through FunSdk's app context.
 */
package com.obterex.sdk.fpx.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavia.sdk.base.FunSdk;

/**
 * Strings kept in one preferences file of FunSdk's app context.
 */
public final class PreferenceTools {

    private static final String FILE_NAME = "fpx_core_preferences";

    private PreferenceTools() {
    }

    private static SharedPreferences preferences() {
        // Depends on BaseCoreWrapper.attachBaseContext having handed the application to FunSdk
        // first.
        return FunSdk.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void saveString(String key, String value) {
        // apply writes to disk in the background; a getString right after still sees the new value
        // from memory.
        preferences().edit().putString(key, value).apply();
    }
}

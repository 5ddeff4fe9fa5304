/*
 * Reads a map entry as text, with a fallback.
 */
package com.milavia.sdk.base.utils;

import java.util.Map;

public final class FunMapUtil {

    private FunMapUtil() {
    }

    /**
     * The value's text, or defaultValue where the map or the value is missing.
     */
    public static String getString(Map<String, Object> map, String key, String defaultValue) {
        // Example: {"n": 5} with key "n" gives "5"; a missing key, or a key mapped to null, gives
        // defaultValue.
        Object value = map == null ? null : map.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }
}

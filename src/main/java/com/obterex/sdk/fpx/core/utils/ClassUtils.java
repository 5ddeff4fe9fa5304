/*
 * Calls a method by name through reflection and turns every failure into a logged null.
 */
package com.obterex.sdk.fpx.core.utils;

import com.milavia.sdk.base.log.FunLog;

import java.util.Map;

public final class ClassUtils {

    private ClassUtils() {
    }

    /**
     * Calls target's public method(Map) and returns its result (null for void). Where there is no
     * such method or it throws, logs with the tag and returns null.
     */
    public static Object invoke(Object target, String tag, String method, Map<String, Object> params) {
        try {
            // getMethod finds only public methods, inherited ones included, whose single parameter
            // is declared exactly as Map, so a method taking HashMap is not found. A null target
            // throws here and is caught.
            return target.getClass().getMethod(method, Map.class).invoke(target, params);
        } catch (Throwable e) {
            FunLog.e(tag + "|invoke " + method + " failed", e);
            return null;
        }
    }
}

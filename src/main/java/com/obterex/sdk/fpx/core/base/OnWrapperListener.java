/*
 * One callback per wrapper result; BaseCoreWrapper.init reports its init here with code 0 and null
 * data.
 */
package com.obterex.sdk.fpx.core.base;

import java.util.Map;

/**
 * Receives the results that wrappers report through BaseWrapperManager.
 */
public interface OnWrapperListener {

    void onResult(String wrapperName, String functionName, int code, String msg, Map<String, Object> data);
}

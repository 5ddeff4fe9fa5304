/*
 * Singleton relay between wrappers and the game. BaseCoreWrapper.init stores the one listener, and
 * wrapperCallback forwards each result to it on the calling thread.
 */
package com.obterex.sdk.fpx.core.wrapper;

import com.milavia.sdk.base.log.FunLog;
import com.obterex.sdk.fpx.core.base.OnWrapperListener;

import java.util.Map;

/**
 * Passes wrappers' results on to the listener handed in by BaseCoreWrapper.init.
 */
public final class BaseWrapperManager {

    private static final BaseWrapperManager sInstance = new BaseWrapperManager();

    private OnWrapperListener onWrapperListener;

    public static BaseWrapperManager getInstance() {
        return sInstance;
    }

    private BaseWrapperManager() {
    }

    /**
     * Package-private, so only classes in this wrapper package can change the listener.
     */
    void setOnWrapperListener(OnWrapperListener onWrapperListener) {
        this.onWrapperListener = onWrapperListener;
    }

    public void wrapperCallback(String wrapperName, String functionName, int code, String msg,
                                Map<String, Object> data) {
        // Results that arrive before any init are dropped, not queued, and the note appears only
        // while FunLog's debug switch is on.
        if (onWrapperListener == null) {
            FunLog.d("wrapperCallback|no listener: " + wrapperName + "." + functionName + " code=" + code);
            return;
        }
        onWrapperListener.onResult(wrapperName, functionName, code, msg, data);
    }
}

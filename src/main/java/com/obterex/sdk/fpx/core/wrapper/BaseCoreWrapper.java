/*
 * Gives wrappers a common shape: a context hookup, an init that wires results to
 * BaseWrapperManager, and abstract name, version, named-call and lifecycle hooks.
 * attachBaseContext has to run before anything reads FunSdk's app context, which is why
 * MainActivity calls it before init.
 */
package com.obterex.sdk.fpx.core.wrapper;

import android.app.Application;
import android.content.Context;

import com.milavia.sdk.base.FunSdk;
import com.obterex.sdk.fpx.core.base.OnWrapperListener;

import java.util.Map;

/**
 * Base of every wrapper: named calls through callFunction, results through BaseWrapperManager.
 */
public abstract class BaseCoreWrapper {

    public void attachBaseContext(Application application, Context context, String funId) {
        FunSdk.setAppContext(application);
    }

    /**
     * Hands the listener to BaseWrapperManager, which then reports this wrapper's init to it.
     */
    public void init(Map<String, String> paramsMap, OnWrapperListener onWrapperListener) {
        // The manager holds one listener for all wrappers, so each init replaces the listener of
        // any wrapper set up before it.
        BaseWrapperManager.getInstance().setOnWrapperListener(onWrapperListener);
        // Reported after the listener is set, so the caller's own listener hears this init
        // synchronously, before init returns.
        BaseWrapperManager.getInstance().wrapperCallback(getWrapperName(), "init", 0, "init success", null);
    }

    public void onResume() {
    }

    public abstract String getWrapperName();

    public abstract String getWrapperVersion();

    public abstract Object callFunction(String name, Map<String, Object> params);

    public abstract WrapperLifecycleTemplate getWrapperLifecycleTemplate();
}

/*
 * Holds the SDK's shared state in one static instance: app context, game activity, config, BI
 * interface and flags, plus the registered lifecycle callbacks. Each lifecycle method funnels
 * through dispatch, which takes a snapshot of the callbacks under the lock and calls them outside
 * it, in registration order. Registration and removal are synchronized, while the other fields are
 * plain reads and writes.
 */
package com.milavia.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.milavia.sdk.base.interfaces.BIInterface;
import com.milavia.sdk.base.lifecycle.FunLifecycle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The state behind FunSdk, and the lifecycle callbacks it passes each FunSdk lifecycle call on to.
 */
final class FunSdkInternal {

    /**
     * The only instance; FunPermissionsUtilTest reaches its activity field by reflection through
     * this name.
     */
    static final FunSdkInternal sdk = new FunSdkInternal();

    /**
     * LinkedHashMap keeps registration order, which is the dispatch order. Putting an existing
     * clientId again keeps its first position, so in FunSdkTest the replacing "client" still runs
     * before "other".
     */
    private final Map<Object, FunLifecycle.ILifecycleCallback> callbacks = new LinkedHashMap<>();
    private Context appContext;
    private Activity activity;
    private JSONObject config;
    private BIInterface biInterface;
    private boolean global;
    private boolean appInForeground;

    void setAppContext(Context context) {
        appContext = context;
    }

    Context getAppContext() {
        return appContext;
    }

    void setActivity(Activity activity) {
        this.activity = activity;
    }

    Activity getActivity() {
        return activity;
    }

    void init(JSONObject config) {
        this.config = config;
    }

    /**
     * The same clientId again replaces its earlier callback.
     */
    synchronized void registerLifecycleCallback(Object clientId, FunLifecycle.ILifecycleCallback callback) {
        callbacks.put(clientId, callback);
    }

    synchronized void unregisterLifecycleCallback(Object clientId) {
        callbacks.remove(clientId);
    }

    /**
     * Runs over a copy, so that a callback may unregister itself while it runs.
     */
    private void dispatch(Consumer<FunLifecycle.ILifecycleCallback> call) {
        ArrayList<FunLifecycle.ILifecycleCallback> copy;
        synchronized (this) {
            // Because the copy is taken under the lock, a callback that another callback removes
            // during this round still gets this round's call.
            copy = new ArrayList<>(callbacks.values());
        }
        // Nothing catches here, so a callback that throws stops the loop and the callbacks after
        // it miss that call.
        for (FunLifecycle.ILifecycleCallback callback : copy) {
            call.accept(callback);
        }
    }

    void onCreated(Activity activity, Bundle savedInstanceState) {
        dispatch(callback -> callback.onCreated(activity, savedInstanceState));
    }

    void onNewIntent(Intent intent) {
        dispatch(callback -> callback.onNewIntent(intent));
    }

    void onStarted() {
        // Set before dispatch, so callbacks already read the app as being in the foreground while
        // they run.
        appInForeground = true;
        dispatch(FunLifecycle.ILifecycleCallback::onStarted);
    }

    void onRestarted() {
        dispatch(FunLifecycle.ILifecycleCallback::onRestarted);
    }

    void onResumed() {
        dispatch(FunLifecycle.ILifecycleCallback::onResumed);
    }

    void onPaused() {
        dispatch(FunLifecycle.ILifecycleCallback::onPaused);
    }

    void onStopped() {
        // Cleared before dispatch, so onStopped callbacks already read false.
        appInForeground = false;
        dispatch(FunLifecycle.ILifecycleCallback::onStopped);
    }

    void onDestroyed() {
        dispatch(FunLifecycle.ILifecycleCallback::onDestroyed);
    }

    void onConfigurationChanged(Configuration newConfig) {
        dispatch(callback -> callback.onConfigurationChanged(newConfig));
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        dispatch(callback -> callback.onActivityResult(requestCode, resultCode, data));
    }

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        dispatch(callback -> callback.onRequestPermissionResult(requestCode, permissions, grantResults));
    }

    void setBiInterface(BIInterface biInterface) {
        this.biInterface = biInterface;
    }

    BIInterface getBiInterface() {
        return biInterface;
    }

    boolean isAppInForeground() {
        return appInForeground;
    }

    boolean isGlobal() {
        return global;
    }

    void setGlobal(boolean global) {
        this.global = global;
    }
}

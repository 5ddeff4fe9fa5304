/*
 * Static entry point for the SDK. Most calls are passed straight to the single shared
 * FunSdkInternal.sdk object, so the app context, current activity, config, lifecycle callbacks and
 * BI interface all live there and are shared by every caller. Only the logging switches go to
 * FunLog instead. The host provides the context and activity, calls init with its JSON config, and
 * forwards its activity's lifecycle, result and permission callbacks through the on* methods so
 * the shared object can follow them.
 */
package com.milavia.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.milavia.sdk.base.interfaces.BIInterface;
import com.milavia.sdk.base.lifecycle.FunLifecycle;
import com.milavia.sdk.base.log.FunLog;

import org.json.JSONObject;

public final class FunSdk {

    static {
        // Runs once, the first time this class is used, so the library's identity is logged before
        // any call is delegated.
        FunLog.logVersion("fp.fun-base", "2.7.1", "3.7.4", "3aaff52d514896c49073377bd6d4820c049ab596");
    }

    /**
     * Provide application Context
     */
    public static void setAppContext(Context context) {
        FunSdkInternal.sdk.setAppContext(context);
    }

    /**
     * Application Context
     */
    public static Context getAppContext() {
        return FunSdkInternal.sdk.getAppContext();
    }

    /**
     * A null activity is ignored rather than passed on, so it cannot clear the activity stored
     * earlier.
     */
    public static void setActivity(final Activity activity) {
        if (activity != null) {
            FunSdkInternal.sdk.setActivity(activity);
        }
    }

    /**
     * Now the activity
     */
    public static Activity getActivity() {
        return FunSdkInternal.sdk.getActivity();
    }

    /**
     * Initialize the framework
     */
    public static void init(final JSONObject config) {
        FunSdkInternal.sdk.init(config);
    }

    /**
     * Register application Lifecycle callback
     */
    public static void registerLifecycleCallback(Object clientId, FunLifecycle.ILifecycleCallback callback) {
        FunSdkInternal.sdk.registerLifecycleCallback(clientId, callback);
    }

    /**
     * Unregister application lifecycle callback
     */
    public static void unregisterLifecycleCallback(Object clientId) {
        FunSdkInternal.sdk.unregisterLifecycleCallback(clientId);
    }

    public static void setLogEnable(boolean enable) {
        FunLog.setLogEnable(enable);
    }

    /**
     * Reads the switch from FunLog, the same place that setLogEnable writes to.
     */
    public static Boolean getLogEnable() {
        return FunLog.getLogEnable();
    }

    /**
     * This is the only lifecycle hook that carries the Activity; the later hooks take no activity
     * argument.
     */
    public static void onCreated(Activity activity, Bundle savedInstanceState) {
        FunSdkInternal.sdk.onCreated(activity, savedInstanceState);
    }

    public static void onNewIntent(Intent intent) {
        FunSdkInternal.sdk.onNewIntent(intent);
    }

    public static void onStarted() {
        FunSdkInternal.sdk.onStarted();
    }

    public static void onRestarted() {
        FunSdkInternal.sdk.onRestarted();
    }

    public static void onResumed() {
        FunSdkInternal.sdk.onResumed();
    }

    public static void onPaused() {
        FunSdkInternal.sdk.onPaused();
    }

    public static void onStopped() {
        FunSdkInternal.sdk.onStopped();
    }

    public static void onDestroyed() {
        FunSdkInternal.sdk.onDestroyed();
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        FunSdkInternal.sdk.onConfigurationChanged(newConfig);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        FunSdkInternal.sdk.onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        FunSdkInternal.sdk.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Set the BI interface
     */
    public static void setBiInterface(BIInterface biInterface) {
        FunSdkInternal.sdk.setBiInterface(biInterface);
    }

    /**
     * Get the BI interface
     */
    public static BIInterface getBiInterface() {
        return FunSdkInternal.sdk.getBiInterface();
    }

    /**
     * Is the application in the foreground
     */
    public static boolean isAppInForeground() {
        return FunSdkInternal.sdk.isAppInForeground();
    }

    @Deprecated
    public static boolean isGlobal() {
        return FunSdkInternal.sdk.isGlobal();
    }

    /**
     * Despite its name, this overload is a setter: it passes the value to setGlobal on the shared
     * object.
     */
    @Deprecated
    public static void isGlobal(boolean isOverseas) {
        FunSdkInternal.sdk.setGlobal(isOverseas);
    }
}

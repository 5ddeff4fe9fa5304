/*
 * Groups the lifecycle callback interface under a class that cannot be created. FunSdkInternal
 * stores implementations keyed by client id and calls the matching method on each one. Because
 * every method has an empty default, a client such as FpxPermission overrides only the one it
 * needs.
 */
package com.milavia.sdk.base.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Holds the callback type that FunSdk passes its lifecycle calls on to.
 */
public final class FunLifecycle {

    private FunLifecycle() {
    }

    /**
     * One method per FunSdk lifecycle method, with the same name and arguments. Each does nothing
     * unless a client overrides it.
     */
    public interface ILifecycleCallback {

        default void onCreated(Activity activity, Bundle savedInstanceState) {
        }

        default void onNewIntent(Intent intent) {
        }

        default void onStarted() {
        }

        default void onRestarted() {
        }

        default void onResumed() {
        }

        default void onPaused() {
        }

        default void onStopped() {
        }

        default void onDestroyed() {
        }

        default void onConfigurationChanged(Configuration newConfig) {
        }

        default void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        /**
         * Named in the singular, unlike Activity's onRequestPermissionsResult; a client method
         * written under the Activity name would be a new method and would never be called.
         */
        default void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        }
    }
}

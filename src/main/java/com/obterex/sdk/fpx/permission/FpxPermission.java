/*
 * Wraps one runtime permission request. requestPermission registers a lifecycle callback with the
 * class itself as client id, then asks the activity. When the relayed answer arrives, the callback
 * reads each permission's rationale flag, removes itself and passes everything on.
 */
package com.obterex.sdk.fpx.permission;

import android.app.Activity;

import com.milavia.sdk.base.FunSdk;
import com.milavia.sdk.base.lifecycle.FunLifecycle;

/**
 * Asks the system for permissions on the game's activity. The answer comes back through
 * FunSdk.onRequestPermissionResult, which the activity passes it on to.
 */
final class FpxPermission {

    static final int REQUEST_CODE = 60001;

    interface Callback {
        void onResult(int requestCode, String[] permissions, int[] grantResults,
                      boolean[] shouldShowRequestPermissionRationale);
    }

    private final Activity activity;

    FpxPermission(Activity activity) {
        this.activity = activity;
    }

    /**
     * One request is awaited at a time: a newer one replaces the callback of the one before.
     */
    void requestPermission(String[] permissions, Callback callback) {
        FunSdk.registerLifecycleCallback(FpxPermission.class, new FunLifecycle.ILifecycleCallback() {
            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                // Read after the answer arrives, one flag per requested permission, in the same
                // order as grantResults.
                boolean[] rationale = new boolean[permissions.length];
                for (int i = 0; i < permissions.length; i++) {
                    rationale[i] = activity.shouldShowRequestPermissionRationale(permissions[i]);
                }
                // Removed before the callback runs: a callback that starts another request
                // registers under the same key, and removing afterwards would drop that new
                // registration.
                FunSdk.unregisterLifecycleCallback(FpxPermission.class);
                callback.onResult(requestCode, permissions, grantResults, rationale);
            }
        });
        // The callback is registered before asking, so one is already in place when the answer is
        // relayed.
        activity.requestPermissions(permissions, REQUEST_CODE);
    }
}

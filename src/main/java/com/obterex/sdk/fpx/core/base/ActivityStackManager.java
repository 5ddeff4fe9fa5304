/*
 * Singleton that reads the game's activity from FunSdk on every call.
 */
package com.obterex.sdk.fpx.core.base;

import android.app.Activity;

import com.milavia.sdk.base.FunSdk;

/**
 * Gives the game's activity: the one FunSdk holds, with no copy kept here.
 */
public final class ActivityStackManager {

    private static final ActivityStackManager sInstance = new ActivityStackManager();

    public static ActivityStackManager getInstance() {
        return sInstance;
    }

    private ActivityStackManager() {
    }

    public Activity getGameActivity() {
        // Read at call time, so a later FunSdk.setActivity shows up on the next call.
        return FunSdk.getActivity();
    }
}

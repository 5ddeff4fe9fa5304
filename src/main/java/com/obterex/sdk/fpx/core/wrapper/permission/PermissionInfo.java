/*
 * Describes one permission request and checks whether it is held, against FunSdk's app context.
 */
package com.obterex.sdk.fpx.core.wrapper.permission;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.milavia.sdk.base.FunSdk;

/**
 * One permission to ask for: its system name, the name and reason shown to the user, and whether
 * the game needs it.
 */
public class PermissionInfo {

    public String showName;
    public String name;
    public boolean isForce;
    public String desc;

    public PermissionInfo(String showName, String name, boolean isForce, String desc) {
        this.showName = showName;
        this.name = name;
        this.isForce = isForce;
        this.desc = desc;
    }

    public PermissionInfo(String name) {
        // Leaves showName and desc null and isForce false.
        this.name = name;
    }

    /**
     * Whether the app holds this permission now.
     */
    public boolean checkSelfPermission() {
        // Compares against PERMISSION_GRANTED, so a denial or any other state yields false; the
        // app context must already be set.
        return ContextCompat.checkSelfPermission(FunSdk.getAppContext(), name) == PackageManager.PERMISSION_GRANTED;
    }
}

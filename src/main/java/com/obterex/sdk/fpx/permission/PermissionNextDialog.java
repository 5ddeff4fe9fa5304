/*
 * Reuses PermissionDialog's layout with a settings title and button text; the settings action
 * itself comes from whoever calls setClickListener.
 */
package com.obterex.sdk.fpx.permission;

import android.app.Activity;

import com.obterex.sdk.fpx.core.wrapper.permission.PermissionInfo;

import java.util.Set;

/**
 * Tells the user to turn the refused permissions on in the system settings; its button leads
 * there, its cancel button only closes it.
 */
public class PermissionNextDialog extends PermissionDialog {

    public PermissionNextDialog(Activity activity, Set<PermissionInfo> permissions, boolean isShowCancel) {
        super(activity, permissions, isShowCancel, "Please turn these permissions on in Settings", "Go to Settings");
    }
}

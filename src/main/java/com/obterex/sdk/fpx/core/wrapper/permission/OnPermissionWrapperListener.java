/*
 * Single callback run when a permission flow ends; it carries no result.
 */
package com.obterex.sdk.fpx.core.wrapper.permission;

/**
 * Told when a permission flow has finished.
 */
public interface OnPermissionWrapperListener {

    void onComplete();
}

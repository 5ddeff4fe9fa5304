package com.obterex.sdk.fpx.permission;

import android.app.Application;
import android.content.Context;

import com.milavia.sdk.base.log.FunLog;
import com.obterex.sdk.fpx.core.utils.ClassUtils;
import com.obterex.sdk.fpx.core.wrapper.WrapperLifecycleTemplate;
import com.obterex.sdk.fpx.core.wrapper.permission.OnPermissionWrapperListener;
import com.obterex.sdk.fpx.core.wrapper.permission.PermissionBaseWrapper;
import com.obterex.sdk.fpx.core.wrapper.permission.PermissionInfo;

import java.util.List;
import java.util.Map;

/**
 * 关于敏感权限的wrapper
 */
public class PermissionWrapper extends PermissionBaseWrapper {

    static {
        // Static blocks run in textual order, so this log line is written before the singleton is
        // constructed below.
        FunLog.logVersion("fpx.wrapper.permission", "2.0.0", "3.0.1", "1410b31769ac72b11ed36c43e796aadf895bee45");
    }

    private static final PermissionWrapper sInstance;

    private final WrapperInternal mInternal = new WrapperInternal();

    static {
        sInstance = new PermissionWrapper();
    }

    public static PermissionWrapper getInstance() {
        return sInstance;
    }

    /**
     * Private, so the single instance from getInstance() is the only one.
     */
    private PermissionWrapper() {
    }

    @Override
    public void attachBaseContext(Application application, Context context, String funId) {
        super.attachBaseContext(application, context, funId);
    }

    @Override
    public void init(List<PermissionInfo> list, OnPermissionWrapperListener onPermissionWrapperListener) {
        mInternal.init(list, onPermissionWrapperListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the base resume, re-checks whether permissions were granted in system settings
        // while the app was away.
        mInternal.onResume();
    }

    @Override
    public String getWrapperName() {
        return this.getClass().getName();
    }


    @Override
    public String getWrapperVersion() {
        // Fixed value, independent of the versions logged when the class loads.
        return "0.0.1";
    }

    @Override
    @Deprecated
    public boolean checkPermission(Map<String, Object> mapParams) {
        return mInternal.checkPermission(mapParams);
    }

    @Override
    public Object callFunction(String name, Map<String, Object> params) {
        // Named calls are forwarded to mInternal with the "permission" tag. Its public
        // Map-argument methods form that callable surface.
        return ClassUtils.invoke(mInternal, "permission", name, params);
    }

    @Override
    public WrapperLifecycleTemplate getWrapperLifecycleTemplate() {
        // No lifecycle template is provided.
        return null;
    }
}

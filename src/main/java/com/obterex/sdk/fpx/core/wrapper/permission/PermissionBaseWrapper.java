package com.obterex.sdk.fpx.core.wrapper.permission;

import com.obterex.sdk.fpx.core.base.OnWrapperListener;
import com.obterex.sdk.fpx.core.wrapper.BaseCoreWrapper;

import java.util.List;
import java.util.Map;

/**
 * 权限能力wrapper</br>
 */
public abstract class PermissionBaseWrapper extends BaseCoreWrapper {

    /**
     * wrapper初始化，通过onWrapperListener回调结果</br>
     */
    public void init(Map<String, String> paramsMap, OnWrapperListener onWrapperListener) {
        // Only forwards to the base init. Subclasses supply the list-based overload below, which
        // runs the actual permission flow.
        super.init(paramsMap, onWrapperListener);
    }

    /**
     * 可以通过onPermissionWrapperListener 回调结果</br>
     *
     * @param list                    权限列表
     * @param onPermissionWrapperListener 权限执行结果
     */
    public abstract void init(List<PermissionInfo> list, OnPermissionWrapperListener onPermissionWrapperListener);

    /**
     * 检查单个权限</br>
     *
     * @param mapParams 权限map</br>
     * @return true (同意)  false(拒绝)</br>
     */
    @Deprecated
    public boolean checkPermission(Map<String, Object>  mapParams) {
        // Default answer is false, so a subclass that doesn't override this reports every
        // permission as refused.
        return false;
    }

}

package com.obterex.sdk.fpx.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.milavia.sdk.base.log.FunLog;
import com.milavia.sdk.base.utils.FunMapUtil;
import com.milavia.sdk.base.utils.FunPermissionsUtil;
import com.obterex.sdk.fpx.core.base.ActivityStackManager;
import com.obterex.sdk.fpx.core.utils.PreferenceTools;
import com.obterex.sdk.fpx.core.wrapper.BaseWrapperManager;
import com.obterex.sdk.fpx.core.wrapper.permission.OnPermissionWrapperListener;
import com.obterex.sdk.fpx.core.wrapper.permission.PermissionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * WrapperInternal would include the internal logic of current entire sub-Wrapper.
 * Details in {@link #init(List, OnPermissionWrapperListener)} & {@link #onResume()}
 */
public final class WrapperInternal {

    /**
     * Preference key. The stored value is permission names joined by "|".
     */
    private static final String IGNORE_PERMISSION_TAG = "ignorePermission";
    private PermissionDialog permissionDialog;
    private PermissionNextDialog permissionNextDialog;
    private FpxPermission fpxPermission;
    /**
     * 本次应该申请的权限列表
     */
    private Set<PermissionInfo> permissions;

    /**
     * 被忽略(不再弹窗弹你的权限弹窗, 也不会向系统申请)
     */
    private List<String> ignorePermission;

    /**
     * Shared by init and requestInit. A later call replaces the listener, so only the latest
     * caller receives onComplete.
     */
    private OnPermissionWrapperListener onPermissionWrapperListener;

    /**
     * 按照传入的权限列表进行申请, 申请前需要弹出UI来说明当前权限的使用用途
     */
    void init(List<PermissionInfo> permissionInfoList,
              OnPermissionWrapperListener listener) {
        onPermissionWrapperListener = listener;
        // Needs a game activity and API 23 or above. Otherwise it completes at once without
        // prompting.
        if (!checkEnv()) {
            FunLog.d("PermissionWrapper|int,环境检测失败:stop Permission init");
            onPermissionWrapperListener.onComplete();
            return;
        }
        fpxPermission = new FpxPermission(ActivityStackManager.getInstance().getGameActivity());
        permissions = new HashSet<>();
        loadIgnorePermission();

        boolean isForce = false;
        // 先检查权限
        for (PermissionInfo info : permissionInfoList) {
            // SDK_INT >= 29 时跳过 READ_PHONE_STATE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && info.name.equals(Manifest.permission.READ_PHONE_STATE)) {
                continue;
            }
            if (info.checkSelfPermission()) { // 已经有权限的,直接跳过
                continue;
            }
            if (ignorePermission.contains(info.name)) { // 如果不再被询问的, 直接跳过
                continue;
            }

            permissions.add(info);
            // A single pending forced permission hides the cancel button for the whole dialog.
            if (info.isForce) {
                isForce = true;
            }
        }

        if (ActivityStackManager.getInstance().getGameActivity() != null) {
            boolean finalIsForce = isForce;
            // Dialogs are built on the UI thread. The flow always starts with the explanation
            // dialog, not the settings one.
            ActivityStackManager.getInstance().getGameActivity().runOnUiThread(() -> showPermissionNext(false, !finalIsForce));
        } else {
            FunLog.d("PermissionWrapper|int,环境检测失败:top activity == null");
            onPermissionWrapperListener.onComplete();
        }
    }

    /**
     * @param isPermissionNext 是否需要去设置按钮开启权限
     * @param isShowCancel     是否需要显示取消按钮
     */
    private void showPermissionNext(final boolean isPermissionNext, final boolean isShowCancel) {
        // Nothing left to request, so it completes without showing any dialog.
        if (permissions.isEmpty()) {
            FunLog.d("PermissionWrapper|showPermissionNext,未发现需要申请的权限:no permissions need request");
            if (onPermissionWrapperListener != null) {
                onPermissionWrapperListener.onComplete();
            }
            return;
        }

        if (isPermissionNext) {
            // Each dialog is created once and reused. isShowCancel only takes effect at creation,
            // and later calls just refresh the list.
            if (permissionNextDialog == null) {
                permissionNextDialog = new PermissionNextDialog(ActivityStackManager.getInstance().getGameActivity(),
                        permissions, isShowCancel);
                permissionNextDialog.setCancelable(false);
            }
            permissionNextDialog.refresh(permissions);
            // This button only opens app settings. Completion comes from onResume once everything
            // is granted.
            permissionNextDialog.setClickListener(view -> toAppSetting());
            permissionNextDialog.show();
        } else {
            if (permissionDialog == null) {
                permissionDialog = new PermissionDialog(ActivityStackManager.getInstance().getGameActivity(),
                        permissions, isShowCancel);
                permissionDialog.setCancelable(false);
            }

            permissionDialog.refresh(permissions);
            // Listeners are reset on every show so they capture the current isShowCancel.
            permissionDialog.setClickListener(view -> {
                        requestPermission(isShowCancel);
                        permissionDialog.dismiss();
                    }
            );

            // Cancel marks every pending permission as ignored and persists the list, so later
            // init calls never ask for them again.
            permissionDialog.setCancelClickListener(view -> {
                for (PermissionInfo info : permissions) {
                    ignorePermission.add(info.name);
                }
                saveIgnorePermission();
                onPermissionWrapperListener.onComplete();
            });
            permissionDialog.show();
        }
    }

    private void requestPermission(final boolean isShowCancel) {
        List<String> names = new ArrayList<>();
        for (PermissionInfo info : permissions) {
            names.add(info.name);
        }

        fpxPermission.requestPermission(names.toArray(new String[0]),
                (requestCode, requestedPermissions, grantResults, shouldShowRequestPermissionRationale) -> {
                    // Any other request code skips result handling and falls straight through to
                    // completion.
                    if (requestCode == FpxPermission.REQUEST_CODE) {
                        boolean isPermissionNext = false;
                        // grantResults and the rationale flags are indexed in parallel with
                        // requestedPermissions. Matching against the set is done by name.
                        for (int i = 0, length = requestedPermissions.length; i < length; i++) {
                            for (PermissionInfo info : permissions) {
                                if (info.name.equals(requestedPermissions[i])) {
                                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                        // 如果已经授权了，那么移除掉
                                        permissions.remove(info);
                                    } else {
                                        // A refused optional permission is dropped and remembered
                                        // as ignored, so it is asked for only once.
                                        if (!info.isForce) { // 非重要的权限, 申请不到之后便不再继续申请
                                            permissions.remove(info);
                                            ignorePermission.add(info.name);
                                        } else {
                                            // Refused with no rationale means the system will no
                                            // longer show its prompt. The next step is then the
                                            // settings guidance dialog.
                                            if (!shouldShowRequestPermissionRationale[i]) {
                                                isPermissionNext = true;
                                            }
                                        }
                                    }

                                    // Breaking right after a removal is required. Continuing to
                                    // iterate the HashSet after remove would throw
                                    // ConcurrentModificationException.
                                    break;
                                }
                            }
                        }
                        // Only forced permissions can remain here. They trigger either the
                        // explanation dialog again or the settings dialog.
                        if (!permissions.isEmpty()) {
                            // 申请失败
                            showPermissionNext(isPermissionNext, isShowCancel);
                            return;
                        }
                    }

                    // The ignore list is saved only when a listener is present.
                    if (onPermissionWrapperListener != null) {
                        // 权限申请完毕
                        onPermissionWrapperListener.onComplete();
                        saveIgnorePermission();
                    }
                });
    }

    private void loadIgnorePermission() {
        ignorePermission = new ArrayList<>();
        String ignorePer = PreferenceTools.getString(IGNORE_PERMISSION_TAG, "");
        // The brackets make the regex match a literal pipe, the separator written by
        // saveIgnorePermission.
        String[] permissionArray = ignorePer.split("[|]");
        ignorePermission.addAll(Arrays.asList(permissionArray));
    }

    private void saveIgnorePermission() {
        // An empty list writes nothing, leaving any earlier stored value unchanged.
        if (ignorePermission.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String str : ignorePermission) {
            sb.append(str).append("|");
        }
        // Drops the trailing separator. For example, [A, B] is stored as "A|B".
        PreferenceTools.saveString(IGNORE_PERMISSION_TAG, sb.substring(0, sb.length() - 1));
    }

    /**
     * 如果用户是从引导设置界面回来的, 移除已授权的权限, 全部授权后关闭引导弹窗并回调完成
     */
    void onResume() {
        // permissions stays null until init or requestInit has run.
        if (permissions != null && !permissions.isEmpty()) {
            Iterator<PermissionInfo> iterator = permissions.iterator();
            while (iterator.hasNext()) {
                PermissionInfo info = iterator.next();
                if (info.checkSelfPermission()) {
                    iterator.remove();
                    // A permission granted in settings is also dropped from the ignore list.
                    ignorePermission.remove(info.name);
                }
            }
            if (permissions.isEmpty()) {
                // Completes only while the settings dialog is showing. The explanation dialog path
                // completes through its own callbacks.
                if (permissionNextDialog != null && permissionNextDialog.isShowing()) {
                    permissionNextDialog.dismiss();
                    if (onPermissionWrapperListener != null) {
                        // 权限申请完毕
                        onPermissionWrapperListener.onComplete();
                        saveIgnorePermission();
                    }
                }
            }
        }
    }

    /**
     * 引导用户跳转到系统设置界面, 前端会先弹出一个弹窗, 告知用户为获得权限他需要到设置界面开启权限
     */
    public void toAppSetting() {
        toAppSetting(null);
    }

    /**
     * API 23 (M) is where runtime permission requests begin.
     */
    private boolean checkEnv() {
        return ActivityStackManager.getInstance().getGameActivity() != null &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * argumentMap is unused. The signature lets the method be called by name with a map.
     */
    public void toAppSetting(Map<String, Object> argumentMap) {
        FunPermissionsUtil.openAppSetting();
    }

    @Deprecated
    public boolean checkPermission(Map<String, Object> argumentMap) {
        String permissionName = FunMapUtil.getString(argumentMap, "permission", null);
        FunLog.d("checkPermission:" + permissionName);
        // A null or empty name yields false.
        if (!TextUtils.isEmpty(permissionName)) {
            PermissionInfo info = new PermissionInfo(permissionName);
            return info.checkSelfPermission();
        }
        return false;
    }

    /**
     * api: 检查权限(单个权限)
     * 需要权限: 无
     *
     * @param argumentMap 参数说明
     * @param argumentMap.permission 权限key，eg: permission("advertising_id")
     * @return 权限状态：unauthorized.未授权 authorized.已授权
     */
    public String checkPermissions(Map<String, Object> argumentMap) {
        String permissionName = FunMapUtil.getString(argumentMap, "permission", null);
        FunLog.d("checkPermissions:" + permissionName);
        // Names are looked up as PermissionType keys, such as "advertising_id". Unknown names
        // report "unauthorized", and only a result of 1 counts as authorized.
        FunPermissionsUtil.PermissionType permissionType = FunPermissionsUtil.PermissionType.get(permissionName);
        if (permissionType != null) {
            int result = FunPermissionsUtil.checkPermission(permissionType);
            return result == FunPermissionsUtil.PERMISSION_STATE_HAS ? "authorized" : "unauthorized";
        }
        return "unauthorized";
    }

    /**
     * api: 申请权限(单个或多个权限), 结果通过 wrapperCallback 回调
     * 需要权限: 无
     *
     * @param argumentMap 参数说明
     * @param argumentMap.permission 权限列表，eg: permission=[{"permission_show_name":"权限名称","permission_name":"key", "permission_desc": "permission desc", "permission_force": "0 or 1"}]
     */
    public void requestPermission(Map<String, Object> argumentMap) {
        try {
            List<PermissionInfo> permissionInfoList = new ArrayList<>();
            // A missing or null "permission" entry leaves the list empty. The callback then runs
            // immediately and reports 0.
            if (argumentMap.containsKey("permission") && argumentMap.get("permission") != null) {
                // The value is parsed from its string form. A parse error is caught below, and
                // reports -1.
                JSONArray array = new JSONArray(argumentMap.get("permission").toString());
                JSONObject object;
                String permission, desc, showName;
                int isForce;
                for (int i = 0; i < array.length(); i++) {
                    object = array.optJSONObject(i);
                    permission = object.optString("permission_name");
                    desc = object.optString("permission_desc");
                    showName = object.optString("permission_show_name");
                    // Only a value of 1 marks the permission as forced. Absent or other values
                    // mean optional.
                    isForce = object.optInt("permission_force");
                    permissionInfoList.add(new PermissionInfo(showName, permission, isForce == 1, desc));
                }
            }

            if (!permissionInfoList.isEmpty()) {
                // The callback rechecks every listed permission, including those skipped because
                // they were already granted.
                requestInit(permissionInfoList, () -> requestPermissionCallback(permissionInfoList));
            } else {
                requestPermissionCallback(permissionInfoList);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            BaseWrapperManager.getInstance()
                    .wrapperCallback("permission", "requestPermission", -1, "request permission fail", null);
        }
    }

    /**
     * Unlike init, this neither applies the ignore list nor skips READ_PHONE_STATE, and it always
     * shows the cancel button.
     */
    private void requestInit(List<PermissionInfo> permissionInfoList,
                             OnPermissionWrapperListener listener) {
        onPermissionWrapperListener = listener;
        if (!checkEnv()) {
            FunLog.d("PermissionWrapper|requestInit,环境检测失败:stop Permission init");
            onPermissionWrapperListener.onComplete();
            return;
        }
        fpxPermission = new FpxPermission(ActivityStackManager.getInstance().getGameActivity());
        permissions = new HashSet<>();
        // Before init, the stored list is loaded here, so that saving keeps it.
        if (ignorePermission == null) {
            loadIgnorePermission();
        }
        // 先检查权限
        for (PermissionInfo info : permissionInfoList) {
            if (info.checkSelfPermission()) { // 已经有权限的,直接跳过
                continue;
            }
            permissions.add(info);
        }
        if (ActivityStackManager.getInstance().getGameActivity() != null) {
            ActivityStackManager.getInstance().getGameActivity().runOnUiThread(() -> showPermissionNext(false, true));
        } else {
            FunLog.d("PermissionWrapper|requestInit,环境检测失败:top activity == null");
            onPermissionWrapperListener.onComplete();
        }
    }

    private void requestPermissionCallback(List<PermissionInfo> permissionInfoList) {
        // Code 0 only when every listed permission is granted, otherwise -1. An empty list gives
        // 0.
        boolean isGrant = true;
        for (PermissionInfo info : permissionInfoList) {
            if (!info.checkSelfPermission()) {
                isGrant = false;
            }
        }
        BaseWrapperManager.getInstance()
                .wrapperCallback("permission", "requestPermission",
                        (isGrant ? 0 : -1), "request permission complete", null);
    }
}

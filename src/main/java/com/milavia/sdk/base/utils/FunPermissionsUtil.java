/*
 * Maps feature kinds to the Android runtime permissions they need, and checks whether the current
 * activity holds them. Each enum constant resolves its declared permissions lazily. When both the
 * device and the app target Android 13 or later, it swaps storage reads for media permissions,
 * then caches that result inside the constant for the rest of the process. checkPermission and
 * getPermission read the activity from FunSdk, so FunSdk.setActivity has to have been called
 * first. openAppSetting sends the user to the app's system details screen.
 */
package com.milavia.sdk.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.milavia.sdk.base.FunSdk;
import com.milavia.sdk.base.log.FunLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class FunPermissionsUtil {

    public static final int PERMISSION_STATE_HAS = 1;

    public static final int PERMISSION_STATE_NEED_REQUEST = 0;

    public static final int PERMISSION_STATE_NEED_DENIED = -1;

    /**
     * SCREENSHOT, PHOTO and FILE declare the same storage permission, so they resolve to the same
     * list.
     */
    public enum PermissionType {

        SCREENSHOT(Manifest.permission.READ_EXTERNAL_STORAGE),
        CAMERA(Manifest.permission.CAMERA),
        PHOTO(Manifest.permission.READ_EXTERNAL_STORAGE),
        //Record
        AUDIO(Manifest.permission.RECORD_AUDIO),
        //notification
        NOTIFICATION(Manifest.permission.POST_NOTIFICATIONS),
        //File access permissions
        FILE(Manifest.permission.READ_EXTERNAL_STORAGE);

        /**
         * Resolved permissions, filled on first use
         */
        private final List<String> permission = new ArrayList<>();

        /**
         * Declared permissions, held as a fixed-size list view over the constructor's varargs.
         */
        private final List<String> rawPermissions;

        PermissionType(String... permission) {
            this.rawPermissions = Arrays.asList(permission);
        }

        /**
         * Need permissions
         */
        public Collection<String> getPermission() {
            // May be null when no activity is set. The permissions are then returned as declared,
            // and nothing is cached.
            Context context = FunSdk.getActivity();
            if (context == null) {
                return rawPermissions;
            }
            // Resolves only while the list is empty. The first result is cached for later calls.
            if (permission.isEmpty()
                    && rawPermissions != null
                    && !rawPermissions.isEmpty()) {
                // Example: on API 34 with a target of 33 or more, READ_EXTERNAL_STORAGE becomes
                // READ_MEDIA_VISUAL_USER_SELECTED, READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, with the
                // first moved to the front by add(0). On API 33 it becomes only the last two, and
                // below that the name is kept.
                for (String string : rawPermissions) {
                    if ((Manifest.permission.READ_EXTERNAL_STORAGE.equals(string)
                            || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(string))
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                            && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                        permission.add(Manifest.permission.READ_MEDIA_IMAGES);
                        permission.add(Manifest.permission.READ_MEDIA_VIDEO);

                        //case: sdk version 34
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            //Selectable photos/videos
                            permission.add(0, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
                        }
                        // Skips the add below, so the replaced storage permission itself is not
                        // listed.
                        continue;
                    }
                    permission.add(string);
                }
            }


            return this.permission;
        }

        /**
         * Matches constant names ignoring case, so "camera" gives CAMERA; an unknown or null name
         * gives null.
         */
        public static PermissionType get(String name) {
            for (PermissionType type : PermissionType.values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return null;
        }
    }

    public static int checkPermission(PermissionType permissionType) {
        Activity activity = FunSdk.getActivity();
        // Notifications that are already enabled count as granted without looking at
        // POST_NOTIFICATIONS; otherwise that permission is checked in the loop like any other.
        if (permissionType == PermissionType.NOTIFICATION
                && NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return PERMISSION_STATE_HAS;
        }

        // Every listed permission must be granted: the first missing one returns NEED_REQUEST,
        // blank entries are skipped, and an empty list yields HAS.
        for (String permission : permissionType.getPermission()) {
            if (TextUtils.isEmpty(permission)) {
                continue;
            }

            if (ContextCompat.checkSelfPermission(activity, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return PERMISSION_STATE_NEED_REQUEST;
            }
        }

        return PERMISSION_STATE_HAS;
    }

    /**
     * The package: URI names this app, so Settings opens its details page in a new task. Any
     * Throwable, including one from a missing activity, is logged and not rethrown.
     */
    public static void openAppSetting() {
        try {
            Activity activity = FunSdk.getActivity();
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Throwable e) {
            FunLog.e("openAppSetting error", e);
        }
    }
}

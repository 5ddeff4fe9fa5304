/*
 * Exercises FunPermissionsUtil against a Robolectric activity that is handed to FunSdk before each
 * test. It covers the permission state for a runtime permission and for notifications, the
 * storage-to-media mapping that depends on the activity, and the settings shortcut.
 */
package com.milavia.sdk.base.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.milavia.sdk.base.FunSdk;
import com.milavia.sdk.base.utils.FunPermissionsUtil.PermissionType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FunPermissionsUtilTest {

    private Activity activity;

    @Before
    public void setActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FunSdk.setActivity(activity);
    }

    @Test
    public void aPermissionCountsOnceGrantedAndNotificationsOnceEnabled() {
        // Camera is expected to need a request until the shadow application grants it below.
        assertEquals(FunPermissionsUtil.PERMISSION_STATE_NEED_REQUEST,
                FunPermissionsUtil.checkPermission(PermissionType.get("camera")));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(FunPermissionsUtil.PERMISSION_STATE_HAS,
                FunPermissionsUtil.checkPermission(PermissionType.CAMERA));

        // Notifications are judged by the NotificationManager's enabled state, not by a granted
        // permission.
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        shadowOf(notifications).setNotificationsEnabled(false);
        assertEquals(FunPermissionsUtil.PERMISSION_STATE_NEED_REQUEST,
                FunPermissionsUtil.checkPermission(PermissionType.NOTIFICATION));
        shadowOf(notifications).setNotificationsEnabled(true);
        assertEquals(FunPermissionsUtil.PERMISSION_STATE_HAS,
                FunPermissionsUtil.checkPermission(PermissionType.NOTIFICATION));
    }

    /**
     * On SDK 35 with the app's target of 34, storage becomes the three media permissions, also
     * after a lookup made before the game's activity was set.
     */
    @Test
    public void photoAsksForTheMediaPermissions() throws ReflectiveOperationException {
        // The activity is cleared through FunSdkInternal's field by reflection because
        // FunSdk.setActivity(null) is ignored, as FunSdkTest expects; sdk is static, hence
        // get(null).
        Field sdk = Class.forName("com.milavia.sdk.base.FunSdkInternal").getDeclaredField("sdk");
        Field held = sdk.getType().getDeclaredField("activity");
        sdk.setAccessible(true);
        held.setAccessible(true);
        held.set(sdk.get(null), null);
        // With no activity, the lookup falls back to the single storage permission.
        assertEquals(Collections.singletonList(Manifest.permission.READ_EXTERNAL_STORAGE),
                new ArrayList<>(PermissionType.PHOTO.getPermission()));

        FunSdk.setActivity(activity);
        // Once the activity is set, the same type gives the three media permissions in this order,
        // so the earlier lookup does not fix the result.
        assertEquals(Arrays.asList(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                        Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO),
                new ArrayList<>(PermissionType.PHOTO.getPermission()));
    }

    @Test
    public void openAppSettingShowsTheAppsDetails() {
        FunPermissionsUtil.openAppSetting();

        // The intent is expected to be started from the game's activity, with the app-details
        // action and a package: URI for this app.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals(Uri.parse("package:com.moonlife.ls.global"), intent.getData());
    }
}

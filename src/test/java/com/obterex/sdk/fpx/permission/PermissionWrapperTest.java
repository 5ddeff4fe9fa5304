/*
 * Exercises the permission module end to end under Robolectric. A MainActivity is built for each
 * test, calls go through the process-wide PermissionWrapper singleton, and answer() fakes the
 * system's reply by dispatching a permissions result into the activity, which passes it on to the
 * module. Because the singleton outlives each test, forgetTheLastRun nulls its three kept fields
 * and unregisters FpxPermission both after every test and before each activity is set up. Dialogs
 * are read with ShadowDialog.getLatestDialog, so every check concerns the most recently created
 * dialog.
 */
package com.obterex.sdk.fpx.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import com.ObteRex.Minigame.MainActivity;
import com.milavia.sdk.base.FunSdk;
import com.obterex.sdk.fpx.core.wrapper.permission.PermissionInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The permission module as the game uses it: MainActivity started, PermissionWrapper's calls, and
 * the activity passing the system's answers on to FunSdk.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionWrapperTest {

    /**
     * The third argument marks a forced permission: a refused CAMERA is asked for again and then
     * leads to settings, while a refused AUDIO (false) is only remembered as ignored.
     */
    private static final PermissionInfo CAMERA =
            new PermissionInfo("Camera", Manifest.permission.CAMERA, true, "photos");
    private static final PermissionInfo AUDIO =
            new PermissionInfo("Microphone", Manifest.permission.RECORD_AUDIO, false, "voice");

    private final PermissionWrapper wrapper = PermissionWrapper.getInstance();
    private MainActivity activity;
    /**
     * Counts calls of the init completion callback; a second init in the same test adds to the
     * same count.
     */
    private int completed;

    @Before
    public void startTheApp() throws ReflectiveOperationException {
        // Runs before setup because starting MainActivity can already show a permission dialog
        // (see cancelRemembersOptionalPermissionsAsIgnored), and that start must not see state
        // from an earlier test.
        forgetTheLastRun();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The wrapper is one per process and keeps its dialogs, its ignore list and its pending
     * request; each start here is a new process's.
     */
    @After
    public void forgetTheLastRun() throws ReflectiveOperationException {
        // The fields are nulled on the wrapper's inner object by name, so renaming any of them in
        // WrapperInternal makes every test fail here with NoSuchFieldException.
        Field internal = PermissionWrapper.class.getDeclaredField("mInternal");
        internal.setAccessible(true);
        for (String name : new String[]{"permissionDialog", "permissionNextDialog", "ignorePermission"}) {
            Field kept = WrapperInternal.class.getDeclaredField(name);
            kept.setAccessible(true);
            kept.set(internal.get(wrapper), null);
        }
        FunSdk.unregisterLifecycleCallback(FpxPermission.class);
    }

    private PermissionDialog shownDialog() {
        // Throws ClassCastException if the latest dialog is not a PermissionDialog, or
        // NullPointerException at isShowing if no dialog was ever created.
        PermissionDialog dialog = (PermissionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * The system's answer, handed to the activity as the platform does.
     */
    private void answer(String... granted) {
        // Uses the activity's last recorded request, so it must follow a confirm click that made
        // one; with none recorded this line throws NullPointerException.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            // Example: asked [CAMERA, RECORD_AUDIO] and granted CAMERA gives [GRANTED, DENIED];
            // with no arguments every entry is DENIED.
            results[i] = Arrays.asList(granted).contains(asked[i])
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // Grants are also applied to the application, so later self-permission checks agree with
        // the result codes sent below.
        shadowOf(activity.getApplication()).grantPermissions(granted);
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // The who prefix routes the result to the activity's onRequestPermissionsResult path, and
        // 60001 must equal the module's request code, which
        // aRefusedOptionalPermissionIsNotAskedForAgain asserts.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 60001,
                Activity.RESULT_OK, data);
    }

    private static Map<String, Object> permission(Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put("permission", value);
        return map;
    }

    @Test
    public void namedChecksAnswerByPermissionTypeOrRawName() {
        // A type name such as "camera" maps to its manifest permission, while checkPermission
        // takes the raw manifest name.
        assertEquals("unauthorized", wrapper.callFunction("checkPermissions", permission("camera")));
        assertFalse(wrapper.checkPermission(permission(Manifest.permission.CAMERA)));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("authorized", wrapper.callFunction("checkPermissions", permission("camera")));
        assertTrue(wrapper.checkPermission(permission(Manifest.permission.CAMERA)));

        // An unknown type reports "unauthorized" rather than throwing, an empty name is false, and
        // an unknown function name returns null.
        assertEquals("unauthorized", wrapper.callFunction("checkPermissions", permission("no_such_type")));
        assertFalse(wrapper.checkPermission(permission("")));
        assertNull(wrapper.callFunction("noSuchFunction", permission("camera")));
    }

    @Test
    public void requestPermissionReportsToTheInitListener() {
        List<String> results = new ArrayList<>();
        wrapper.init(new HashMap<>(), (wrapperName, functionName, code, msg, data) ->
                results.add(wrapperName + " " + functionName + " " + code));

        // An empty argument map is expected to report code 0 without a dialog, and the Contacts
        // request, denied by the empty answer(), to report -1.
        wrapper.callFunction("requestPermission", new HashMap<>());
        wrapper.callFunction("requestPermission", permission("[{\"permission_show_name\":\"Contacts\","
                + "\"permission_name\":\"android.permission.READ_CONTACTS\",\"permission_desc\":\"friends\"}]"));
        shownDialog().confirmButton.performClick();
        answer();

        // The init report carries the wrapper's class name, while request reports carry
        // "permission".
        assertEquals(Arrays.asList(PermissionWrapper.class.getName() + " init 0",
                "permission requestPermission 0", "permission requestPermission -1"), results);
    }

    @Test
    public void anOptionalPermissionCanBeRefusedBeforeInit() throws ReflectiveOperationException {
        // Clears again what the setup of MainActivity left in the kept fields, so init here starts
        // from none of them.
        forgetTheLastRun();
        List<String> results = new ArrayList<>();
        wrapper.init(new HashMap<>(), (wrapperName, functionName, code, msg, data) -> results.add(functionName + " " + code));

        wrapper.callFunction("requestPermission", permission("[{\"permission_show_name\":\"Microphone\","
                + "\"permission_name\":\"android.permission.RECORD_AUDIO\",\"permission_desc\":\"voice\"}]"));
        shownDialog().confirmButton.performClick();
        answer();

        assertEquals(Arrays.asList("init 0", "requestPermission -1"), results);
    }

    @Test
    public void toAppSettingOpensTheAppsDetails() {
        wrapper.callFunction("toAppSetting", new HashMap<>());

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The URI is "package:" plus the application's package name, as the settings details
        // screen expects.
        assertEquals("package:com.moonlife.ls.global", intent.getDataString());
    }

    @Test
    public void aRefusedOptionalPermissionIsNotAskedForAgain() {
        wrapper.init(Arrays.asList(CAMERA, AUDIO), () -> completed++);
        shownDialog().confirmButton.performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(60001, request.requestCode);
        // Cloned before sorting so the recorded request array is not reordered; only the set of
        // permissions is asserted, not their order.
        String[] asked = request.requestedPermissions.clone();
        Arrays.sort(asked);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, asked);
        answer(Manifest.permission.CAMERA);
        assertEquals(1, completed);

        // CAMERA is granted and the refused optional AUDIO is ignored, so this init completes at
        // once, and assertSame shows no new request was recorded.
        wrapper.init(Arrays.asList(CAMERA, AUDIO), () -> completed++);
        assertEquals(2, completed);
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void aRefusedForcedPermissionIsAskedAgainThenLeadsToSettings() {
        wrapper.init(Collections.singletonList(CAMERA), () -> completed++);
        shownDialog().confirmButton.performClick();
        // With rationale true the refusal is not final, so the plain PermissionDialog asks again
        // rather than the settings dialog.
        shadowOf(activity.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        answer();
        PermissionDialog again = shownDialog();
        assertFalse(again instanceof PermissionNextDialog);

        again.confirmButton.performClick();
        // With rationale false after a denial, the refusal counts as final and a
        // PermissionNextDialog pointing to settings is shown.
        shadowOf(activity.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        answer();
        PermissionDialog settings = shownDialog();
        assertTrue(settings instanceof PermissionNextDialog);
        settings.confirmButton.performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        // Returning while CAMERA is still denied keeps the settings dialog up; only after the
        // grant does onResume dismiss it and complete once.
        wrapper.onResume();
        assertTrue(settings.isShowing());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        wrapper.onResume();
        assertFalse(settings.isShowing());
        assertEquals(1, completed);
    }

    @Test
    public void cancelRemembersOptionalPermissionsAsIgnored() throws ReflectiveOperationException {
        // Camera was granted before this start, so only optional permissions are pending.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        startTheApp();
        PermissionDialog dialog = shownDialog();
        // A visible cancel button means nothing forced is pending in this dialog.
        assertEquals(View.VISIBLE, dialog.cancelButton.getVisibility());

        // Marked forced, yet it must never appear in the dialog text.
        PermissionInfo phoneState = new PermissionInfo("Phone", Manifest.permission.READ_PHONE_STATE, true, "id");
        // This init reuses the dialog left showing by startup, which is why its text is read from
        // the same dialog.
        wrapper.init(Arrays.asList(AUDIO, phoneState), () -> completed++);
        // READ_PHONE_STATE is not asked for from API 29 on.
        assertFalse(shadowOf(dialog.getWindow().getDecorView()).innerText().contains("Phone"));
        // Cancelling dismisses the dialog, completes the init and remembers AUDIO as ignored, so
        // the next init completes without showing a dialog.
        dialog.cancelButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, completed);

        wrapper.init(Collections.singletonList(AUDIO), () -> completed++);
        assertEquals(2, completed);
        assertFalse(dialog.isShowing());
    }
}

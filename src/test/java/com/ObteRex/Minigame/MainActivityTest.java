/*
 * Runs MainActivity under Robolectric and checks the first thing a player sees: the permission
 * explanation dialog, its lines and the lack of a cancel choice.
 */
package com.ObteRex.Minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.obterex.sdk.fpx.permission.PermissionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The app's start: MainActivity through its lifecycle shows the explanation dialog for its own
     * two permissions.
     */
    @Test
    public void startShowsThePermissionDialogForItsList() {
        // setup() runs create, start and resume, so the dialog is expected to be showing by the
        // time it returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("com.moonlife.ls.global", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog);
        assertTrue(dialog.isShowing());
        // Each expected line follows PermissionDialog.refresh's "name: reason" form.
        String shown = shadowOf(dialog.getWindow().getDecorView()).innerText();
        assertTrue(shown.contains("Camera: to take photos in the game"));
        assertTrue(shown.contains("Microphone: for voice chat"));
        // One of them is forced, so there is no way out but to go on.
        assertFalse(shown.contains("Cancel"));
        // Dismissed so the dialog does not stay showing after the test.
        dialog.dismiss();
    }
}

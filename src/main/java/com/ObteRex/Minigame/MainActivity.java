/*
 * Acts as the single Android entry point the SDK layers hang on. FunSdk learns the activity before
 * anything else runs, and the permission wrapper gets its app context and then its listeners in
 * onCreate. Every later Activity callback is relayed after the framework's own super call. The
 * permission answer that FpxPermission waits for arrives only because onRequestPermissionsResult
 * is relayed to FunSdk. MainActivityTest expects the explanation dialog to be showing once create,
 * start and resume have run.
 */
package com.ObteRex.Minigame;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.milavia.sdk.base.FunSdk;
import com.obterex.sdk.fpx.core.wrapper.permission.PermissionInfo;
import com.obterex.sdk.fpx.permission.PermissionWrapper;

import java.util.Arrays;
import java.util.HashMap;

/**
 * The game's start: hands itself to FunSdk, sets the permission wrapper going, and passes each
 * Activity callback that FunSdk has a method for on to it.
 */
public class MainActivity extends Activity {

    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before onCreated so that lifecycle callbacks and
        // ActivityStackManager.getGameActivity already see this activity.
        FunSdk.setActivity(this);
        FunSdk.onCreated(this, savedInstanceState);
        PermissionWrapper wrapper = PermissionWrapper.getInstance();
        // Must come before both init calls, since it hands the application to FunSdk as the app
        // context that PermissionInfo.checkSelfPermission and PreferenceTools read.
        wrapper.attachBaseContext(getApplication(), this, BuildConfig.APPLICATION_ID);
        // In BaseCoreWrapper's form, this replaces the one shared result listener and reports init
        // with code 0 to the logging lambda at once.
        wrapper.init(new HashMap<>(), (wrapperName, functionName, code, msg, data) ->
                Log.d(TAG, wrapperName + "." + functionName + ": " + code + " " + msg));
        // Camera is marked forced and microphone is not; MainActivityTest expects the dialog to
        // list both and to show no Cancel button.
        wrapper.init(Arrays.asList(
                new PermissionInfo("Camera", Manifest.permission.CAMERA, true, "to take photos in the game"),
                new PermissionInfo("Microphone", Manifest.permission.RECORD_AUDIO, false, "for voice chat")),
                () -> Log.d(TAG, "permission init complete"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FunSdk.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // FunSdkTest expects FunSdk's foreground flag to turn true here and false in onStopped.
        FunSdk.onStarted();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FunSdk.onRestarted();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FunSdk.onResumed();
        PermissionWrapper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FunSdk.onPaused();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FunSdk.onStopped();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FunSdk.onDestroyed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FunSdk.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FunSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this relay, FpxPermission's registered callback never hears the system's answer
        // and its request never completes.
        FunSdk.onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}

/*
 * Checks FunSdk's public surface against one shared static state: the lifecycle relay and callback
 * registration, the activity and foreground flags, the debug log switch and the version log line.
 * Because that state survives between tests, each test unregisters its callbacks or resets the log
 * switch when done. Robolectric supplies the Activity instances, and ShadowLog captures the log
 * output.
 */
package com.milavia.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.milavia.sdk.base.lifecycle.FunLifecycle;
import com.milavia.sdk.base.log.FunLog;
import com.obterex.sdk.fpx.framework.core.BuildConfig;
import com.obterex.sdk.fpx.framework.core.Version;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FunSdkTest {

    @Test
    public void lifecycleCallsReachACallbackWithTheirArgumentsUntilItUnregisters() {
        // Each entry is the method name followed by the arguments it received, so both call order
        // and argument passing are checked.
        List<List<Object>> calls = new ArrayList<>();
        FunSdk.registerLifecycleCallback("recorder", new FunLifecycle.ILifecycleCallback() {
            public void onCreated(Activity activity, Bundle savedInstanceState) {
                calls.add(Arrays.asList("onCreated", activity, savedInstanceState));
            }

            public void onNewIntent(Intent intent) {
                calls.add(Arrays.asList("onNewIntent", intent));
            }

            public void onStarted() {
                calls.add(Arrays.asList("onStarted"));
            }

            public void onRestarted() {
                calls.add(Arrays.asList("onRestarted"));
            }

            public void onResumed() {
                calls.add(Arrays.asList("onResumed"));
            }

            public void onPaused() {
                calls.add(Arrays.asList("onPaused"));
            }

            public void onStopped() {
                calls.add(Arrays.asList("onStopped"));
            }

            public void onDestroyed() {
                calls.add(Arrays.asList("onDestroyed"));
            }

            public void onConfigurationChanged(Configuration newConfig) {
                calls.add(Arrays.asList("onConfigurationChanged", newConfig));
            }

            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                calls.add(Arrays.asList("onActivityResult", requestCode, resultCode, data));
            }

            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                calls.add(Arrays.asList("onRequestPermissionResult", requestCode, permissions, grantResults));
            }
        });
        // Built without setup(), so no framework lifecycle runs and every call the recorder sees
        // comes from the FunSdk calls below.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Bundle bundle = new Bundle();
        Intent intent = new Intent("next");
        Configuration configuration = new Configuration();
        String[] permissions = {"android.permission.CAMERA"};
        // 0 is PackageManager.PERMISSION_GRANTED.
        int[] grantResults = {0};

        FunSdk.onCreated(activity, bundle);
        FunSdk.onNewIntent(intent);
        FunSdk.onStarted();
        FunSdk.onRestarted();
        FunSdk.onResumed();
        FunSdk.onPaused();
        FunSdk.onStopped();
        FunSdk.onDestroyed();
        FunSdk.onConfigurationChanged(configuration);
        FunSdk.onActivityResult(7, Activity.RESULT_OK, intent);
        FunSdk.onRequestPermissionResult(60001, permissions, grantResults);
        // After this the second onStarted reaches no one, which is why the expected list ends with
        // the permission result.
        FunSdk.unregisterLifecycleCallback("recorder");
        FunSdk.onStarted();

        // List equality compares the arrays by identity, so this passes only if FunSdk hands the
        // very same permissions and grantResults arrays through.
        assertEquals(Arrays.asList(
                Arrays.asList("onCreated", activity, bundle),
                Arrays.asList("onNewIntent", intent),
                Arrays.asList("onStarted"),
                Arrays.asList("onRestarted"),
                Arrays.asList("onResumed"),
                Arrays.asList("onPaused"),
                Arrays.asList("onStopped"),
                Arrays.asList("onDestroyed"),
                Arrays.asList("onConfigurationChanged", configuration),
                Arrays.asList("onActivityResult", 7, Activity.RESULT_OK, intent),
                Arrays.asList("onRequestPermissionResult", 60001, permissions, grantResults)), calls);
    }

    @Test
    public void aCallbackMayUnregisterItselfWhileItRunsAndTheSameIdReplacesTheEarlierOne() {
        List<String> calls = new ArrayList<>();
        FunSdk.registerLifecycleCallback("client", new FunLifecycle.ILifecycleCallback() {
            public void onResumed() {
                calls.add("replaced");
            }
        });
        FunSdk.registerLifecycleCallback("client", new FunLifecycle.ILifecycleCallback() {
            public void onResumed() {
                calls.add("once");
                FunSdk.unregisterLifecycleCallback("client");
            }
        });
        FunSdk.registerLifecycleCallback("other", new FunLifecycle.ILifecycleCallback() {
            public void onResumed() {
                calls.add("other");
            }
        });

        // First round: the snapshot holds the replacing "client" and then "other", giving "once"
        // and "other", and "client" removes itself. Second round: only "other" is left, so the
        // final list is once, other, other. "replaced" never runs because it was replaced before
        // any dispatch.
        FunSdk.onResumed();
        FunSdk.onResumed();
        // Cleans up so that the shared registry is empty for other tests.
        FunSdk.unregisterLifecycleCallback("other");

        assertEquals(Arrays.asList("once", "other", "other"), calls);
    }

    @Test
    public void aNullActivityIsIgnoredAndForegroundFollowsStartAndStop() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        FunSdk.setActivity(activity);
        // The test expects FunSdk to ignore a null and leave the earlier activity in place.
        FunSdk.setActivity(null);
        assertSame(activity, FunSdk.getActivity());

        // The foreground flag is read straight after each call.
        FunSdk.onStarted();
        assertTrue(FunSdk.isAppInForeground());
        FunSdk.onStopped();
        assertFalse(FunSdk.isAppInForeground());
    }

    @Test
    public void debugLinesAreLoggedOnlyWhileLoggingIsOn() {
        FunSdk.setLogEnable(false);
        FunLog.d("hidden");
        FunSdk.setLogEnable(true);
        FunLog.d("shown");
        // Turned off again so that later tests start with debug logging off.
        FunSdk.setLogEnable(false);

        List<String> messages = new ArrayList<>();
        // The log is not cleared first; matching on exact messages keeps earlier lines from
        // interfering.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            messages.add(item.msg);
        }
        assertFalse(messages.contains("hidden"));
        assertTrue(messages.contains("shown"));
    }

    /**
     * Version.print() and the line each module logs when its class loads share one form.
     */
    @Test
    public void versionLinesShareOneForm() {
        // Cleared so that exactly the two lines made below are counted.
        ShadowLog.clear();
        Version.print();
        // Builds a line from the framework core module's BuildConfig values, which the assertions
        // expect Version.print() to produce as well.
        FunLog.logVersion(BuildConfig.SDK_NAME, BuildConfig.FPX_VERSION, BuildConfig.SDK_VERSION, BuildConfig.GCID);

        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("F+SdkVer");
        assertEquals(2, lines.size());
        // The first line must match a fixed text, and the second must equal it and be logged at
        // debug level.
        assertEquals("module: fpx.framework.core | fpxVer: 2.7.1 | sdkVer: 3.7.6 | "
                + "3aaff52d514896c49073377bd6d4820c049ab596", lines.get(0).msg);
        assertEquals(lines.get(0).msg, lines.get(1).msg);
        assertEquals(Log.DEBUG, lines.get(1).type);
        assertEquals("3.7.6", Version.sdkVersion());
    }
}

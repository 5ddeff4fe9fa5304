// Stand-in for androidx.core's ContextCompat (androidx.core is served by no registry here): only
// the member this project calls, done through the Android classes.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        // No null-permission check here, unlike androidx's.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}

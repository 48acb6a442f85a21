package compat;

import android.content.Context;
import android.os.Process;

/**
 * Checks a permission for this app's own process (not a binder caller).
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED (0) when granted, PERMISSION_DENIED (-1) otherwise.
     */
    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}

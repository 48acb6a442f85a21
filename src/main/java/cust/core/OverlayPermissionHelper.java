/*
 * Reads and sets the draw-over-other-apps app op for packages that request SYSTEM_ALERT_WINDOW.
 * The ConfigStore list "overlay_permission_fixed_app" tracks which packages have had their mode
 * pinned. Both getOverlayMode and setOverlayMode first check that AppOps is available and, through
 * getOverlayAppInfo, that the package requests the permission, then consult that shared list.
 * Modes are 0 for not pinned, 1 for pinned and denied, and 2 for pinned and allowed; -1 signals
 * failure.
 */
package cust.core;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class OverlayPermissionHelper {
    public Context context;

    public OverlayPermissionHelper(Context context) {
        this.context = context;
    }

    public static volatile OverlayPermissionHelper instance;

    /**
     * Returns one shared instance. The context given on the first call is kept, and contexts
     * passed later are ignored.
     */
    public static OverlayPermissionHelper getInstance(Context context) {
        synchronized (OverlayPermissionHelper.class) {
            if (instance == null) {
                synchronized (OverlayPermissionHelper.class) {
                    if (instance == null) {
                        instance = new OverlayPermissionHelper(context);
                    }
                }
            }
            return instance;
        }
    }

    // Returns the app's info only if it requests the overlay permission
    public final ApplicationInfo getOverlayAppInfo(String pkgName) {
        // Returns null both when the package is not installed (which is logged) and when it does
        // not request the overlay permission, so callers cannot tell the two cases apart.
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(pkgName,
                    PackageManager.GET_PERMISSIONS);
            if (packageInfo != null) {
                boolean hasOverlay = false;
                // requestedPermissions is null for a package that requests no permissions, so this
                // guard avoids iterating over null.
                if (packageInfo.requestedPermissions != null) {
                    for (String name : packageInfo.requestedPermissions) {
                        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(name)) {
                            hasOverlay = true;
                            break;
                        }
                    }
                }
                if (!hasOverlay) {
                    return null;
                }
                return packageInfo.applicationInfo;
            }
        } catch (PackageManager.NameNotFoundException e) {
            CustLog.logError("Impl-", "DrawOverlayUtil", "setDrawOverlays: NameNotFoundException");
        }
        return null;
    }

    public int getOverlayMode(String pkgName) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return -1;
        }
        ApplicationInfo app = getOverlayAppInfo(pkgName);
        if (app == null) {
            return -1;
        }
        int result;
        try {
            List<String> fixedApp = ConfigStore.getList("overlay_permission_fixed_app");
            // A package not in the pinned list reports 0 without reading the op, whatever its
            // actual op mode is.
            if (fixedApp == null || !fixedApp.contains(pkgName)) {
                result = 0;
            } else {
                // Reads the raw op mode for the app's uid. Only MODE_ALLOWED maps to 2; every
                // other mode, including ignored or default, maps to 1.
                int mode = appOps.unsafeCheckOpRaw(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                        app.uid, pkgName);
                result = mode == AppOpsManager.MODE_ALLOWED ? 2 : 1;
            }
        } catch (Exception e) {
            CustLog.logError("Impl-", "DrawOverlayUtil", "getDrawOverlays error" + e.getMessage());
            return -1;
        }
        return result;
    }

    /**
     * For example, setOverlayMode(pkg, 2) pins pkg and allows the op, after which
     * getOverlayMode(pkg) reads MODE_ALLOWED and returns 2.
     */
    public boolean setOverlayMode(String pkgName, int mode) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        ApplicationInfo app = getOverlayAppInfo(pkgName);
        if (app == null) {
            return false;
        }
        List<String> fixedApp = ConfigStore.getList("overlay_permission_fixed_app");
        // Modes 1 and 2 pin the package by adding it to the stored list once; any other value
        // unpins it. The list is written back only when it changes.
        if (mode == 2 || mode == 1) {
            if (fixedApp == null) {
                fixedApp = new ArrayList<>();
            }
            if (!fixedApp.contains(pkgName)) {
                fixedApp.add(pkgName);
                ConfigStore.putList("overlay_permission_fixed_app", fixedApp);
            }
        } else {
            if (fixedApp != null && fixedApp.contains(pkgName)) {
                fixedApp.remove(pkgName);
                ConfigStore.putList("overlay_permission_fixed_app", fixedApp);
            }
        }
        // Only modes 1 and 2 change the app op, to MODE_IGNORED or MODE_ALLOWED. An unpinning call
        // leaves the op as it was and still returns true.
        int opMode = -1;
        if (mode == 1) {
            opMode = AppOpsManager.MODE_IGNORED;
        } else if (mode == 2) {
            opMode = AppOpsManager.MODE_ALLOWED;
        }
        if (opMode != -1) {
            try {
                // The list is saved before this call, so if setMode throws, the package stays
                // pinned and the method returns false.
                appOps.setMode(AppOpsManager.OP_SYSTEM_ALERT_WINDOW, app.uid,
                        app.packageName, opMode);
            } catch (Exception e) {
                CustLog.logError("Impl-", "DrawOverlayUtil", "setDrawOverlays error" + e.getMessage());
                return false;
            }
        }
        return true;
    }

}

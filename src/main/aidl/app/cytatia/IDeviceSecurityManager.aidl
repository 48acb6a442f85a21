package app.cytatia;

import android.content.ComponentName;

interface IDeviceSecurityManager {
    String executeShellToSetIptables(String commandline);
    void grantAllRuntimePermission(String packageName);
    void setAppPermission(String packageName, String jsonPermissions);
    boolean setDeviceOwner(in ComponentName admin);
}

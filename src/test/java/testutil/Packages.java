/*
 * A single static helper builds a PackageInfo whose ApplicationInfo carries both the package name
 * and the uid, and gives it to Robolectric's ShadowPackageManager, so later lookups of that
 * package see that uid.
 */
package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

/** Installs a package with a given uid in Robolectric's package manager. */
public final class Packages {
    private Packages() {
    }

    public static void install(Context context, String pkg, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        shadowOf(context.getPackageManager()).installPackage(info);
    }
}

/* Stand-in for the device framework's android.os.customize.OplusCustomizePackageManager (not part of the app). */
package android.os.customize;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OplusCustomizePackageManager {
    private static OplusCustomizePackageManager sInstance;
    private final Context mContext;
    private final List<String> mDisallowedUninstall = new ArrayList<>();
    private final List<String> mClearedApps = new ArrayList<>();
    private final Map<String, Object> mCertificatePackages = new HashMap<>();

    private OplusCustomizePackageManager(Context context) {
        mContext = context;
    }

    public static synchronized OplusCustomizePackageManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OplusCustomizePackageManager(context);
        }
        return sInstance;
    }

    public synchronized void addDisallowedUninstallPackages(List<String> packages) {
        for (String pkg : packages) {
            if (!mDisallowedUninstall.contains(pkg)) {
                mDisallowedUninstall.add(pkg);
            }
        }
    }

    public synchronized List<String> getDisallowUninstallPackageList() {
        return new ArrayList<>(mDisallowedUninstall);
    }

    /** Clears the package's user data through PackageManager and records the package. */
    public synchronized void clearAppData(String packageName) {
        mContext.getPackageManager().clearApplicationUserData(packageName, null);
        if (!mClearedApps.contains(packageName)) {
            mClearedApps.add(packageName);
        }
    }

    /** The packages whose data clearAppData cleared. */
    public synchronized List<String> getClearAppName() {
        return new ArrayList<>(mClearedApps);
    }

    /**
     * The certificate packages the device scanned at boot: the live map, which a run fills; empty
     * by default.
     */
    public Map getContainOplusCertificatePackages() {
        return mCertificatePackages;
    }
}

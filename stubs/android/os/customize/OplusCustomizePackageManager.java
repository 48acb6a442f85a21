/*
 * Stand-in for the device framework's android.os.customize.OplusCustomizePackageManager (not part
 * of the app): the package lists and switches that the device keeps.
 */
package android.os.customize;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OplusCustomizePackageManager {
    private static OplusCustomizePackageManager sInstance;
    private Context mContext;
    private final List<String> mDisallowedUninstall = new ArrayList<>();
    private final List<String> mClearedApps = new ArrayList<>();
    private final Map<String, String> mCertificatePackages = new HashMap<>();
    private final List<String> mSuperWhiteList = new ArrayList<>();
    private final List<String> mDisabledDeactivate = new ArrayList<>();
    private final Map<String, String> mSysApps = new LinkedHashMap<>();
    private boolean mAdbInstallUninstallDisabled;

    private OplusCustomizePackageManager() {
    }

    /** One per process; the latest context is kept, as each test on the host brings a new one. */
    public static synchronized OplusCustomizePackageManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OplusCustomizePackageManager();
        }
        sInstance.mContext = context;
        return sInstance;
    }

    private static void addAll(List<String> list, List<String> values) {
        for (String value : values) {
            if (!list.contains(value)) {
                list.add(value);
            }
        }
    }

    public synchronized void addDisallowedUninstallPackages(List<String> packages) {
        addAll(mDisallowedUninstall, packages);
    }

    public synchronized void removeDisallowedUninstallPackages(List<String> packageList) {
        mDisallowedUninstall.removeAll(packageList);
    }

    public synchronized void removeAllDisallowedUninstallPackages() {
        mDisallowedUninstall.clear();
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
     * The certificate packages the device scanned at boot (package to apk path); this host scans
     * none, so it stays empty.
     */
    public Map getContainOplusCertificatePackages() {
        return mCertificatePackages;
    }

    public synchronized boolean setSuperWhiteList(List<String> list) {
        addAll(mSuperWhiteList, list);
        return true;
    }

    public synchronized boolean clearSuperWhiteList(List<String> list) {
        mSuperWhiteList.removeAll(list);
        return true;
    }

    public synchronized boolean clearAllSuperWhiteList() {
        mSuperWhiteList.clear();
        return true;
    }

    public synchronized List<String> getSuperWhiteList() {
        return new ArrayList<>(mSuperWhiteList);
    }

    public synchronized void addDisabledDeactivateMdmPackages(List<String> list) {
        addAll(mDisabledDeactivate, list);
    }

    public synchronized void removeDisabledDeactivateMdmPackages(List<String> list) {
        mDisabledDeactivate.removeAll(list);
    }

    public synchronized void removeAllDisabledDeactivateMdmPackages() {
        mDisabledDeactivate.clear();
    }

    public synchronized List<String> getDisabledDeactivateMdmPackages() {
        return new ArrayList<>(mDisabledDeactivate);
    }

    public synchronized void setAdbInstallUninstallDisabled(boolean disabled) {
        mAdbInstallUninstallDisabled = disabled;
    }

    public synchronized boolean getAdbInstallUninstallDisabled() {
        return mAdbInstallUninstallDisabled;
    }

    /** Keeps the system apps given, by package name. */
    public synchronized void setSysAppList(Map<String, String> map, Bundle bundle) {
        mSysApps.putAll(map);
    }

    /** The asked packages that are in the system app list. */
    public synchronized List<String> getSysAppList(List<String> list) {
        List<String> result = new ArrayList<>();
        for (String name : list) {
            if (mSysApps.containsKey(name)) {
                result.add(name);
            }
        }
        return result;
    }
}

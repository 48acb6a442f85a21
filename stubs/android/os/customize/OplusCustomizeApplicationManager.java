/* Stand-in for the device framework's android.os.customize.OplusCustomizeApplicationManager (not part of the app). */
package android.os.customize;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OplusCustomizeApplicationManager {
    private static OplusCustomizeApplicationManager sInstance;
    private final Context mContext;
    private final List<String> mAlarmWhiteList = new ArrayList<>();
    private final List<String> mDisallowedRunning = new ArrayList<>();
    private final List<String> mPersistent = new ArrayList<>();
    private final List<String> mTrustedStores = new ArrayList<>();
    private final Map<String, Integer> mCutoutModes = new LinkedHashMap<>();
    private boolean mAllowControlAppRun;
    private boolean mAllowTrustedAppStore;
    private boolean mTrustedAppStoreEnabled;
    private boolean mInterceptStopLockTask;

    private OplusCustomizeApplicationManager(Context context) {
        mContext = context;
    }

    public static synchronized OplusCustomizeApplicationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OplusCustomizeApplicationManager(context);
        }
        return sInstance;
    }

    private static void addAll(List<String> list, List<String> adds) {
        for (String pkg : adds) {
            if (!list.contains(pkg)) {
                list.add(pkg);
            }
        }
    }

    private ActivityManager activityManager() {
        return mContext.getSystemService(ActivityManager.class);
    }

    public synchronized void addAppAlarmWhiteList(List<String> packageNames) {
        addAll(mAlarmWhiteList, packageNames);
    }

    public synchronized List<String> getAppAlarmWhiteList() {
        return new ArrayList<>(mAlarmWhiteList);
    }

    public synchronized boolean removeAppAlarmWhiteList(List<String> packageNames) {
        return mAlarmWhiteList.removeAll(packageNames);
    }

    public synchronized boolean removeAllAppAlarmWhiteList() {
        mAlarmWhiteList.clear();
        return true;
    }

    public synchronized void setAllowControlAppRun(boolean allow) {
        mAllowControlAppRun = allow;
    }

    public synchronized void addDisallowedRunningApp(List<String> packages) {
        addAll(mDisallowedRunning, packages);
    }

    public synchronized List<String> getDisallowedRunningApp() {
        return new ArrayList<>(mDisallowedRunning);
    }

    public synchronized void removeDisallowedRunningApp(List<String> packages) {
        mDisallowedRunning.removeAll(packages);
    }

    /** The reason is only a label on the device; the packages are kept. */
    public synchronized void addPersistentApp(List<String> packages, String reason) {
        addAll(mPersistent, packages);
    }

    public synchronized List<String> getPersistentApp() {
        return new ArrayList<>(mPersistent);
    }

    public synchronized void removePersistentApp(List<String> packages) {
        mPersistent.removeAll(packages);
    }

    public synchronized void setAllowTrustedAppStore(boolean allow) {
        mAllowTrustedAppStore = allow;
    }

    public synchronized void addTrustedAppStore(String packageName) {
        addAll(mTrustedStores, List.of(packageName));
    }

    public synchronized void addTrustedAppStoreList(List<String> packageList) {
        addAll(mTrustedStores, packageList);
    }

    public synchronized void deleteTrustedAppStore(String packageName) {
        mTrustedStores.remove(packageName);
    }

    public synchronized void clearAllTrustedAppStore() {
        mTrustedStores.clear();
    }

    public synchronized List<String> getTrustedAppStore() {
        return new ArrayList<>(mTrustedStores);
    }

    public synchronized void enableTrustedAppStore(boolean enable) {
        mTrustedAppStoreEnabled = enable;
    }

    public synchronized boolean isTrustedAppStoreEnabled() {
        return mTrustedAppStoreEnabled;
    }

    public synchronized void interceptStopLockTask(boolean intercept) {
        mInterceptStopLockTask = intercept;
    }

    public synchronized void setSpecificCutoutModeAppList(List<String> packages, int mode) {
        for (String pkg : packages) {
            mCutoutModes.put(pkg, mode);
        }
    }

    public boolean forceStopPackage(List<String> packages) {
        for (String pkg : packages) {
            activityManager().forceStopPackage(pkg);
        }
        return true;
    }

    public void killApplicationProcess(String packageName) {
        activityManager().killBackgroundProcesses(packageName);
    }

    /** Kills the processes of other apps that are not in the foreground. */
    public void cleanBackgroundProcess() {
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager().getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE
                    && process.pkgList != null) {
                for (String pkg : process.pkgList) {
                    if (!pkg.equals(mContext.getPackageName())) {
                        activityManager().killBackgroundProcesses(pkg);
                    }
                }
            }
        }
    }

    /** The package of the front task's top activity, or "" when there is none. */
    public String getTopAppPackageName() {
        List<ActivityManager.RunningTaskInfo> tasks = activityManager().getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        return tasks.get(0).topActivity.getPackageName();
    }
}

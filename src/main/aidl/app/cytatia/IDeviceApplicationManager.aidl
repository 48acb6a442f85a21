package app.cytatia;

import android.content.ComponentName;
import android.os.Bundle;

interface IDeviceApplicationManager {
    boolean addAllowedRunningApp(in List<String> pkgList);
    void addAppAlarmWhiteList(in ComponentName who, in List<String> packageNames);
    void addDisallowedRunningApp(in List<String> pkgList);
    void addPersistentApp(in List<String> packages, String reason);
    void addScreenPinningApp(in ComponentName who, String packageName);
    void addTrustedAppStore(String packageName);
    void addTrustedAppStoreList(in List<String> packageList);
    void cleanBackgroundProcess();
    void clearAllTrustedAppStore();
    void clearAllowedRunningApp();
    void clearScreenPinningApp(in ComponentName who, String packageName);
    void deleteTrustedAppStore(String packageName);
    void enableTrustedAppStore(boolean enable);
    boolean forceStopPackage(in List<String> pkgList);
    List<String> getAllowedRunningApp();
    List<String> getAppAlarmWhiteList(in ComponentName who);
    Bundle getApplicationSettings(in ComponentName who, String business, String method);
    int getComponentSettings(in ComponentName who);
    List<String> getDisabledAppList();
    List<String> getDisallowedRunningApp();
    int getDrawOverlays(in ComponentName who, String packageName);
    List<String> getPersistentApp();
    String getScreenPinningApp(in ComponentName who);
    String getTopAppPackageName();
    ComponentName getTopComponentName();
    List<String> getTrustedAppStore();
    boolean isTrustedAppStoreEnabled();
    void killApplicationProcess(String pkg);
    boolean removeAllAppAlarmWhiteList(in ComponentName who);
    void removeAllDisallowedRunningApp();
    void removeAllowedRunningApp(in List<String> pkgList);
    boolean removeAppAlarmWhiteList(in ComponentName who, in List<String> packageNames);
    void removeDisallowedRunningApp(in List<String> packages);
    void removePersistentApp(in List<String> packages);
    boolean setAppCutoutMode(in List<String> packages, int mode);
    void setApplicationSettings(in ComponentName who, String business, in Bundle data);
    void setComponentSettings(in ComponentName who, int state);
    boolean setDisabledAppList(in List<String> packageList, int mode);
    boolean setDrawOverlays(in ComponentName who, String packageName, int mode);
}

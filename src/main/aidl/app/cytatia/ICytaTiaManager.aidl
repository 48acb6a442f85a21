package app.cytatia;

import android.content.ComponentName;
import android.os.Bundle;

interface ICytaTiaManager {
    List<String> getClearAppName();
    List<String> getSuperWhiteList();
    void clearApplicationUserData(String packageName);
    void deleteApplicationCacheFiles(String packageName);
    void installPackage(String path, int flag);
    void uninstallPackage(String packageName, int flag);
    void setSysAppList(in ComponentName admin, in Map map, in Bundle bundle);
    List<String> getSysAppList(in ComponentName admin, in List<String> list);
    boolean getAdbInstallUninstallDisabled();
    void setAdbInstallUninstallDisabled(boolean disabled);
    void addDisallowedUninstallPackages(in List<String> packageList);
    List<String> getDisallowUninstallPackageList();
    void removeDisallowedUninstallPackages(in List<String> packageList);
    void removeAllDisallowedUninstallPackages();
    boolean setSuperWhiteList(in ComponentName admin, in List<String> list);
    boolean clearSuperWhiteList(in ComponentName admin, in List<String> list);
    boolean clearAllSuperWhiteList(in ComponentName admin);
    void addDisabledDeactivateMdmPackages(in List<String> list);
    void removeDisabledDeactivateMdmPackages(in List<String> list);
    void removeAllDisabledDeactivateMdmPackages();
    List<String> getDisabledDeactivateMdmPackages();
    String getDefaultBrowser();
    boolean setDefaultBrowser(String packageName);
    boolean clearDefaultBrowser();
    String getDefaultDialer();
    boolean setDefaultDialer(String packageName);
    boolean clearDefaultDialer();
    String getDefaultMailMethod();
    boolean setDefaultMailMethod(String packageName);
    boolean clearDefaultMailMethod();
    String getDefaultMessage();
    boolean setDefaultMessage(String packageName);
    boolean clearDefaultMessage();
}

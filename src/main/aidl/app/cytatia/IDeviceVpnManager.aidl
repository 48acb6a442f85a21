package app.cytatia;

interface IDeviceVpnManager {
    boolean setAlwaysOnVpnPackage(String vpnPackage, boolean lockdown);
    void setVpnDisabled(boolean disabled);
    void setVpnNoPromptApps(in List<String> packageNames);
}

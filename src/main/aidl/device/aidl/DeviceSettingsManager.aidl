package device.aidl;

interface DeviceSettingsManager {
    String getInternalKeyNumForTestMDM();
}

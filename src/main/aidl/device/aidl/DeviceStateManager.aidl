package device.aidl;

interface DeviceStateManager {
}

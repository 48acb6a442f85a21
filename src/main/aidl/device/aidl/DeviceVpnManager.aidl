package device.aidl;

interface DeviceVpnManager {
}

package device.aidl;

interface DeviceSecurityManager {
    List<String> getAllAuthorizationInfo();
    boolean setServerType(int serverType);
    int getServerType();
    void setTestMdmVerifyMode(int mode, String productType);
    String getVerifyErrorLog(String regionInfo);
    int getTestMdmVerifyMode();
}

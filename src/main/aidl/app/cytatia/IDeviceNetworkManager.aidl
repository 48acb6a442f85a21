package app.cytatia;

interface IDeviceNetworkManager {
    void addNetworkRestriction(int pattern, in List<String> list);
    void setNetworkRestriction(int pattern);
}

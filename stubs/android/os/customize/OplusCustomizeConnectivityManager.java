/* Stand-in for the device framework's android.os.customize.OplusCustomizeConnectivityManager (not part of the app). */
package android.os.customize;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class OplusCustomizeConnectivityManager {
    private static final OplusCustomizeConnectivityManager INSTANCE = new OplusCustomizeConnectivityManager();
    /** -1: no policy set for that mode. */
    private int mBluetoothPolicies = -1;
    private int mWlanPolicies = -1;
    private int mWifiApPolicies = -1;
    private boolean mWifiApDisabled;
    private boolean mWifiSharingDisabled;
    private boolean mGPSDisabled;
    private boolean mNetworkSettingsResetDisabled;
    private final List<String> mSSIDWhiteList = new ArrayList<>();

    public static OplusCustomizeConnectivityManager getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized void setBluetoothPolicies(int mode) {
        mBluetoothPolicies = mode;
    }

    public synchronized int getBluetoothPolicies() {
        return mBluetoothPolicies;
    }

    public synchronized void setWlanPolicies(int mode) {
        mWlanPolicies = mode;
    }

    public synchronized int getWlanPolicies() {
        return mWlanPolicies;
    }

    public synchronized void setWifiApPolicies(int level) {
        mWifiApPolicies = level;
    }

    public synchronized int getWifiApPolicies() {
        return mWifiApPolicies;
    }

    public synchronized void setWifiApDisabled(boolean disabled) {
        mWifiApDisabled = disabled;
    }

    public synchronized boolean isWifiApDisabled() {
        return mWifiApDisabled;
    }

    public synchronized void setWifiSharingDisabled(boolean disabled) {
        mWifiSharingDisabled = disabled;
    }

    public synchronized boolean isWifiSharingDisabled() {
        return mWifiSharingDisabled;
    }

    public synchronized void setGPSDisabled(boolean disabled) {
        mGPSDisabled = disabled;
    }

    public synchronized boolean isGPSDisabled() {
        return mGPSDisabled;
    }

    public synchronized void setNetworkSettingsResetDisabled(boolean disabled) {
        mNetworkSettingsResetDisabled = disabled;
    }

    public synchronized boolean isNetworkSettingsResetDisabled() {
        return mNetworkSettingsResetDisabled;
    }

    public synchronized void addSSIDToWhiteList(List<String> ssids) {
        for (String ssid : ssids) {
            if (!mSSIDWhiteList.contains(ssid)) {
                mSSIDWhiteList.add(ssid);
            }
        }
    }

    public synchronized List<String> getSSIDWhiteList() {
        return new ArrayList<>(mSSIDWhiteList);
    }
}

/*
 * Sets always-on VPN, which apps may start a VPN without consent, and whether the user may change
 * VPN settings, each after CoreAppPolicy.checkPermission and for the user this service runs as.
 * The methods are independent and keep no state besides the context.
 */
package com.oplus.customize.coreapp.service.mdmimpl;

import android.content.Context;
import android.net.VpnManager;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;

import app.cytatia.IDeviceVpnManager;
import cust.core.CustLog;

import com.oplus.customize.coreapp.service.CoreAppPolicy;

import java.util.List;

/** Always-on VPN and VPN consent through Android's VPN service; VPN settings through a user restriction. */
public class DeviceVpnManagerImpl extends IDeviceVpnManager.Stub {
    private static final String TAG = "DeviceVpnManagerImpl";
    private Context mContext;

    public DeviceVpnManagerImpl(Context context) {
        mContext = context;
    }

    /** A null vpnPackage turns always-on VPN off. */
    @Override
    public boolean setAlwaysOnVpnPackage(String vpnPackage, boolean lockdown) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("Impl-", TAG, "setAlwaysOnVpnPackage " + vpnPackage + " lockdown = " + lockdown);
        VpnManager vpnManager = mContext.getSystemService(VpnManager.class);
        // Without a VpnManager this returns false; otherwise the platform's result. With lockdown,
        // traffic outside the VPN is blocked while it is down.
        return vpnManager != null
                && vpnManager.setAlwaysOnVpnPackageForUser(UserHandle.myUserId(), vpnPackage, lockdown, null);
    }

    @Override
    public void setVpnDisabled(boolean disabled) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("Impl-", TAG, "setVpnDisabled " + disabled);
        // true adds the restriction for this process's user and false lifts it.
        mContext.getSystemService(UserManager.class).setUserRestriction(UserManager.DISALLOW_CONFIG_VPN, disabled,
                Process.myUserHandle());
    }

    /** The listed apps may start a VPN without the user's consent dialog. */
    @Override
    public void setVpnNoPromptApps(List<String> packageNames) {
        CoreAppPolicy.getInstance().checkPermission();
        CustLog.logDebug("Impl-", TAG, "setVpnNoPromptApps " + packageNames);
        VpnManager vpnManager = mContext.getSystemService(VpnManager.class);
        // A null list or a missing VpnManager is a silent no-op.
        if (vpnManager == null || packageNames == null) {
            return;
        }
        for (String packageName : packageNames) {
            // The loop only authorizes: packages left off the list keep any authorization they
            // had.
            vpnManager.setVpnPackageAuthorization(packageName, UserHandle.myUserId(), VpnManager.TYPE_VPN_SERVICE);
        }
    }
}

package com.oplus.customize.coreapp.service.oplusimpl;

import android.content.Context;
import android.os.customize.OplusCustomizeSecurityManager;
import android.telephony.SubscriptionManager;

import com.oplus.customize.coreapp.service.CoreAppPolicy;

import cust.core.CustLog;

import device.aidl.DeviceSecurityManager;

import java.util.List;

public class OplusDeviceSecurityManagerImpl extends DeviceSecurityManager.Stub {

    private static final String TAG = "OplusDeviceSecurityManagerImpl";
    private final Context mContext;
    private final OplusCustomizeSecurityManager mOplusCustomizeSecurityManager;

    public OplusDeviceSecurityManagerImpl(Context context) {
        this.mContext = context;
        mOplusCustomizeSecurityManager = OplusCustomizeSecurityManager.getInstance(mContext);
    }

    @Override
    public List<String> getAllAuthorizationInfo() {
        CoreAppPolicy.getInstance().reportEvent("2111");
        return CoreAppPolicy.getInstance().getAuthorizationInfo();
    }

    /**
     * The server type is saved in CoreAppPolicy only after the framework accepts it, so the stored
     * value never gets ahead of the framework on failure.
     */
    @Override
    public boolean setServerType(int serverType) {
        CoreAppPolicy.getInstance().reportEvent("2111");
        boolean suc = mOplusCustomizeSecurityManager.setServerType(serverType);
        if (!suc) {
            CustLog.logInfo("OplusImpl-", TAG,
                    "Can not setServerType to fw");
        } else {
            CoreAppPolicy.getInstance().saveServerType(serverType);
        }
        return suc;
    }


    @Override
    public int getServerType() {
        CoreAppPolicy.getInstance().reportEvent("2111");
        return CoreAppPolicy.getInstance().getServerType();
    }

    @Override
    public void setTestMdmVerifyMode(int mode, String productType) {
        CoreAppPolicy.getInstance().reportEvent("2111");
        CoreAppPolicy.getInstance().saveTestMdmVerifyMode(mode, productType);
    }

    /**
     * Always returns an empty string whatever regionInfo is; only the event report happens.
     */
    @Override
    public String getVerifyErrorLog(String regionInfo) {
        CoreAppPolicy.getInstance().reportEvent("2111");
        String errorLog = "";
        return errorLog;
    }

    @Override
    public int getTestMdmVerifyMode() {
        CoreAppPolicy.getInstance().reportEvent("2111");
        return CoreAppPolicy.getInstance().getTestMdmVerifyMode();
    }

    /**
     * Returns the first subscription id for the slot, or -1000 when the slot has none or the
     * lookup returns null.
     */
    public static int getSubId(int slotId) {
        int[] subId = SubscriptionManager.getSubId(slotId);
        int SUBID = -1000;
        if (subId != null && subId.length > 0) {
            SUBID = subId[0];
        }
        CustLog.logDebug("OplusImpl-", TAG,
                "SubId=" + SUBID);
        return SUBID;
    }

}

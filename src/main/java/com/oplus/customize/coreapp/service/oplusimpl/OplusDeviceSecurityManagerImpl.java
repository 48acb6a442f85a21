/*
 * Binder service for security settings that mostly delegates to the CoreAppPolicy singleton,
 * reporting event "2111" to it at the start of every overridden method. Server type is written to
 * the framework manager first and stored in CoreAppPolicy only on success, while reads come from
 * CoreAppPolicy. getSubId is a static helper that resolves a SIM slot to a subscription id.
 */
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

    @Override
    public boolean setServerType(int serverType) {
        CoreAppPolicy.getInstance().reportEvent("2111");
        // Framework first: on false nothing is saved, so getServerType keeps returning the
        // previously stored value; on true the value is persisted through saveServerType.
        boolean success = mOplusCustomizeSecurityManager.setServerType(serverType);
        if (!success) {
            CustLog.logInfo("OplusImpl-", TAG,
                    "Can not setServerType to fw");
        } else {
            CoreAppPolicy.getInstance().saveServerType(serverType);
        }
        return success;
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

    @Override
    public String getVerifyErrorLog(String regionInfo) {
        CoreAppPolicy.getInstance().reportEvent("2111");
        // Returns an empty string for any regionInfo, after reporting the event.
        return "";
    }

    @Override
    public int getTestMdmVerifyMode() {
        CoreAppPolicy.getInstance().reportEvent("2111");
        return CoreAppPolicy.getInstance().getTestMdmVerifyMode();
    }

    /**
     * Takes the first subscription id that SubscriptionManager lists for the slot, or -1000 when
     * it returns null or an empty array; e.g. ids {3, 7} give 3.
     */
    public static int getSubId(int slotId) {
        int[] subIds = SubscriptionManager.getSubId(slotId);
        int subId = -1000;
        if (subIds != null && subIds.length > 0) {
            subId = subIds[0];
        }
        CustLog.logDebug("OplusImpl-", TAG,
                "SubId=" + subId);
        return subId;
    }

}

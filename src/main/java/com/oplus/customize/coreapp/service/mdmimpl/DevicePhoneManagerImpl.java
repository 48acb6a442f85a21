/*
 * Serves the binder interface for device-policy phone controls: each overridden method first runs
 * PermissionHelper's permission check, then forwards to the customize phone manager fetched in the
 * constructor, reads or writes named properties through ConfigStore, or calls SubscriptionManager
 * and TelephonyManager directly. Slot disabling flows from setSlotDisabled through
 * getSubIdForSlotId, which matches the ICCID of the card in the slot against the available
 * subscriptions, into activateSubId or deactivateSubId, which switch the UICC applications. The
 * SMS quota for each slot is stored as a count plus an absolute deadline computed by
 * transDateTypeToTime. All precise call-state callbacks share one lazily created
 * CallStateListener, so a remove has an effect only after some add has created it.
 */
package com.oplus.customize.coreapp.service.mdmimpl;

import telephony.CallStateListener;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.customize.OplusCustomizePhoneManager;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.UiccCardInfo;
import android.text.TextUtils;
import android.text.format.DateUtils;

import app.cytatia.IDevicePhoneManager;
import app.cytatia.PreciseCallStateListener;

import com.oplus.customize.coreapp.service.PermissionHelper;

import cust.core.ConfigStore;
import cust.core.CustLog;

import java.util.Iterator;
import java.util.List;

/**
 * Every override runs the permission check itself, including ones such as setSlotTwoDisabled that
 * then call another checked method, so the check can run twice per call.
 */
public class DevicePhoneManagerImpl extends IDevicePhoneManager.Stub {
    /**
     * Period codes shared by the SMS limitation setters and transDateTypeToTime: 0 is a day, 1 a
     * week and 2 a month. The setters ignore any other code.
     */
    private static final int CALL_LIMIT_BY_DAY = 0;
    private static final int CALL_LIMIT_BY_MONTH = 2;
    private static final int CALL_LIMIT_BY_WEEK = 1;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
     */
    private static final long MILLISECONDS_OF_DAY = 86400000;
    private static String OPLUS_DISABLE_OUTGOING_THIRDCALL_PROPERTY = "persist.sys.oem_t_disable_outgoing_thirdcall";
    /**
     * Prefix only: the slot index is appended, so slot index 1 (the second slot) reads and writes
     * persist.sys.oem_disable_slot1.
     */
    private static String OPLUS_DISABLE_SLOT_PROPERTY = "persist.sys.oem_disable_slot";
    private static String OPLUS_DISABLE_VIDEO_CALL_PROPERTY = "persist.sys.oem_t_disable_vt";
    /**
     * Slot indices are zero-based here, so the second SIM slot is index 1.
     */
    private static final int SLOT_TWO = 1;
    private static final String TAG = "DevicePhoneManagerImpl";
    /**
     * Created by the first addPreciseCallStateChangedCallback and kept for the life of this
     * object; null until then.
     */
    private CallStateListener mCallStateListener;
    private final Context mContext;
    /**
     * Fetched once in the constructor. Some forwarding methods check it for null and return false,
     * while the rest call it directly.
     */
    private OplusCustomizePhoneManager mOplusCustomizePhoneManager;

    /**
     * Only stores the context and fetches the manager; no listener or subscription work happens
     * until a method is called.
     */
    public DevicePhoneManagerImpl(Context context) {
        this.mContext = context;
        this.mOplusCustomizePhoneManager = OplusCustomizePhoneManager.getInstance(this.mContext);
    }

    /**
     * Turns the UICC applications of the subscription on. Any exception from the platform call is
     * logged and swallowed, so the caller gets no sign of failure.
     */
    private void activateSubId(int subId) {
        PermissionHelper.getInstance().checkPermission();
        try {
            SubscriptionManager.from(this.mContext).setUiccApplicationsEnabled(subId, true);
        } catch (Exception ex) {
            CustLog.logErrorWithThrowable("Impl-", "DevicePhoneManagerImpl", "activateSubId failed", ex);
        }
    }

    /**
     * Mirror of activateSubId that passes false, used when a slot is disabled; failures are
     * likewise only logged.
     */
    private void deactivateSubId(int subId) {
        PermissionHelper.getInstance().checkPermission();
        try {
            SubscriptionManager.from(this.mContext).setUiccApplicationsEnabled(subId, false);
        } catch (Exception ex) {
            CustLog.logErrorWithThrowable("Impl-", "DevicePhoneManagerImpl", "deactivateSubId failed", ex);
        }
    }

    /**
     * Reads the physical card list from TelephonyManager, not subscription info, and returns the
     * ICCID of the first card whose slot index equals slotId. Returns null when the list is null
     * or no card sits in that slot.
     */
    private String getIccIdFromSubscriptionInfo(int slotId) {
        List<UiccCardInfo> uiccCardInfos = TelephonyManager.from(this.mContext).getUiccCardsInfo();
        if (uiccCardInfos != null) {
            for (UiccCardInfo card : uiccCardInfos) {
                if (slotId == card.getSlotIndex()) {
                    return card.getIccId();
                }
            }
        }
        return null;
    }

    /**
     * Takes the first subscription id the platform reports for the slot, and -1000 when there is
     * none. setDefaultVoiceCard's isActiveSubId check is what then turns an empty slot into
     * SUBSCRIPTION_INACTIVE.
     */
    public static int getSubId(int slotId) {
        int ret = -1000;
        int[] subId = SubscriptionManager.getSubId(slotId);
        if (subId != null && subId.length > 0) {
            ret = subId[0];
        }
        CustLog.logDebug("Impl-", "DevicePhoneManagerImpl", "SubId=" + ret);
        return ret;
    }

    /**
     * Resolves a slot to a subscription by ICCID rather than by slot index: it looks up the card's
     * ICCID first, then scans the available subscriptions for the first one with an equal ICCID.
     * Returns INVALID_SUBSCRIPTION_ID when the subscription list is null or nothing matches.
     */
    private int getSubIdForSlotId(int slotId) {
        CustLog.logDebug("Impl-", "DevicePhoneManagerImpl", "getAvailableSubId for slotId" + slotId);
        int subId = SubscriptionManager.INVALID_SUBSCRIPTION_ID;
        List<SubscriptionInfo> subList = SubscriptionManager.from(this.mContext).getAvailableSubscriptionInfoList();
        if (subList != null) {
            String iccid = getIccIdFromSubscriptionInfo(slotId);
            // A null ICCID is only logged. The scan still runs, and because TextUtils.equals
            // treats two nulls as equal, only a subscription that also reports a null ICCID can
            // match.
            if (iccid == null) {
                CustLog.logDebug("Impl-", "DevicePhoneManagerImpl", "iccid is null for slotId" + slotId);
            }
            Iterator<SubscriptionInfo> it = subList.iterator();
            while (it.hasNext()) {
                SubscriptionInfo si = it.next();
                if (TextUtils.equals(si.getIccId(), iccid)) {
                    subId = si.getSubscriptionId();
                    CustLog.logDebug("Impl-", "DevicePhoneManagerImpl", "find sub id for slot" + slotId + " , subId = " + subId);
                    return subId;
                }
            }
        }
        return subId;
    }

    /**
     * Returns an absolute deadline in epoch milliseconds, the current time plus the period. For
     * example, at now = 1,000,000 a week code gives 1,000,000 + 604,800,000 = 605,800,000. An
     * unknown code adds nothing and returns the current time.
     */
    private static long transDateTypeToTime(int dateType) {
        long diffMilliSeconds = 0;
        long currentMilliSeconds = System.currentTimeMillis();
        if (dateType == CALL_LIMIT_BY_DAY) {
            diffMilliSeconds = MILLISECONDS_OF_DAY;
        } else if (dateType == CALL_LIMIT_BY_WEEK) {
            diffMilliSeconds = DateUtils.WEEK_IN_MILLIS;
        } else if (dateType == CALL_LIMIT_BY_MONTH) {
            // 30 × 86,400,000 = 2,592,000,000 ms, so a month is a fixed 30 days.
            diffMilliSeconds = 2592000000L;
        }
        return currentMilliSeconds + diffMilliSeconds;
    }

    /**
     * Synchronized so that two first calls cannot each create a CallStateListener; every callback
     * is added to the one shared listener.
     */
    @Override
    public synchronized void addPreciseCallStateChangedCallback(PreciseCallStateListener listener) {
        PermissionHelper.getInstance().checkPermission();
        CustLog.logInfo("Impl-", "DevicePhoneManagerImpl", "addPreciseCallStateChangedCallback");
        if (this.mCallStateListener == null) {
            this.mCallStateListener = new CallStateListener(this.mContext);
        }
        this.mCallStateListener.addCallback(listener);
    }

    /**
     * Forwards to the customize manager. Any Throwable is logged and dropped, so the caller cannot
     * tell whether a call was answered.
     */
    @Override
    public void answerRingingCall(ComponentName admin) {
        PermissionHelper.getInstance().checkPermission();
        CustLog.logDebug("Impl-", "DevicePhoneManagerImpl", "answerRingingCall");
        try {
            this.mOplusCustomizePhoneManager.answerRingingCall();
        } catch (Throwable ex) {
            CustLog.logError("Impl-", "removePhoneCallLimitation", "msg: " + ex);
        }
    }

    /**
     * Returns the manager's own result; any Throwable, including one raised because the manager is
     * null, becomes false.
     */
    @Override
    public boolean enablePhoneCallLimit(ComponentName admin, boolean isEnable, boolean isOutgoing) {
        PermissionHelper.getInstance().checkPermission();
        CustLog.logDebug("Impl-", "DevicePhoneManagerImpl", "enablePhoneCallLimit , isEnable:" + isEnable);
        try {
            return this.mOplusCustomizePhoneManager.propEnablePhoneCallLimit(isEnable, isOutgoing);
        } catch (Throwable ex) {
            CustLog.logError("Impl-", "enablePhoneCallLimit", "msg: " + ex);
            return false;
        }
    }

    /**
     * Passes admin on to the manager; when there is no manager the call does nothing.
     */
    @Override
    public void endCall(ComponentName admin) {
        PermissionHelper.getInstance().checkPermission();
        OplusCustomizePhoneManager oplusCustomizePhoneManager = this.mOplusCustomizePhoneManager;
        if (oplusCustomizePhoneManager != null) {
            oplusCustomizePhoneManager.endCall(admin);
        }
    }

    /**
     * Returns the phone index (the slot) of the default voice subscription, not a subscription id,
     * which matches the slot argument that setDefaultVoiceCard takes.
     */
    @Override
    public int getDefaultVoiceCard(ComponentName admin) {
        PermissionHelper.getInstance().checkPermission();
        SubscriptionManager.from(this.mContext);
        return SubscriptionManager.getDefaultVoicePhoneId();
    }

    /**
     * Returns -1 when the forwarded call throws.
     */
    @Override
    public int getPhoneCallLimitation(ComponentName admin, boolean isOutgoing) {
        PermissionHelper.getInstance().checkPermission();
        CustLog.logDebug("Impl-", "DevicePhoneManagerImpl", "getPhoneCallLimitation , isOutgoing:" + isOutgoing);
        try {
            return this.mOplusCustomizePhoneManager.propGetPhoneCallLimitation(isOutgoing);
        } catch (Throwable ex) {
            CustLog.logError("Impl-", "getPhoneCallLimitation", "msg: " + ex);
            return -1;
        }
    }

    /**
     * Has no catch, so anything the manager throws goes back to the binder caller. isRefresh is
     * passed through unchanged.
     */
    @Override
    public int getSlot1SmsLimitation(ComponentName admin, boolean isRefresh) {
        PermissionHelper.getInstance().checkPermission();
        return this.mOplusCustomizePhoneManager.getSlot1SmsLimitation(admin, isRefresh);
    }

    @Override
    public int getSlot2SmsLimitation(ComponentName admin, boolean isRefresh) {
        PermissionHelper.getInstance().checkPermission();
        return this.mOplusCustomizePhoneManager.getSlot2SmsLimitation(admin, isRefresh);
    }

    /**
     * Reports false both when the limit is off and when the query throws, so callers cannot tell
     * the two apart.
     */
    @Override
    public boolean isEnablePhoneCallLimit(ComponentName admin, boolean isOutgoing) {
        PermissionHelper.getInstance().checkPermission();
        CustLog.logDebug("Impl-", "DevicePhoneManagerImpl", "isEnablePhoneCallLimit , isOutgoing:" + isOutgoing);
        try {
            return this.mOplusCustomizePhoneManager.isEnablePhoneCallLimit(isOutgoing);
        } catch (Throwable ex) {
            CustLog.logError("Impl-", "isEnablePhoneCallLimit", "msg: " + ex);
            return false;
        }
    }

    /**
     * Reads the non-emergency-call flag back from the manager; a thrown error reads as not
     * disabled.
     */
    @Override
    public boolean isNonEmergencyCallDisabled(ComponentName admin) {
        PermissionHelper.getInstance().checkPermission();
        CustLog.logDebug("Impl-", "DevicePhoneManagerImpl", "isNonEmergencyCallDisabled");
        try {
            return this.mOplusCustomizePhoneManager.getPropSetNonEmergencyCallDisabled();
        } catch (Throwable ex) {
            CustLog.logError("Impl-", "isNonEmergencyCallDisabled", "msg: " + ex);
            return false;
        }
    }

    /**
     * With no manager this reports false, the same answer as not disabled.
     */
    @Override
    public boolean isRoamingCallDisabled(ComponentName admin) {
        PermissionHelper.getInstance().checkPermission();
        OplusCustomizePhoneManager oplusCustomizePhoneManager = this.mOplusCustomizePhoneManager;
        if (oplusCustomizePhoneManager != null) {
            return oplusCustomizePhoneManager.isRoamingCallDisabled(admin);
        }
        return false;
    }

    /**
     * True only when the stored value is exactly the text true; an unset property or any other
     * text counts as enabled. For example, slot 0 reads persist.sys.oem_disable_slot0.
     */
    @Override
    public boolean isSlotDisabled(ComponentName admin, int slot) {
        PermissionHelper.getInstance().checkPermission();
        return "true".equals(ConfigStore.getProperty(OPLUS_DISABLE_SLOT_PROPERTY + slot));
    }

    /**
     * Shortcut for slot index 1; the permission check runs here and again inside isSlotDisabled.
     */
    @Override
    public boolean isSlotTwoDisabled(ComponentName admin) {
        PermissionHelper.getInstance().checkPermission();
        return isSlotDisabled(admin, SLOT_TWO);
    }

    /**
     * False means either that the manager declined or that its call threw.
     */
    @Override
    public boolean removePhoneCallLimitation(ComponentName admin, boolean isOutgoing) {
        PermissionHelper.getInstance().checkPermission();
        CustLog.logDebug("Impl-", "DevicePhoneManagerImpl", "removePhoneCallLimitation , isOutgoing:" + isOutgoing);
        try {
            return this.mOplusCustomizePhoneManager.propRemoveCallLimitation(isOutgoing);
        } catch (Throwable ex) {
            CustLog.logError("Impl-", "removePhoneCallLimitation", "msg: " + ex);
            return false;
        }
    }

    /**
     * Not synchronized, unlike add. If no callback was ever added, the listener is null and this
     * does nothing.
     */
    @Override
    public void removePreciseCallStateChangedCallback(PreciseCallStateListener listener) {
        PermissionHelper.getInstance().checkPermission();
        CustLog.logInfo("Impl-", "DevicePhoneManagerImpl", "removePreciseCallStateChangedCallback");
        CallStateListener callStateListener = this.mCallStateListener;
        if (callStateListener != null) {
            callStateListener.removeCallback(listener);
        }
    }

    /**
     * Forwards directly with no null check or catch, as do the other per-slot SMS forwards.
     */
    @Override
    public void removeSlot1SmsLimitation(ComponentName admin, boolean isRefresh) {
        PermissionHelper.getInstance().checkPermission();
        this.mOplusCustomizePhoneManager.removeSlot1SmsLimitation(admin, isRefresh);
    }

    @Override
    public void removeSlot2SmsLimitation(ComponentName admin, boolean isRefresh) {
        PermissionHelper.getInstance().checkPermission();
        this.mOplusCustomizePhoneManager.removeSlot2SmsLimitation(admin, isRefresh);
    }

    /**
     * Declares RemoteException, which reaches the caller unchanged.
     */
    @Override
    public void removeSmsLimitation(ComponentName admin) throws RemoteException {
        PermissionHelper.getInstance().checkPermission();
        this.mOplusCustomizePhoneManager.removeSmsLimitation(admin);
    }

    /**
     * The result Bundle always carries RESULT (a boolean) and EXCEPTION (a reason string, null on
     * success). The checks run in order, airplane mode first and then the active subscription, and
     * the first failure returns early without changing any setting.
     */
    @Override
    public Bundle setDefaultVoiceCard(ComponentName admin, int slot) {
        PermissionHelper.getInstance().checkPermission();
        Bundle result = new Bundle();
        // Airplane mode is read from the global setting airplane_mode_on; a value of 1 means on
        // and blocks the change.
        if (Settings.Global.getInt(this.mContext.getContentResolver(), "airplane_mode_on", 0) == 1) {
            CustLog.logDebug("Impl-", "DevicePhoneManagerImpl", "AIR_PLANE_MODE_ON");
            result.putBoolean("RESULT", false);
            result.putString("EXCEPTION", "AIR_PLANE_MODE_ON");
            return result;
        }
        // An empty slot yields -1000 from getSubId, which fails the active check below.
        int subId = getSubId(slot);
        if (!SubscriptionManager.from(this.mContext).isActiveSubId(subId)) {
            CustLog.logDebug("Impl-", "DevicePhoneManagerImpl", "SUBSCRIPTION_INACTIVE");
            result.putBoolean("RESULT", false);
            result.putString("EXCEPTION", "SUBSCRIPTION_INACTIVE");
            return result;
        }
        SubscriptionManager.from(this.mContext).setDefaultVoiceSubId(subId);
        // Stores the slot index, not the subscription id, under multi_sim_voice_prompt.
        Settings.Global.putInt(this.mContext.getContentResolver(), "multi_sim_voice_prompt", slot);
        result.putBoolean("RESULT", true);
        result.putString("EXCEPTION", null);
        CustLog.logDebug("Impl-", "DevicePhoneManagerImpl", "setDefaultVoiceSubId():  " + subId);
        // The broadcast goes out only after both settings are written and carries the slot index.
        // Because a permission is passed, only receivers holding it get the intent.
        Intent intent = new Intent("oplus.intent.action.ACTION_DEFAULT_VOICE_SUBSCRIPTION_CHANGED");
        intent.putExtra("slotId", slot);
        this.mContext.sendBroadcast(intent, "oplus.permission.OPLUS_COMPONENT_SAFE");
        return result;
    }

    /**
     * Thrown errors are logged and reported as false.
     */
    @Override
    public boolean setForwardCallSettingDisabled(ComponentName admin, boolean isDisabled) {
        PermissionHelper.getInstance().checkPermission();
        CustLog.logDebug("Impl-", "DevicePhoneManagerImpl", "setForwardCallSettingDisabled , disable:" + isDisabled);
        try {
            return this.mOplusCustomizePhoneManager.propSetCallForwardSettingDisabled(isDisabled);
        } catch (Throwable ex) {
            CustLog.logError("Impl-", "setForwardCallSettingDisabled", "msg: " + ex);
            return false;
        }
    }

    /**
     * Guarded forward; it also returns false when the manager is absent.
     */
    @Override
    public boolean setIncomingThirdCallDisabled(ComponentName admin, boolean isDisabled) {
        PermissionHelper.getInstance().checkPermission();
        OplusCustomizePhoneManager oplusCustomizePhoneManager = this.mOplusCustomizePhoneManager;
        if (oplusCustomizePhoneManager != null) {
            return oplusCustomizePhoneManager.setIncomingThirdCallDisabled(admin, isDisabled);
        }
        return false;
    }

    @Override
    public boolean setNonEmergencyCallDisabled(ComponentName admin, boolean isDisabled) {
        PermissionHelper.getInstance().checkPermission();
        CustLog.logDebug("Impl-", "DevicePhoneManagerImpl", "setNonEmergencyCallDisabled , disable:" + isDisabled);
        try {
            return this.mOplusCustomizePhoneManager.propSetNonEmergencyCallDisabled(isDisabled);
        } catch (Throwable ex) {
            CustLog.logError("Impl-", "setNonEmergencyCallDisabled", "msg: " + ex);
            return false;
        }
    }

    /**
     * Stored through ConfigStore rather than the manager. The flag is written as the text true or
     * false, and the method returns true unless setProperty throws.
     */
    @Override
    public boolean setOutgoingThirdCallDisabled(ComponentName admin, boolean isDisabled) {
        PermissionHelper.getInstance().checkPermission();
        try {
            CustLog.logInfo("Impl-", "DevicePhoneManagerImpl", "setOutgoingThirdCallDisabled: " + isDisabled);
            ConfigStore.setProperty(OPLUS_DISABLE_OUTGOING_THIRDCALL_PROPERTY, Boolean.toString(isDisabled));
            return true;
        } catch (Exception ex) {
            CustLog.logError("Impl-", "DevicePhoneManagerImpl", "setOutgoingThirdCallDisabled error :" + ex.getMessage());
            return false;
        }
    }

    /**
     * limitNumber must be at least 1, or the method returns false and writes nothing. The period
     * is stored first through propSetCallLimitTime and, only if that succeeds, the count; a
     * failure at the count step leaves the new period in place.
     */
    @Override
    public boolean setPhoneCallLimitation(ComponentName admin, boolean isOutgoing, int limitNumber, int dateType) {
        PermissionHelper.getInstance().checkPermission();
        CustLog.logDebug("Impl-", "DevicePhoneManagerImpl", "setPhoneCallLimitation , isOutgoing:" + isOutgoing + ",limitNumber:" + limitNumber + ", dateType:" + dateType);
        // The || skips propSetCallLimitTime entirely for a bad limitNumber. The call sits outside
        // the try, so anything it throws reaches the caller instead of becoming false.
        if (limitNumber < 1 || !this.mOplusCustomizePhoneManager.propSetCallLimitTime(isOutgoing, dateType)) {
            return false;
        }
        try {
            return this.mOplusCustomizePhoneManager.propSetPhoneCallLimitation(isOutgoing, limitNumber);
        } catch (Throwable ex) {
            CustLog.logError("Impl-", "setPhoneCallLimitation", "msg: " + ex);
            return false;
        }
    }

    /**
     * Guarded forward that returns the manager's result, or false when there is no manager.
     */
    @Override
    public boolean setRoamingCallDisabled(ComponentName admin, boolean isDisabled) {
        PermissionHelper.getInstance().checkPermission();
        OplusCustomizePhoneManager oplusCustomizePhoneManager = this.mOplusCustomizePhoneManager;
        if (oplusCustomizePhoneManager != null) {
            return oplusCustomizePhoneManager.setRoamingCallDisabled(admin, isDisabled);
        }
        return false;
    }

    /**
     * limitNumber is passed through with no range check here.
     */
    @Override
    public void setSlot1SmsLimitation(ComponentName admin, int limitNumber) throws RemoteException {
        PermissionHelper.getInstance().checkPermission();
        this.mOplusCustomizePhoneManager.setSlot1SmsLimitation(admin, limitNumber);
    }

    @Override
    public void setSlot1SmsReceiveDisabled(ComponentName admin, boolean isDisable) {
        PermissionHelper.getInstance().checkPermission();
        this.mOplusCustomizePhoneManager.setSlot1SmsReceiveDisabled(admin, isDisable);
    }

    @Override
    public void setSlot1SmsSendDisabled(ComponentName admin, boolean isDisable) {
        PermissionHelper.getInstance().checkPermission();
        this.mOplusCustomizePhoneManager.setSlot1SmsSendDisabled(admin, isDisable);
    }

    /**
     * Second-slot counterparts of the slot-1 SMS forwards, with the same unguarded pass-through of
     * arguments.
     */
    @Override
    public void setSlot2SmsLimitation(ComponentName admin, int limitNumber) throws RemoteException {
        PermissionHelper.getInstance().checkPermission();
        this.mOplusCustomizePhoneManager.setSlot2SmsLimitation(admin, limitNumber);
    }

    @Override
    public void setSlot2SmsReceiveDisabled(ComponentName admin, boolean isDisable) {
        PermissionHelper.getInstance().checkPermission();
        this.mOplusCustomizePhoneManager.setSlot2SmsReceiveDisabled(admin, isDisable);
    }

    @Override
    public void setSlot2SmsSendDisabled(ComponentName admin, boolean isDisable) {
        PermissionHelper.getInstance().checkPermission();
        this.mOplusCustomizePhoneManager.setSlot2SmsSendDisabled(admin, isDisable);
    }

    /**
     * Writes the flag first and then switches the slot's UICC applications, so the stored state is
     * written even if the subscription lookup or the switch fails. slot is a zero-based index
     * appended to the property prefix.
     */
    @Override
    public void setSlotDisabled(ComponentName admin, int slot, boolean isDisabled) {
        PermissionHelper.getInstance().checkPermission();
        if (isDisabled) {
            ConfigStore.setProperty(OPLUS_DISABLE_SLOT_PROPERTY + slot, "true");
        } else {
            ConfigStore.setProperty(OPLUS_DISABLE_SLOT_PROPERTY + slot, "false");
        }
        if (isDisabled) {
            // If no subscription matches, INVALID_SUBSCRIPTION_ID is passed on, and any resulting
            // failure is logged inside deactivateSubId.
            int subId = getSubIdForSlotId(slot);
            // deactivateSubId already catches platform errors, so this catch mainly sees whatever
            // its permission check throws, since that check runs outside the inner try.
            try {
                deactivateSubId(subId);
            } catch (Exception e) {
                CustLog.logDebug("Impl-", "DevicePhoneManagerImpl", "deactivateSubId:err!");
            }
        } else {
            int subId = getSubIdForSlotId(slot);
            try {
                activateSubId(subId);
            } catch (Exception e) {
                CustLog.logDebug("Impl-", "DevicePhoneManagerImpl", "activateSubId:err!");
            }
        }
    }

    /**
     * Accepts only codes 0, 1 and 2; for any other code it returns without writing. An outgoing
     * limit writes its deadline and count to the outgoing keys and returns; otherwise the incoming
     * keys get them. limitNumber is stored as given, without the at-least-1 check used for calls.
     */
    @Override
    public void setSlotOneSmsLimitation(ComponentName admin, boolean isOutgoing, int limitType, int limitNumber) throws RemoteException {
        PermissionHelper.getInstance().checkPermission();
        if (limitType == CALL_LIMIT_BY_DAY || limitType == CALL_LIMIT_BY_WEEK || limitType == CALL_LIMIT_BY_MONTH) {
            if (isOutgoing) {
                // The deadline is absolute: a day code at now = 1,000,000 stores 1,000,000 +
                // 86,400,000 = 87,400,000.
                ConfigStore.setProperty("persist.sys.sms.slot1.outgoing.limitation.time", Long.toString(transDateTypeToTime(limitType)));
                ConfigStore.setProperty("persist.sys.oem_p_sst", Integer.toString(limitNumber));
                return;
            }
            ConfigStore.setProperty("persist.sys.sms.slot1.incoming.limitation.time", Long.toString(transDateTypeToTime(limitType)));
            ConfigStore.setProperty("persist.sys.oem_p_rrt", Integer.toString(limitNumber));
        }
    }

    /**
     * Delegates to setSlotDisabled with index 1, so the property write and the subscription switch
     * are the same as for any slot.
     */
    @Override
    public void setSlotTwoDisabled(ComponentName admin, boolean isDisabled) {
        PermissionHelper.getInstance().checkPermission();
        setSlotDisabled(admin, SLOT_TWO, isDisabled);
    }

    /**
     * Same flow as setSlotOneSmsLimitation, but it writes the slot2 and oem_s keys instead.
     */
    @Override
    public void setSlotTwoSmsLimitation(ComponentName admin, boolean isOutgoing, int limitType, int limitNumber) throws RemoteException {
        PermissionHelper.getInstance().checkPermission();
        if (limitType == CALL_LIMIT_BY_DAY || limitType == CALL_LIMIT_BY_WEEK || limitType == CALL_LIMIT_BY_MONTH) {
            if (isOutgoing) {
                ConfigStore.setProperty("persist.sys.sms.slot2.outgoing.limitation.time", Long.toString(transDateTypeToTime(limitType)));
                ConfigStore.setProperty("persist.sys.oem_s_sst", Integer.toString(limitNumber));
                return;
            }
            ConfigStore.setProperty("persist.sys.sms.slot2.incoming.limitation.time", Long.toString(transDateTypeToTime(limitType)));
            ConfigStore.setProperty("persist.sys.oem_s_rrt", Integer.toString(limitNumber));
        }
    }

    /**
     * Like setOutgoingThirdCallDisabled, it writes the flag as the text true or false and returns
     * true unless setProperty throws.
     */
    @Override
    public boolean setVideoCallDisabled(ComponentName admin, boolean isNeedDisable) {
        PermissionHelper.getInstance().checkPermission();
        try {
            CustLog.logInfo("Impl-", "DevicePhoneManagerImpl", "setVideoCallDisabled:" + isNeedDisable);
            ConfigStore.setProperty(OPLUS_DISABLE_VIDEO_CALL_PROPERTY, Boolean.toString(isNeedDisable));
            return true;
        } catch (Exception ex) {
            CustLog.logError("Impl-", "DevicePhoneManagerImpl", "setVideoCallDisabled error :" + ex.getMessage());
            return false;
        }
    }

    /**
     * Guarded forwards for per-slot voice settings: each of the four returns the manager's result,
     * or false when the manager is null.
     */
    @Override
    public boolean setVoiceIncomingDisabledforSlot1(ComponentName admin, boolean isDisabled) {
        PermissionHelper.getInstance().checkPermission();
        OplusCustomizePhoneManager oplusCustomizePhoneManager = this.mOplusCustomizePhoneManager;
        if (oplusCustomizePhoneManager != null) {
            return oplusCustomizePhoneManager.setVoiceIncomingDisabledforSlot1(admin, isDisabled);
        }
        return false;
    }

    @Override
    public boolean setVoiceIncomingDisabledforSlot2(ComponentName admin, boolean isDisabled) {
        PermissionHelper.getInstance().checkPermission();
        OplusCustomizePhoneManager oplusCustomizePhoneManager = this.mOplusCustomizePhoneManager;
        if (oplusCustomizePhoneManager != null) {
            return oplusCustomizePhoneManager.setVoiceIncomingDisabledforSlot2(admin, isDisabled);
        }
        return false;
    }

    @Override
    public boolean setVoiceOutgoingDisabledforSlot1(ComponentName admin, boolean isDisabled) {
        PermissionHelper.getInstance().checkPermission();
        OplusCustomizePhoneManager oplusCustomizePhoneManager = this.mOplusCustomizePhoneManager;
        if (oplusCustomizePhoneManager != null) {
            return oplusCustomizePhoneManager.setVoiceOutgoingDisabledforSlot1(admin, isDisabled);
        }
        return false;
    }

    @Override
    public boolean setVoiceOutgoingDisabledforSlot2(ComponentName admin, boolean isDisabled) {
        PermissionHelper.getInstance().checkPermission();
        OplusCustomizePhoneManager oplusCustomizePhoneManager = this.mOplusCustomizePhoneManager;
        if (oplusCustomizePhoneManager != null) {
            return oplusCustomizePhoneManager.setVoiceOutgoingDisabledforSlot2(admin, isDisabled);
        }
        return false;
    }
}

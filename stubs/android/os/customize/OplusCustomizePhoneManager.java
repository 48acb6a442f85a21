/* Stand-in for the device framework's android.os.customize.OplusCustomizePhoneManager (not part of the app). */
package android.os.customize;

import android.content.ComponentName;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OplusCustomizePhoneManager {
    private static final OplusCustomizePhoneManager INSTANCE = new OplusCustomizePhoneManager();
    private final Map<String, Object> values = new HashMap<>();

    public static OplusCustomizePhoneManager getInstance(Context context) {
        return INSTANCE;
    }

    private synchronized boolean put(String key, Object value) {
        values.put(key, value);
        return true;
    }

    private synchronized boolean flag(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    /** The limit kept under key; -1 (no limit) when none is set. */
    private synchronized int limit(String key) {
        Object value = values.get(key);
        return value == null ? -1 : (Integer) value;
    }

    private synchronized void remove(String key) {
        values.remove(key);
    }

    private static String dir(boolean isOutgoing) {
        return isOutgoing ? ".out" : ".in";
    }

    /** No call to answer or end on a device with no telephony framework. */
    public void answerRingingCall() {
    }

    public void endCall(ComponentName admin) {
    }

    public boolean propEnablePhoneCallLimit(boolean isEnable, boolean isOutgoing) {
        return put("callLimitEnabled" + dir(isOutgoing), isEnable);
    }

    public boolean isEnablePhoneCallLimit(boolean isOutgoing) {
        return flag("callLimitEnabled" + dir(isOutgoing));
    }

    public boolean propSetCallLimitTime(boolean isOutgoing, int dateType) {
        return put("callLimitTime" + dir(isOutgoing), dateType);
    }

    public boolean propSetPhoneCallLimitation(boolean isOutgoing, int limitNumber) {
        return put("callLimit" + dir(isOutgoing), limitNumber);
    }

    public int propGetPhoneCallLimitation(boolean isOutgoing) {
        return limit("callLimit" + dir(isOutgoing));
    }

    public boolean propRemoveCallLimitation(boolean isOutgoing) {
        remove("callLimit" + dir(isOutgoing));
        remove("callLimitTime" + dir(isOutgoing));
        return true;
    }

    public boolean propSetCallForwardSettingDisabled(boolean isDisabled) {
        return put("callForwardDisabled", isDisabled);
    }

    public boolean propSetNonEmergencyCallDisabled(boolean isDisabled) {
        return put("nonEmergencyCallDisabled", isDisabled);
    }

    public boolean getPropSetNonEmergencyCallDisabled() {
        return flag("nonEmergencyCallDisabled");
    }

    public boolean setRoamingCallDisabled(ComponentName admin, boolean isDisabled) {
        return put("roamingCallDisabled", isDisabled);
    }

    public boolean isRoamingCallDisabled(ComponentName admin) {
        return flag("roamingCallDisabled");
    }

    public boolean setIncomingThirdCallDisabled(ComponentName admin, boolean isDisabled) {
        return put("incomingThirdCallDisabled", isDisabled);
    }

    public void setSlot1SmsLimitation(ComponentName admin, int limitNumber) {
        put("smsLimit1", limitNumber);
    }

    public void setSlot2SmsLimitation(ComponentName admin, int limitNumber) {
        put("smsLimit2", limitNumber);
    }

    public int getSlot1SmsLimitation(ComponentName admin, boolean isRefresh) {
        return limit("smsLimit1");
    }

    public int getSlot2SmsLimitation(ComponentName admin, boolean isRefresh) {
        return limit("smsLimit2");
    }

    public void removeSlot1SmsLimitation(ComponentName admin, boolean isRefresh) {
        remove("smsLimit1");
    }

    public void removeSlot2SmsLimitation(ComponentName admin, boolean isRefresh) {
        remove("smsLimit2");
    }

    public void removeSmsLimitation(ComponentName admin) {
        remove("smsLimit1");
        remove("smsLimit2");
    }

    public void setSlot1SmsReceiveDisabled(ComponentName admin, boolean isDisable) {
        put("smsReceiveDisabled1", isDisable);
    }

    public void setSlot1SmsSendDisabled(ComponentName admin, boolean isDisable) {
        put("smsSendDisabled1", isDisable);
    }

    public void setSlot2SmsReceiveDisabled(ComponentName admin, boolean isDisable) {
        put("smsReceiveDisabled2", isDisable);
    }

    public void setSlot2SmsSendDisabled(ComponentName admin, boolean isDisable) {
        put("smsSendDisabled2", isDisable);
    }

    public boolean setVoiceIncomingDisabledforSlot1(ComponentName admin, boolean isDisabled) {
        return put("voiceIncomingDisabled1", isDisabled);
    }

    public boolean setVoiceIncomingDisabledforSlot2(ComponentName admin, boolean isDisabled) {
        return put("voiceIncomingDisabled2", isDisabled);
    }

    public boolean setVoiceOutgoingDisabledforSlot1(ComponentName admin, boolean isDisabled) {
        return put("voiceOutgoingDisabled1", isDisabled);
    }

    public boolean setVoiceOutgoingDisabledforSlot2(ComponentName admin, boolean isDisabled) {
        return put("voiceOutgoingDisabled2", isDisabled);
    }
}

package app.cytatia;

import android.content.ComponentName;
import android.os.Bundle;
import app.cytatia.PreciseCallStateListener;

interface IDevicePhoneManager {
    void addPreciseCallStateChangedCallback(PreciseCallStateListener listener);
    void answerRingingCall(in ComponentName admin);
    boolean enablePhoneCallLimit(in ComponentName admin, boolean isEnable, boolean isOutgoing);
    void endCall(in ComponentName admin);
    int getDefaultVoiceCard(in ComponentName admin);
    int getPhoneCallLimitation(in ComponentName admin, boolean isOutgoing);
    int getSlot1SmsLimitation(in ComponentName admin, boolean isRefresh);
    int getSlot2SmsLimitation(in ComponentName admin, boolean isRefresh);
    boolean isEnablePhoneCallLimit(in ComponentName admin, boolean isOutgoing);
    boolean isNonEmergencyCallDisabled(in ComponentName admin);
    boolean isRoamingCallDisabled(in ComponentName admin);
    boolean isSlotDisabled(in ComponentName admin, int slot);
    boolean isSlotTwoDisabled(in ComponentName admin);
    boolean removePhoneCallLimitation(in ComponentName admin, boolean isOutgoing);
    void removePreciseCallStateChangedCallback(PreciseCallStateListener listener);
    void removeSlot1SmsLimitation(in ComponentName admin, boolean isRefresh);
    void removeSlot2SmsLimitation(in ComponentName admin, boolean isRefresh);
    void removeSmsLimitation(in ComponentName admin);
    Bundle setDefaultVoiceCard(in ComponentName admin, int slot);
    boolean setForwardCallSettingDisabled(in ComponentName admin, boolean isDisabled);
    boolean setIncomingThirdCallDisabled(in ComponentName admin, boolean isDisabled);
    boolean setNonEmergencyCallDisabled(in ComponentName admin, boolean isDisabled);
    boolean setOutgoingThirdCallDisabled(in ComponentName admin, boolean isDisabled);
    boolean setPhoneCallLimitation(in ComponentName admin, boolean isOutgoing, int limitNumber, int dateType);
    boolean setRoamingCallDisabled(in ComponentName admin, boolean isDisabled);
    void setSlot1SmsLimitation(in ComponentName admin, int limitNumber);
    void setSlot1SmsReceiveDisabled(in ComponentName admin, boolean isDisable);
    void setSlot1SmsSendDisabled(in ComponentName admin, boolean isDisable);
    void setSlot2SmsLimitation(in ComponentName admin, int limitNumber);
    void setSlot2SmsReceiveDisabled(in ComponentName admin, boolean isDisable);
    void setSlot2SmsSendDisabled(in ComponentName admin, boolean isDisable);
    void setSlotDisabled(in ComponentName admin, int slot, boolean isDisabled);
    void setSlotOneSmsLimitation(in ComponentName admin, boolean isOutgoing, int limitType, int limitNumber);
    void setSlotTwoDisabled(in ComponentName admin, boolean isDisabled);
    void setSlotTwoSmsLimitation(in ComponentName admin, boolean isOutgoing, int limitType, int limitNumber);
    boolean setVideoCallDisabled(in ComponentName admin, boolean isNeedDisable);
    boolean setVoiceIncomingDisabledforSlot1(in ComponentName admin, boolean isDisabled);
    boolean setVoiceIncomingDisabledforSlot2(in ComponentName admin, boolean isDisabled);
    boolean setVoiceOutgoingDisabledforSlot1(in ComponentName admin, boolean isDisabled);
    boolean setVoiceOutgoingDisabledforSlot2(in ComponentName admin, boolean isDisabled);
}

/*
 * Reacts to USB state broadcasts. When the connection is configured and the receiver runs as the
 * system user, it reapplies the ADB policy held by the enterprise restriction manager. Any
 * exception during that handling is caught and printed, so it does not leave onReceive.
 */
package com.oplus.customize.coreapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import cust.core.CustLog;

import com.oplus.enterprise.mdmcoreservice.manager.DeviceRestrictionManager;

public class USBStateReceiver extends BroadcastReceiver {

    public final void updateAdbStatus(Context context) {
        DeviceRestrictionManager deviceRestrictionManager = DeviceRestrictionManager.getInstance(context);
        if (deviceRestrictionManager == null) {
            return;
        }
        // If the policy asks to suppress the USB dialog and keep ADB on, ADB is enabled.
        // Otherwise, an ADB-disabled state that is already reported is set again, and an enabled
        // state is left alone.
        if (deviceRestrictionManager.isDisableUSBDialogAndEnableAdb()) {
            CustLog.logInfo("Impl-", "USBStateReceiver", "set adb status to enable");
            deviceRestrictionManager.setAdbDisabled(null, false);
        }else {
            if (deviceRestrictionManager.isAdbDisabled(null)){
                CustLog.logInfo("Impl-", "USBStateReceiver", "set adb status to disable");
                deviceRestrictionManager.setAdbDisabled(null, true);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_STATE.equals(action)) {
                try {
                    boolean connected = intent.getBooleanExtra(UsbManager.USB_CONNECTED, false);
                    boolean configured = intent.getBooleanExtra(UsbManager.USB_CONFIGURED, false);
                    CustLog.logInfo("Common-", "USBStateReceiver", "receive USB_STATE broadcast, connected: " + connected + ", configured: " + configured);
                    // A connected but unconfigured event only logs, and the policy check runs once
                    // the configured flag is true.
                    if (configured) {
                        if (context != null) {
                            if (context.getUser().isSystem()) {
                                updateAdbStatus(context);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

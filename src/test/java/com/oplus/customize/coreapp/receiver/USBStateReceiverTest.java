/*
 * Checks that USB state broadcasts re-enable adb only when the enable-adb policy is on and the
 * broadcast reports USB as configured.
 */
package com.oplus.customize.coreapp.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import com.oplus.customize.coreapp.service.InitService;
import com.oplus.enterprise.mdmcoreservice.manager.DeviceRestrictionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = testutil.ShadowServiceManager.class)
public class USBStateReceiverTest {

    /**
     * Sends a USB state broadcast with connected always true and the given configured flag, then
     * drains the main looper so receivers handle it.
     */
    private void usbState(Application app, boolean configured) {
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_STATE)
                .putExtra(UsbManager.USB_CONNECTED, true).putExtra(UsbManager.USB_CONFIGURED, configured));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void configuredUsbReappliesAdbPolicy() {
        Application app = RuntimeEnvironment.getApplication();
        // InitService is created before any broadcast, because the checks below depend on a
        // receiver answering the USB state.
        Robolectric.buildService(InitService.class).create();
        DeviceRestrictionManager restrictions = DeviceRestrictionManager.getInstance(app);
        // adb starts disabled, so any later false reading comes from the receiver.
        restrictions.setAdbDisabled(null, true);

        // Without the enable-adb policy a disabled adb stays disabled.
        restrictions.disableUSBDialogAndEnableAdb(false);
        usbState(app, true);
        assertTrue(restrictions.isAdbDisabled(null));

        // With it, adb is turned on once USB is configured, not merely connected.
        restrictions.disableUSBDialogAndEnableAdb(true);
        // Connected but not configured: adb stays disabled even with the policy on.
        usbState(app, false);
        assertTrue(restrictions.isAdbDisabled(null));
        usbState(app, true);
        assertFalse(restrictions.isAdbDisabled(null));
    }
}

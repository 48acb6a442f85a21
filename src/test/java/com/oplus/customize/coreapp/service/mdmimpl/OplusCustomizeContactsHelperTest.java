/*
 * Checks how the helper picks a SIM contacts URI for a slot index. It returns nothing without
 * READ_PHONE_STATE and the plain adn URI on a single-modem device. On a multi-modem device the URI
 * carries the subscription id of the slot's active subscription.
 */
package com.oplus.customize.coreapp.service.mdmimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.Uri;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

@RunWith(RobolectricTestRunner.class)
public class OplusCustomizeContactsHelperTest {

    @Test
    public void simContactsUriPerSimAndSubscription() {
        Application app = RuntimeEnvironment.getApplication();
        // Two active subscriptions: id 5 in slot 0 and id 9 in slot 1.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(5).setSimSlotIndex(0).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(9).setSimSlotIndex(1).buildSubscriptionInfo());
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setActiveModemCount(1);
        // Without READ_PHONE_STATE the helper returns null even for a slot that has a
        // subscription.
        assertNull(OplusCustomizeContactsHelper.getSimContactsUri(app, 0));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With one modem the subscription id is left out of the URI.
        assertEquals(Uri.parse("content://icc/adn"), OplusCustomizeContactsHelper.getSimContactsUri(app, 0));

        shadowOf(telephony).setActiveModemCount(2);
        // With two modems, slot 1 resolves to subscription 9, giving the subId/9 path; slot 2 has
        // no subscription and yields null.
        assertEquals(Uri.parse("content://icc/adn/subId/9"), OplusCustomizeContactsHelper.getSimContactsUri(app, 1));
        assertNull(OplusCustomizeContactsHelper.getSimContactsUri(app, 2));
    }
}

/*
 * Tests the phone-policy service through the client manager, the framework-side manager and the
 * binder interface from the registry that CoreBinder.publish fills. Most policies are read back as
 * persistent system properties or through the binder's getters, and limits read -1 once removed.
 * The service registers a TelephonyCallback with TelephonyManager and passes each precise call
 * state as a Bundle to every registered listener. A listener whose call throws DeadObjectException
 * is dropped.
 */
package com.oplus.enterprise.mdmcoreservice.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.PreciseCallState;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;

import app.cytatia.IDevicePhoneManager;
import app.cytatia.PreciseCallStateListener;

import com.oplus.customize.coreapp.manager.OplusDevicePhoneManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;

import testutil.CoreBinder;
import testutil.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServiceManager.class)
public class DevicePhoneManagerTest {
    private static final String SERVICE = "com.oplus.customize.coreapp.service.mdmimpl.DevicePhoneManager";
    private Context context;
    private IDevicePhoneManager binder;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        binder = IDevicePhoneManager.Stub.asInterface(CoreBinder.publish(context).getService(SERVICE));
    }

    @Test
    public void managementAppSwitchesCallsAndSlots() throws Exception {
        // Writes go through both client managers; the assertions then read them through the binder
        // and system properties.
        DevicePhoneManager manager = DevicePhoneManager.getInstance(context);
        assertTrue(manager.setRoamingCallDisabled(null, true));
        assertTrue(manager.setVideoCallDisabled(null, true));
        manager.setSlotTwoDisabled(null, true);
        OplusDevicePhoneManager.getInstance(context).setOutgoingThirdCallDisabled(true);

        assertTrue(binder.isRoamingCallDisabled(null));
        assertTrue(binder.isSlotTwoDisabled(null));
        assertEquals("true", SystemProperties.get("persist.sys.oem_t_disable_vt"));
        assertEquals("true", SystemProperties.get("persist.sys.oem_t_disable_outgoing_thirdcall"));

        // The value 3 set here is what the getter returns; after removal the getter reports -1.
        assertTrue(binder.setPhoneCallLimitation(null, true, 3, 1));
        assertEquals(3, binder.getPhoneCallLimitation(null, true));
        assertTrue(binder.removePhoneCallLimitation(null, true));
        assertEquals(-1, binder.getPhoneCallLimitation(null, true));
        // The SMS limit of 7 is read back, and removeSmsLimitation resets the getter to -1.
        binder.setSlot1SmsLimitation(null, 7);
        assertEquals(7, binder.getSlot1SmsLimitation(null, false));
        binder.removeSmsLimitation(null);
        assertEquals(-1, binder.getSlot1SmsLimitation(null, false));
    }

    @Test
    public void callerOfAnotherUidIsRefused() {
        ShadowBinder.setCallingUid(android.os.Process.myUid() + 1);
        assertThrows(SecurityException.class, () -> binder.setSlotTwoDisabled(null, true));
    }

    @Test
    public void slotNumbersAndLimitRules() throws Exception {
        // Slots are 0-based: slot 0 is the first card, isSlotTwoDisabled reads slot 1.
        binder.setSlotDisabled(null, 1, false);
        // Disabling slot 0 writes the slot0 property and leaves slot 1 alone, so isSlotTwoDisabled
        // stays false.
        binder.setSlotDisabled(null, 0, true);
        assertEquals("true", SystemProperties.get("persist.sys.oem_disable_slot0"));
        assertTrue(binder.isSlotDisabled(null, 0));
        assertFalse(binder.isSlotTwoDisabled(null));
        binder.setSlotDisabled(null, 0, false);
        assertFalse(binder.isSlotDisabled(null, 0));

        // A call limit below 1 is refused.
        assertFalse(binder.setPhoneCallLimitation(null, false, 0, 0));

        // SMS limit periods: 0 a day, 1 a week, 2 thirty days, as an expiry time; others write nothing.
        long before = System.currentTimeMillis();
        binder.setSlotOneSmsLimitation(null, true, 1, 5);
        // The boolean picks the direction, true for the outgoing expiry and false for the incoming
        // one, and the count goes to a separate property per slot and direction.
        binder.setSlotTwoSmsLimitation(null, false, 2, 9);
        binder.setSlotTwoSmsLimitation(null, true, 0, 4);
        long after = System.currentTimeMillis();
        assertExpiry("persist.sys.sms.slot1.outgoing.limitation.time", before, after, 604800000L);
        assertEquals("5", SystemProperties.get("persist.sys.oem_p_sst"));
        assertExpiry("persist.sys.sms.slot2.incoming.limitation.time", before, after, 2592000000L);
        assertEquals("9", SystemProperties.get("persist.sys.oem_s_rrt"));
        assertExpiry("persist.sys.sms.slot2.outgoing.limitation.time", before, after, 86400000L);
        // Period 3 is outside the accepted range, so the slot 1 incoming count property stays an
        // empty string.
        binder.setSlotOneSmsLimitation(null, false, 3, 8);
        assertEquals("", SystemProperties.get("persist.sys.oem_p_rrt"));
    }

    /**
     * Any expiry from before + period to after + period passes, since the service reads the clock
     * somewhere between the two test readings.
     */
    private static void assertExpiry(String key, long before, long after, long period) {
        long expiry = Long.parseLong(SystemProperties.get(key));
        assertTrue(key + "=" + expiry, expiry >= before + period && expiry <= after + period);
    }

    @Test
    public void defaultVoiceCardIsRefusedInAirplaneMode() throws Exception {
        // With airplane_mode_on at 1, setDefaultVoiceCard fails before writing any voice setting,
        // so multi_sim_voice_prompt stays unset.
        Settings.Global.putInt(context.getContentResolver(), "airplane_mode_on", 1);
        Bundle result = binder.setDefaultVoiceCard(null, 1);
        assertFalse(result.getBoolean("RESULT"));
        assertEquals("AIR_PLANE_MODE_ON", result.getString("EXCEPTION"));
        assertNull(Settings.Global.getString(context.getContentResolver(), "multi_sim_voice_prompt"));

        // With airplane mode off, slot 1 has no active subscription here, so the call fails later
        // with SUBSCRIPTION_INACTIVE.
        Settings.Global.putInt(context.getContentResolver(), "airplane_mode_on", 0);
        result = binder.setDefaultVoiceCard(null, 1);
        assertEquals("SUBSCRIPTION_INACTIVE", result.getString("EXCEPTION"));
    }

    /** A listener of this process, as a management app writes one. */
    private static class Listener extends PreciseCallStateListener.Stub {
        /**
         * Bundles the service delivered, in arrival order.
         */
        final List<Bundle> received = new ArrayList<>();
        /**
         * When set, the next callback throws DeadObjectException, as a call into a dead remote
         * process does.
         */
        boolean dead;

        @Override
        public IBinder asBinder() {
            // Returning itself makes asInterface on this stub give back the same local listener.
            return this;
        }

        @Override
        public void OnCustPreciseCallStateChanged(Bundle bundle) throws DeadObjectException {
            if (dead) {
                throw new DeadObjectException();
            }
            received.add(bundle);
        }
    }

    @Test
    public void callStateReachesCallbacksAsBundleAndDeadOnesAreDropped() throws Exception {
        Listener live = new Listener();
        Listener dying = new Listener();
        // The binder's own transaction code hands a listener over as asInterface of its binder.
        binder.addPreciseCallStateChangedCallback(PreciseCallStateListener.Stub.asInterface(live));
        // dying is passed as the listener object itself rather than through asInterface.
        binder.addPreciseCallStateChangedCallback(dying);
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        // The service's callback is taken from TelephonyManager so the test can push call states
        // into it.
        TelephonyCallback.PreciseCallStateListener phone =
                (TelephonyCallback.PreciseCallStateListener) shadowOf(telephony).getLastTelephonyCallback();

        // The first two constructor arguments come back as ringingCallState and
        // foregroundCallState, and the fourth as disconnectCause.
        phone.onPreciseCallStateChanged(new PreciseCallState(5, 1, 0, 0, 0));
        assertEquals(1, live.received.size());
        assertEquals(5, live.received.get(0).getInt("ringingCallState"));
        assertEquals(1, live.received.get(0).getInt("foregroundCallState"));
        assertEquals(1, dying.received.size());

        // One throwing delivery drops dying for good: clearing the flag afterwards does not bring
        // it back, so it keeps its single bundle while live receives all three.
        dying.dead = true;
        phone.onPreciseCallStateChanged(new PreciseCallState(0, 2, 0, 0, 0));
        dying.dead = false;
        phone.onPreciseCallStateChanged(new PreciseCallState(0, 0, 0, 16, 0));
        assertEquals(3, live.received.size());
        assertEquals(16, live.received.get(2).getInt("disconnectCause"));
        assertEquals(1, dying.received.size());

        // Removal also goes through asInterface, and afterwards live receives no fourth state.
        binder.removePreciseCallStateChangedCallback(PreciseCallStateListener.Stub.asInterface(live));
        phone.onPreciseCallStateChanged(new PreciseCallState(0, 0, 0, 0, 0));
        assertEquals(3, live.received.size());
        assertEquals(1, dying.received.size());
    }
}

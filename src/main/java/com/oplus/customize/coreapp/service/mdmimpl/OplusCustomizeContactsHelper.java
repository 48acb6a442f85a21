/*
 * Maps a SIM slot index to the content URI for that SIM's ADN contacts and classifies contact
 * column names by value type. getSimContactsUri returns a per-subscription URI on two-modem
 * devices and the plain ADN URI otherwise. It returns null on an invalid slot, missing phone-state
 * permission, no active subscription or any exception.
 */
package com.oplus.customize.coreapp.service.mdmimpl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cust.core.CustLog;

import androidx.core.content.ContextCompat;

import com.oplus.customize.coreapp.service.oplusimpl.OplusDeviceSecurityManagerImpl;

public class OplusCustomizeContactsHelper {
    private static final String TAG = "OplusCustomizeContactsHelper";
    /**
     * Static and overwritten on every getSimContactsUri call, so it reflects the most recent call
     * only.
     */
    private static boolean sSupportGemini = false;
    public static final int PHONE_GEMINI_SIM_1 = 0;
    public static final int PHONE_GEMINI_SIM_2 = 1;
    /**
     * Codes returned by checkSimContactsColumnValueType.
     */
    private static int VALUE_TYPE_INTEGER = 1;
    private static int VALUE_TYPE_TEXT = 2;
    private static int VALUE_TYPE_UNKNOWN = -1;

    public static class SimContactsUris {
        public static final Uri adnUri = Uri.parse("content://icc/adn");
        public static final Uri adnSubIdUri = Uri.parse("content://icc/adn/subId/");

        static {
            Uri.parse("content://icc/pbr");
            Uri.parse("content://icc/pbr/subId/");
        }
    }

    /**
     * Matching is exact and case-sensitive, so "email" (singular) or "Name" yields -1, as does
     * null.
     */
    public static int checkSimContactsColumnValueType(String key) {
        int returnValue = VALUE_TYPE_UNKNOWN;
        if (key == null) {
            return VALUE_TYPE_UNKNOWN;
        } else if (TextUtils.equals(key, "_id")) {
            returnValue = VALUE_TYPE_INTEGER;
        } else if (TextUtils.equals(key, "name") || TextUtils.equals(key, "number") || TextUtils.equals(key, "emails") || TextUtils.equals(key, "additionalNumber")) {
            returnValue = VALUE_TYPE_TEXT;
        }
        return returnValue;
    }

    @SuppressLint({"MissingPermission"})
    public static Uri getSimContactsUri(Context context, int simCard) {
        Uri uri;
        CustLog.logDebug("Impl-", TAG, "getSimContactsUri");
        // True only when exactly two modems are active.
        sSupportGemini = TelephonyManager.from(context).getActiveModemCount() == 2;
        // The checks below run under this process's identity instead of the caller's, and the
        // finally block restores the caller on every return path.
        long callingId = Binder.clearCallingIdentity();
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            boolean hasActiveSub = sm.getActiveSubscriptionInfoCount() > 0;
            // Slot must be 0 or 1 even on single-modem devices, where slot 1 still yields adnUri
            // if any subscription is active.
            if ((simCard != PHONE_GEMINI_SIM_1 && simCard != PHONE_GEMINI_SIM_2) || !hasActiveSub) {
                CustLog.logDebug("Impl-", TAG, "getSimContacts args invalid or simCard not available");
                return null;
            }
            if (!sSupportGemini) {
                uri = SimContactsUris.adnUri;
            } else {
                int subId = OplusDeviceSecurityManagerImpl.getSubId(simCard);
                uri = Uri.withAppendedPath(SimContactsUris.adnSubIdUri, String.valueOf(subId));
            }
            return uri;
        } catch (Exception e) {
            CustLog.logDebug("Impl-", TAG, "getSimContactsUri error");
            return null;
        } finally {
            Binder.restoreCallingIdentity(callingId);
        }
    }
}

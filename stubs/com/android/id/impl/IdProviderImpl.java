/* Stand-in for the device framework's com.android.id.impl.IdProviderImpl (not part of the app). */
package com.android.id.impl;

import android.content.Context;
import android.provider.Settings;

public class IdProviderImpl {
    /** The device's GUID: here the device's own Android id. */
    public String getGUID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

/*
 * Applies a font size level (1 to 5) by mapping it to a float font scale and saving that scale as
 * the persistent system configuration. setFontSize validates the level and calls getFontScales.
 * getFontScales uses createPackageContext and getResFromPackage to find a scale array in the
 * Settings package, falls back to this app's own array, and parses each entry to a float.
 */
package com.oplus.customize.coreapp.service.mdmimpl;

import android.app.ActivityManagerNative;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.RemoteException;

import com.oplus.customize.coreapp.R;

public class FontUtil {
    private static final int FONT_MDM_POLICY_REMOVED = -1;
    private static final int FONT_SIZE_EXTRA_HUGE = 5;
    private static final int FONT_SIZE_HUGE = 4;
    private static final int FONT_SIZE_LARGE = 3;
    private static final int FONT_SIZE_NORMAL = 2;
    private static final int FONT_SIZE_SMALL = 1;
    private static final String SETTINGS_PACKAGE_NAME = "com.android.settings";
    private static final String SETTINGS_RES_FONT_SCALES = "entryvalues_font_size";

    private static Context createPackageContext(Context context, String packageName) {
        try {
            // CONTEXT_IGNORE_SECURITY allows Settings resources to be loaded from this process. A
            // missing package yields null.
            return context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static float[] getFontScales(Context context) {
        String[] fontScalesArray = null;
        Context settingsContext = createPackageContext(context, SETTINGS_PACKAGE_NAME);
        int resId;
        // The lookup runs only when a Settings context exists, and getIdentifier returns 0 for an
        // absent resource, so a result of 0 or less skips to the fallback.
        if (!(settingsContext == null || (resId = getResFromPackage(settingsContext, SETTINGS_PACKAGE_NAME, SETTINGS_RES_FONT_SCALES, "array")) <= 0)) {
            fontScalesArray = settingsContext.getResources().getStringArray(resId);
        }
        // Fall back to this app's own font scale array when Settings does not provide one
        if (fontScalesArray == null) {
            fontScalesArray = context.getResources().getStringArray(R.array.font_scales);
        }
        if (fontScalesArray == null || fontScalesArray.length <= 0) {
            return null;
        }
        float[] fontScales = new float[fontScalesArray.length];
        for (int i = 0; i < fontScalesArray.length; i++) {
            // A non-numeric entry makes Float.parseFloat throw NumberFormatException, which is not
            // caught here or in setFontSize.
            fontScales[i] = Float.parseFloat(fontScalesArray[i]);
        }
        return fontScales;
    }

    /**
     * A null context returns 0, the same value getIdentifier gives for a missing resource.
     */
    private static int getResFromPackage(Context context, String packageName, String name, String defType) {
        if (context != null) {
            return context.getResources().getIdentifier(name, defType, packageName);
        }
        return 0;
    }

    public static boolean setFontSize(Context context, int level) {
        // -1 means the policy was removed, so the size resets to the normal level 2.
        if (level == FONT_MDM_POLICY_REMOVED) {
            level = FONT_SIZE_NORMAL;
        }
        if (level < FONT_SIZE_SMALL || level > FONT_SIZE_EXTRA_HUGE) {
            return false;
        }
        float[] fontScales = getFontScales(context);
        if (fontScales == null || fontScales.length <= 0) {
            return false;
        }
        // Levels start at 1, so level 3 maps to index 2, the third scale, and fails if the array
        // has only two entries.
        int index = level - 1;
        if (index >= fontScales.length) {
            return false;
        }
        // Starting from the current configuration keeps every field except fontScale as it was.
        Configuration currentConfig = context.getResources().getConfiguration();
        currentConfig.fontScale = fontScales[index];
        try {
            ActivityManagerNative.getDefault().updatePersistentConfiguration(currentConfig);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }
}

package settings;

import android.content.ContentResolver;
import android.provider.Settings;

/** Reads the system settings table. */
public class SystemSettings {
    /** The setting's value, or def when it is unset. */
    public static String getString(ContentResolver resolver, String key, String def) {
        String value = Settings.System.getString(resolver, key);
        // Settings.System returns null for a key that was never written, and only then is def
        // returned.
        return value == null ? def : value;
    }
}

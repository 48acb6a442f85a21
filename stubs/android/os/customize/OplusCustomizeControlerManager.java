/* Stand-in for the device framework's android.os.customize.OplusCustomizeControlerManager (not part of the app). */
package android.os.customize;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.List;

public class OplusCustomizeControlerManager {
    private static OplusCustomizeControlerManager sInstance;
    private final Context mContext;
    private int mMaxDelayTimeForCustomizeRebootanim;

    private OplusCustomizeControlerManager(Context context) {
        mContext = context;
    }

    public static synchronized OplusCustomizeControlerManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OplusCustomizeControlerManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    /** The Settings main-menu keys to hide, kept where the Settings app reads them (joined by ':'). */
    public void setCustomSettingsMenu(ComponentName admin, List<String> menuKeys) {
        Settings.Secure.putString(mContext.getContentResolver(), "oplus_customize_settings_main_menu_delete_list",
                menuKeys == null ? "" : TextUtils.join(":", menuKeys));
    }

    public synchronized void setMaxDelayTimeForCustomizeRebootanim(int delayCount) {
        mMaxDelayTimeForCustomizeRebootanim = delayCount;
    }
}

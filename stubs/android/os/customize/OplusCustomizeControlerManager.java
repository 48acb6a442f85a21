/* Stand-in for the device framework's android.os.customize.OplusCustomizeControlerManager (not part of the app). */
package android.os.customize;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class OplusCustomizeControlerManager {
    private static final String SETTINGS_MENU_DELETE_LIST = "oplus_customize_settings_main_menu_delete_list";
    private static OplusCustomizeControlerManager sInstance;
    private final Context mContext;
    private int mMaxDelayTimeForCustomizeRebootanim;
    private final List<String> mAccessibilityServiceWhiteList = new ArrayList<>();
    private final List<String> mInputMethodWhiteList = new ArrayList<>();
    private boolean mDisableKeyguardForgetPassword;
    private int[] mKeyguardPolicy = new int[0];
    private String mCustomAnimationPath;
    private String mCustomSoundPath;

    private OplusCustomizeControlerManager(Context context) {
        mContext = context;
    }

    public static synchronized OplusCustomizeControlerManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OplusCustomizeControlerManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    /** The Settings menu keys to hide, kept in Settings.Secure joined by ':' (empty list: none hidden). */
    public void setCustomSettingsMenu(ComponentName admin, List<String> menus) {
        Settings.Secure.putString(mContext.getContentResolver(), SETTINGS_MENU_DELETE_LIST,
                menus == null || menus.isEmpty() ? null : TextUtils.join(":", menus));
    }

    public synchronized void setMaxDelayTimeForCustomizeRebootanim(int delayCount) {
        mMaxDelayTimeForCustomizeRebootanim = delayCount;
    }

    public synchronized int getMaxDelayTimeForCustomizeRebootanim() {
        return mMaxDelayTimeForCustomizeRebootanim;
    }

    public synchronized void addAccessibilityServiceToWhiteList(List<String> list) {
        addAll(mAccessibilityServiceWhiteList, list);
    }

    public synchronized void removeAccessibilityServiceFromWhiteList(List<String> list) {
        mAccessibilityServiceWhiteList.removeAll(list);
    }

    public synchronized List<String> getAccessibilityServiceWhiteList() {
        return new ArrayList<>(mAccessibilityServiceWhiteList);
    }

    public synchronized void deleteAccessibilityServiceWhiteList() {
        mAccessibilityServiceWhiteList.clear();
    }

    public synchronized void addInputMethodToWhiteList(List<String> list) {
        addAll(mInputMethodWhiteList, list);
    }

    public synchronized void removeInputMethodFromWhiteList(List<String> list) {
        mInputMethodWhiteList.removeAll(list);
    }

    public synchronized List<String> getInputMethodWhiteList() {
        return new ArrayList<>(mInputMethodWhiteList);
    }

    public synchronized void clearInputMethodWhiteList() {
        mInputMethodWhiteList.clear();
    }

    public synchronized void setDisableKeyguardForgetPassword(boolean disable) {
        mDisableKeyguardForgetPassword = disable;
    }

    public synchronized boolean isDisableKeyguardForgetPassword() {
        return mDisableKeyguardForgetPassword;
    }

    public synchronized void setKeyguardPolicy(int[] policy) {
        mKeyguardPolicy = policy.clone();
    }

    public synchronized int[] getKeyguardPolicy() {
        return mKeyguardPolicy.clone();
    }

    public synchronized void setCustomAnimationPath(String path) {
        mCustomAnimationPath = path;
    }

    public synchronized String getCustomAnimationPath() {
        return mCustomAnimationPath;
    }

    public synchronized void setCustomSoundPath(String path) {
        mCustomSoundPath = path;
    }

    public synchronized String getCustomSoundPath() {
        return mCustomSoundPath;
    }

    private static void addAll(List<String> target, List<String> values) {
        for (String value : values) {
            if (!target.contains(value)) {
                target.add(value);
            }
        }
    }
}

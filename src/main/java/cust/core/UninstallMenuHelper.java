/*
 * Turns the colon-separated Settings.Secure value "oplus_customize_settings_main_menu_delete_list"
 * into a list of menu keys or of their display titles. Titles come from paired string-array
 * resources chosen by SDK level and are matched to keys by index through a key-to-title map.
 */
package cust.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.oplus.customize.coreapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UninstallMenuHelper {
    /**
     * Shared splitter holds iteration state, so getMenuItems is synchronized.
     */
    public static final TextUtils.SimpleStringSplitter splitter =
            new TextUtils.SimpleStringSplitter(':');

    /**
     * Pass modeKey to get raw keys or modeTitle to get titles. Any other mode yields an empty
     * list.
     */
    public static int modeKey = 1;
    public static int modeTitle = 2;

    public static synchronized List<String> getMenuItems(Context context,
                                            int mode) {
        List<String> items = new ArrayList<>();
        int resIdKeys, resIdTitles;
        String deleteList =
                Settings.Secure.getString(context.getContentResolver(),
                        "oplus_customize_settings_main_menu_delete_list");

        // String array resources holding the menu keys and their titles
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            resIdKeys = R.array.settings_menu_keys_s;
            resIdTitles = R.array.settings_menu_titles_s;
        } else {
            resIdKeys = R.array.settings_menu_keys;
            resIdTitles = R.array.settings_menu_titles;
        }

        String[] keys = context.getResources().getStringArray(resIdKeys);
        String[] titles = context.getResources().getStringArray(resIdTitles);

        // Keys and titles are paired by position, so unequal lengths would misalign every title
        // and make the method throw instead.
        if (keys.length != titles.length) {
            throw new IllegalArgumentException("key and title not match");
        }

        HashMap<String, String> menuMap = new HashMap<>();

        for (int i = 0; i < keys.length; ++i) {
            menuMap.put(keys[i], titles[i]);
        }

        if (!TextUtils.isEmpty(deleteList)) {
            // Resets the shared splitter to this input. A null or empty setting skips parsing and
            // returns an empty list.
            splitter.setString(deleteList);
            while (splitter.hasNext()) {
                String key = splitter.next();
                // Empty segments are skipped, so "wifi::bt:" yields [wifi, bt].
                if (!TextUtils.isEmpty(key)) {
                    if (mode == modeKey) {
                        items.add(key);
                    } else if (mode == modeTitle) {
                        // A key with no entry in the resources adds null to the list.
                        items.add(menuMap.get(key));
                    }
                }
            }
        }
        return items;
    }
}

package core;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import cust.core.ConfigStore;
import cust.core.CustLog;

import java.util.ArrayList;
import java.util.List;

/**
 * URL lists and list mode for the browser, which is another program: they are kept for it in
 * ConfigStore. Type and mode 1 is the white list, 2 the black list, mode 0 no restriction.
 * History is read from the system browser's history provider.
 */
public class BrowserRestrictionHelper {
    private static final String TAG = "BrowserRestrictionHelper";
    private static final String KEY_WHITE_URLS = "browser_restriction_white_urls";
    private static final String KEY_BLACK_URLS = "browser_restriction_black_urls";
    private static final String KEY_MODE = "browser_restriction_mode";
    private static final Uri HISTORY_URI = Uri.parse("content://com.android.browser/history");
    /**
     * volatile is required by the double-checked lock in getInstance, so no thread sees a
     * half-built instance.
     */
    private static volatile BrowserRestrictionHelper sInstance;
    private final Context mContext;

    private BrowserRestrictionHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Whatever context first reaches here is kept; later contexts are ignored.
     */
    public static BrowserRestrictionHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (BrowserRestrictionHelper.class) {
                if (sInstance == null) {
                    sInstance = new BrowserRestrictionHelper(context);
                }
            }
        }
        return sInstance;
    }

    private static String key(boolean white) {
        return white ? KEY_WHITE_URLS : KEY_BLACK_URLS;
    }

    /**
     * A null list is ignored; how duplicates are handled is left to ConfigStore.
     */
    public void addUrls(List<String> urls, boolean white) {
        if (urls != null) {
            ConfigStore.appendList(key(white), urls);
        }
    }

    public void removeUrls(List<String> urls, boolean white) {
        if (urls != null) {
            ConfigStore.deleteFromList(key(white), urls);
        }
    }

    /**
     * Only the URL list is cleared; the mode stays as set.
     */
    public void clearUrls(boolean white) {
        ConfigStore.clearList(key(white));
    }

    /** Type 1 gives the white list, 2 the black list, any other type an empty list. */
    public List<String> getUrls(int type) {
        if (type == 1 || type == 2) {
            return ConfigStore.getList(key(type == 1));
        }
        return new ArrayList<>();
    }

    /**
     * Stored as its decimal string, for example mode 2 as "2". The value is not checked against 0
     * to 2.
     */
    public void setMode(int mode) {
        ConfigStore.setValue(KEY_MODE, String.valueOf(mode));
    }

    /**
     * The "url" column of the newest history rows, skipping skipLimit rows and keeping at most
     * queryLimit (all when it is 0 or less). Null when no browser provides history.
     */
    public Cursor queryHistory(int queryLimit, int skipLimit) {
        Cursor history = null;
        try {
            // Sorted newest first, so skipping and limiting page back from the latest visit.
            history = mContext.getContentResolver().query(HISTORY_URI, new String[]{"url"}, null, null, "date DESC");
            if (history == null) {
                return null;
            }
            MatrixCursor page = new MatrixCursor(new String[]{"url"});
            // Throws if the provider has no url column; the catch below then returns null.
            int urlIndex = history.getColumnIndexOrThrow("url");
            int row = 0;
            // Example: with skipLimit 2 and queryLimit 3 over 10 rows, rows 3 to 5 are returned.
            // The limit counts only kept rows, and a skipLimit of 0 or less skips nothing.
            while (history.moveToNext() && (queryLimit <= 0 || page.getCount() < queryLimit)) {
                if (row++ >= skipLimit) {
                    page.addRow(new Object[]{history.getString(urlIndex)});
                }
            }
            // An in-memory copy, so it stays readable after the provider cursor is closed in
            // finally.
            return page;
        } catch (Exception e) {
            CustLog.logErrorWithThrowable("Impl-", TAG, "queryHistory failed", e);
            return null;
        } finally {
            // Runs on every path, including the early null return and exceptions.
            closeCursor(history);
        }
    }

    /**
     * Null and already-closed cursors are skipped, so calling it twice is harmless.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}

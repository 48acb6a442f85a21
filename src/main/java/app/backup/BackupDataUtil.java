/*
 * Stores and reads string values by key through a content provider, sending every query, update
 * and insert to the provider URI with "backup" appended. getBackupValue reads the "value" column
 * for one key and falls back to the four-letter text "null". setBackupValue updates the row for a
 * key and inserts a new row only when no row was updated. getDefaultAppValue and
 * setDefaultAppValue turn a "default_app_..." type into its "pp_default_..." key and hand off to
 * those two methods.
 */
package app.backup;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cust.core.CustLog;

public class BackupDataUtil {
    public static final Uri CONTENT_URI = Uri.parse("content://com.oplusos.permissioncontroller.defaultapp.BackupProvider");
    public static final Uri BACKUP_URI = Uri.withAppendedPath(CONTENT_URI, "backup");

    public static String getBackupValue(Context context, String key) {
        CustLog.logDebug("Impl-", "DataBaseUtil", "getBackupValue: " + key);
        Cursor cursor = null;
        // Starts as the text "null" rather than a null reference, so a key with no matching row
        // returns that text.
        String value = "null";
        try {
            // The key goes in as a bound selection argument, so its contents are matched literally
            // and not parsed as part of the where clause.
            cursor = context.getContentResolver().query(BACKUP_URI, new String[]{"value"}, "key= ?", new String[]{key}, null);
            // Only the first matching row is read; any further rows with the same key are ignored.
            if (cursor != null && cursor.moveToFirst()) {
                // getString can give a null reference for an empty column; the return statement
                // below turns that into "null" as well.
                value = cursor.getString(cursor.getColumnIndex("value"));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            // A failed query or read also returns "null", so callers cannot tell an error from a
            // missing key.
            value = "null";
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return value != null ? value : "null";
    }

    /**
     * Covers sixteen types, each mapped by swapping the "default_app_" prefix for "pp_default_":
     * for example, "default_app_pdf" reads key "pp_default_pdf". An unknown type returns a real
     * null reference, not the "null" text that getBackupValue gives.
     */
    public static String getDefaultAppValue(Context context, String type) {
        if ("default_app_desktop".equals(type)) {
            return getBackupValue(context, "pp_default_desktop");
        }
        if ("default_app_message".equals(type)) {
            return getBackupValue(context, "pp_default_message");
        }
        if ("default_app_dial".equals(type)) {
            return getBackupValue(context, "pp_default_dial");
        }
        if ("default_app_contacts".equals(type)) {
            return getBackupValue(context, "pp_default_contacts");
        }
        if ("default_app_browser".equals(type)) {
            return getBackupValue(context, "pp_default_browser");
        }
        if ("default_app_camera".equals(type)) {
            return getBackupValue(context, "pp_default_camera");
        }
        if ("default_app_gallery".equals(type)) {
            return getBackupValue(context, "pp_default_gallery");
        }
        if ("default_app_music".equals(type)) {
            return getBackupValue(context, "pp_default_music");
        }
        if ("default_app_email".equals(type)) {
            return getBackupValue(context, "pp_default_email");
        }
        if ("default_app_video".equals(type)) {
            return getBackupValue(context, "pp_default_video");
        }
        if ("default_app_txt".equals(type)) {
            return getBackupValue(context, "pp_default_txt");
        }
        if ("default_app_pdf".equals(type)) {
            return getBackupValue(context, "pp_default_pdf");
        }
        if ("default_app_doc".equals(type)) {
            return getBackupValue(context, "pp_default_doc");
        }
        if ("default_app_xls".equals(type)) {
            return getBackupValue(context, "pp_default_xls");
        }
        if ("default_app_ppt".equals(type)) {
            return getBackupValue(context, "pp_default_ppt");
        }
        return "default_app_callscreening".equals(type) ? getBackupValue(context, "pp_default_callscreening") : null;
    }

    public static void setBackupValue(Context context, String key, String value) {
        CustLog.logDebug("Impl-", "DataBaseUtil", "setBackupValue: " + key);
        ContentValues contentValues = new ContentValues();
        contentValues.put("value", value);
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // update returns how many rows it changed; 0 means no row holds this key yet, so the
            // key column is added and a new row is inserted. Updating first avoids creating a
            // second row for a key that already exists.
            if (contentResolver.update(BACKUP_URI, contentValues, "key= ?", new String[]{key}) == 0) {
                contentValues.put("key", key);
                context.getContentResolver().insert(BACKUP_URI, contentValues);
            }
            contentValues.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same sixteen type-to-key pairs as getDefaultAppValue; for an unknown type nothing
     * is written.
     */
    public static void setDefaultAppValue(Context context, String type, String value) {
        if ("default_app_desktop".equals(type)) {
            setBackupValue(context, "pp_default_desktop", value);
        } else if ("default_app_message".equals(type)) {
            setBackupValue(context, "pp_default_message", value);
        } else if ("default_app_dial".equals(type)) {
            setBackupValue(context, "pp_default_dial", value);
        } else if ("default_app_contacts".equals(type)) {
            setBackupValue(context, "pp_default_contacts", value);
        } else if ("default_app_browser".equals(type)) {
            setBackupValue(context, "pp_default_browser", value);
        } else if ("default_app_camera".equals(type)) {
            setBackupValue(context, "pp_default_camera", value);
        } else if ("default_app_gallery".equals(type)) {
            setBackupValue(context, "pp_default_gallery", value);
        } else if ("default_app_music".equals(type)) {
            setBackupValue(context, "pp_default_music", value);
        } else if ("default_app_email".equals(type)) {
            setBackupValue(context, "pp_default_email", value);
        } else if ("default_app_video".equals(type)) {
            setBackupValue(context, "pp_default_video", value);
        } else if ("default_app_txt".equals(type)) {
            setBackupValue(context, "pp_default_txt", value);
        } else if ("default_app_pdf".equals(type)) {
            setBackupValue(context, "pp_default_pdf", value);
        } else if ("default_app_doc".equals(type)) {
            setBackupValue(context, "pp_default_doc", value);
        } else if ("default_app_xls".equals(type)) {
            setBackupValue(context, "pp_default_xls", value);
        } else if ("default_app_ppt".equals(type)) {
            setBackupValue(context, "pp_default_ppt", value);
        } else if ("default_app_callscreening".equals(type)) {
            setBackupValue(context, "pp_default_callscreening", value);
        }
    }
}

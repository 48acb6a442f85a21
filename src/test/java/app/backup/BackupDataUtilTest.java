/*
 * Registers an in-memory SQLite ContentProvider under the authority of BackupDataUtil.CONTENT_URI,
 * so BackupDataUtil's default-app calls read and write through a real provider. The test then
 * checks a value's first write, its overwrite, its read-back and a neighbouring entry that was
 * never set.
 */
package app.backup;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackupDataUtilTest {

    /** The permission controller's backup table, which another app provides on a device. */
    public static class BackupProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database that lives only as long as this provider, so
            // each test starts with an empty table.
            db = SQLiteDatabase.create(null);
            // The key is the primary key, so a plain insert of a key that already exists fails
            // rather than adding a second row.
            db.execSQL("CREATE TABLE backup (key TEXT PRIMARY KEY, value TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return db.query("backup", projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // SQLiteDatabase.insert returns the new row id, or -1 on failure, and that number
            // becomes the last path segment of the returned Uri.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("backup", null, values)));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("backup", values, selection, args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("backup", selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void defaultAppValueWrittenUpdatedAndRead() {
        // Must run before any BackupDataUtil call, since those calls reach the provider through
        // this authority.
        Robolectric.buildContentProvider(BackupProvider.class)
                .create(BackupDataUtil.CONTENT_URI.getAuthority());
        Context context = RuntimeEnvironment.getApplication();

        // An unset entry reads back as the four-letter string "null", not as a Java null.
        assertEquals("null", BackupDataUtil.getDefaultAppValue(context, "default_app_browser"));
        BackupDataUtil.setDefaultAppValue(context, "default_app_browser", "com.example.browser");
        // The value written for default_app_browser is stored under the backup key
        // pp_default_browser, which is read here directly.
        assertEquals("com.example.browser", BackupDataUtil.getBackupValue(context, "pp_default_browser"));
        BackupDataUtil.setDefaultAppValue(context, "default_app_browser", "com.example.other");
        // The second write for the same name replaced the first, so the read gets the newer
        // package.
        assertEquals("com.example.other", BackupDataUtil.getDefaultAppValue(context, "default_app_browser"));
        assertEquals("null", BackupDataUtil.getDefaultAppValue(context, "default_app_dial"));
    }
}

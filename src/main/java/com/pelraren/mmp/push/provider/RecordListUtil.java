/*
 * Keeps an accept/refuse flag for each address in a content provider table, reached through one
 * process-wide instance. getInstance builds the instance on first use. checkAcceptStatus reads a
 * flag, updateAcceptFlag writes one by updating and falling back to insert, and deleteAcceptOnce
 * drops every accept-once row. Every provider call catches and logs its exceptions, so a failure
 * shows only as a -1 read or as a write that did nothing.
 */
package com.pelraren.mmp.push.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class RecordListUtil {

    private static final String TAG = "RecordListUtil";
    /**
     * Flag value that deleteAcceptOnce matches; the other stored values come from callers of
     * updateAcceptFlag.
     */
    public static final int ACCEPT_ONCE_FLAG = 2;
    private ContentResolver resoulver;
    private static final String DB_TABLE_ITEM_MAC_IP = "authorizeditem";
    private static final String DB_TABLE_ITEM_FLAG = "flag";
    private static final String recordUri = "content://com.changhong.mmp.push.provider/authorizedlist";
    private Uri uri;

    /**
     * Projection for queries; only the flag column is read back.
     */
    private static final String[] SELECT_ITEM = new String[] {
            DB_TABLE_ITEM_MAC_IP, DB_TABLE_ITEM_FLAG
    };

    private static RecordListUtil instance = null;

    /**
     * Lazy singleton: the first caller's context creates the instance, and contexts passed later
     * are ignored.
     */
    public static RecordListUtil getInstance(Context context) {
        if (instance == null) {
            // The application context is kept because the instance lives in a static field for the
            // life of the process.
            instance = new RecordListUtil(context.getApplicationContext());
        }
        return instance;
    }

    private RecordListUtil(Context context) {
        Log.d(TAG, "RecordListUtils Contruct");
        resoulver = context.getContentResolver();
        uri = Uri.parse(recordUri);
    }

    /**
     * The stored flag for the address (0 accept, 1 refuse, 2 accept once), or -1 when it has none:
     * an unknown address, no address, or no list.
     */
    public int checkAcceptStatus(String address) {
        int acceptFlag = -1;
        if (address == null) {
            return acceptFlag;
        }
        // The address is bound as a selection argument, so it is matched exactly and not read as
        // SQL. try-with-resources closes the cursor, and only the first matching row counts.
        try (Cursor cursor = resoulver.query(uri, SELECT_ITEM, DB_TABLE_ITEM_MAC_IP + "=?", new String[] {address}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // A missing flag column throws here and lands in the catch, leaving -1.
                acceptFlag = cursor.getInt(cursor.getColumnIndexOrThrow(DB_TABLE_ITEM_FLAG));
            }
        } catch (Exception e) {
            Log.e(TAG, "checkAcceptStatus: " + e.getMessage());
        }
        return acceptFlag;
    }

    /**
     * Stores the flag for the address, replacing an earlier one. Without an address nothing is
     * stored.
     */
    public void updateAcceptFlag(String address, int flag) {
        if (address == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(DB_TABLE_ITEM_MAC_IP, address);
        values.put(DB_TABLE_ITEM_FLAG, flag);
        try {
            // update returns the number of rows changed, and zero means no row holds this address
            // yet, so it is inserted. Example: the first call for an address with flag 1 changes 0
            // rows and inserts; a later call with flag 2 changes that one row.
            if (resoulver.update(uri, values, DB_TABLE_ITEM_MAC_IP + "=?", new String[] {address}) == 0) {
                resoulver.insert(uri, values);
            }
        } catch (Exception e) {
            Log.e(TAG, "updateAcceptFlag: " + e.getMessage());
        }
    }

    /**
     * Forgets the addresses that were accepted only once.
     */
    public void deleteAcceptOnce() {
        try {
            // The flag is passed as the text "2" because selection arguments are strings.
            resoulver.delete(uri, DB_TABLE_ITEM_FLAG + "=?", new String[] {String.valueOf(ACCEPT_ONCE_FLAG)});
        } catch (Exception e) {
            Log.e(TAG, "deleteAcceptOnce: " + e.getMessage());
        }
    }
}

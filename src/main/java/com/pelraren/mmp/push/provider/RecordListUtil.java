package com.pelraren.mmp.push.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

/**
 * Holds the authorization list access for the push provider; the URI and column names name the
 * table and columns of that list.
 */
public class RecordListUtil {

    private static final String TAG = "RecordListUtil";
    /**
     * Flag value for an address accepted only once.
     */
    public static final int ACCEPT_ONCE_FLAG = 2;
    private ContentResolver resoulver;
    private static final String DB_TABLE_ITEM_MAC_IP = "authorizeditem";
    private static final String DB_TABLE_ITEM_FLAG = "flag";
    private static final String recordUri = "content://com.changhong.mmp.push.provider/authorizedlist";
    private Uri uri;

    private static final String[] SELECT_ITEM = new String[] {
            DB_TABLE_ITEM_MAC_IP, DB_TABLE_ITEM_FLAG
    };

    private static RecordListUtil instance = null;

    /**
     * One instance per process; later calls reuse it and ignore the context they pass.
     */
    public static RecordListUtil getInstance(Context context) {
        if (instance == null) {
            instance = new RecordListUtil(context.getApplicationContext());
        }
        return instance;
    }

    private RecordListUtil(Context context) {
        Log.d(TAG, "RecordListUtils Contruct");
    }

    public int checkAcceptStatus(String address) {
        int acceptFlag = 0;
        return acceptFlag;
    }

    public void updateAcceptFlag(String address, int flag) {
    }

    public void deleteAcceptOnce() {
    }
}

/*
 * Keeps senders and their flags in one in-memory SQLite table; each call ignores its URI and
 * passes its other arguments straight to that table.
 */
package com.pelraren.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the system's push-authorisation provider (another app's,
 * content://com.changhong.mmp.push.provider/authorizedlist): one table of senders
 * (authorizeditem) and their flags, kept in an in-memory SQLite database for the process.
 */
public class AuthorizedListProvider extends ContentProvider {
    public static final String AUTHORITY = "com.changhong.mmp.push.provider";
    private static final String TABLE = "authorizedlist";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (authorizeditem TEXT PRIMARY KEY, flag INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long row = db.insert(TABLE, null, values);
        return row < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(row));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.authorizedlist";
    }
}

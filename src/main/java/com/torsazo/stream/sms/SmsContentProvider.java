/*
 * Serves one SQLite table, quickmessages, through the content-provider interface. Each public
 * method maps the incoming Uri to a route code with a lazily built UriMatcher, runs the matching
 * table operation, and throws UnsupportedOperationException for any other Uri. The provider itself
 * keeps the quickmessage_order column: insert appends a row after the current largest order, and
 * the updateorder route moves a row ahead of the current smallest. Writes notify the content
 * resolver, and query cursors register for notification on their Uri, so observers can re-read
 * after a change. onCreate makes the database helper that every other method uses.
 */
package com.torsazo.stream.sms;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import mms.QuickMessageContract;
import mms.QuickMessageDbHelper;

public class SmsContentProvider extends ContentProvider {

    /**
     * Created in onCreate; each operation asks it for a readable or writable database at the time
     * of the call.
     */
    private QuickMessageDbHelper dbHelper;
    private UriMatcher uriMatcher = null;

    /**
     * Route codes: 200 is the whole table, 201 is one row by numeric id, and 202 asks to move one
     * id to the front. The # wildcard matches only a numeric segment, so quickmessages/abc gives
     * NO_MATCH.
     */
    private UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        String authority = QuickMessageContract.AUTHORITY;
        matcher.addURI(authority, "quickmessages", 200);
        matcher.addURI(authority, "quickmessages/#", 201);
        matcher.addURI(authority, "quickmessages/updateorder/#", 202);
        return matcher;
    }

    /**
     * Built on first use, then reused from the field on every later call.
     */
    private UriMatcher getUriMatcher() {
        if (uriMatcher == null) {
            synchronized (SmsContentProvider.class) {
                uriMatcher = buildUriMatcher();
            }
        }

        return uriMatcher;
    }
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int deletedRows = 0;
        switch (getUriMatcher().match(uri)) {
            case 200:
                // Whole-table route: the caller's selection picks the rows, and a null selection
                // deletes every row.
                deletedRows = db.delete("quickmessages",
                        selection, selectionArgs);
                break;
            case 201:
                // Single-row route ignores the caller's selection and binds the id taken from the
                // Uri as a parameter.
                deletedRows = db.delete("quickmessages",
                        "_id = ?",
                        new String[] {QuickMessageContract.QuickMessageUris.getId(uri)});
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Notifies on the Uri as given, even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return deletedRows;
    }

    @Override
    public String getType(Uri uri) {
        String mimeType = null;

        // Only routes 200 and 201 have a MIME type; the updateorder route throws here, like any
        // unmatched Uri.
        switch (getUriMatcher().match(uri)) {
            case 201:
                mimeType = "vnd.android.cursor.item/vnd.quickmessage";
                break;
            case 200:
                mimeType = "vnd.android.cursor.dir/vnd.quickmessage";
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);

        }

        return mimeType;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Uri insertedUri = null;
        long id = -1;

        switch (getUriMatcher().match(uri)) {
            case 200:
                // Inserts are accepted only on the whole-table Uri. The new order is one past the
                // current largest, so a largest order of 105 gives 106; 100 stays only if no
                // result row comes back.
                Cursor cursor = db.query("quickmessages",
                        new String[]{"max(quickmessage_order)"},
                        null, null, null, null, null);
                int order = 100;
                if (cursor != null && cursor.moveToFirst()) {
                    order = cursor.getInt(0) + 1;
                }
                if (cursor != null) {
                    cursor.close();
                }
                // Writes into the caller's ContentValues and overrides any quickmessage_order it
                // carried.
                values.put("quickmessage_order", order);
                id = db.insertOrThrow("quickmessages", null, values);
                insertedUri = QuickMessageContract.QuickMessageUris.buildUri(String.valueOf(id));
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        if (id == -1) {
            return null;
        } else {
            // Notifies on the new row's Uri, built from the generated id, not on the table Uri
            // passed in.
            getContext().getContentResolver().notifyChange(insertedUri, null);
            return insertedUri;
        }
    }

    @Override
    public boolean onCreate() {
        Context ctx = getContext();
        dbHelper = new QuickMessageDbHelper(ctx);

        return dbHelper != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        switch (getUriMatcher().match(uri)) {
            case 200:
                builder.setTables("quickmessages");
                // Default listing order is by stored order, with _id breaking ties.
                if (sortOrder == null) {
                    sortOrder = "quickmessage_order, _id";
                }
                break;
            case 201:
                builder.setTables("quickmessages");
                // The id is appended to the WHERE clause as text, and any caller selection is
                // joined to it by AND.
                builder.appendWhere("_id = "
                        + QuickMessageContract.QuickMessageUris.getId(uri));
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor for the request Uri, so a later notifyChange on that Uri lets
        // observers reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int updatedCount = 0;

        switch (getUriMatcher().match(uri)) {
            case 200:
                updatedCount = db.update("quickmessages", values, selection, selectionArgs);
                break;
            case 201:
                updatedCount = db.update("quickmessages", values, "_id = ?"
                        , new String[] { QuickMessageContract.QuickMessageUris.getId(uri)});
                break;
            case 202:
                // Route 202 ignores values and selection and moves the given row ahead of all
                // others.
                updatedCount = updateOrderToMin(db, QuickMessageContract.QuickMessageUris.getId(uri));
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return updatedCount;
    }

    /**
     * Gives the row with this id an order one below the current minimum, so a minimum of 50 gives
     * 49. When that result would be 0 (minimum 1), every row is first raised by 100: the old
     * minimum becomes 101 and this row gets 100. Returns the number of rows updated, or 0 when the
     * min query gives no row.
     */
    private int updateOrderToMin(SQLiteDatabase db, String id) {
        int updatedCount = 0;

        Cursor cursor = db.query("quickmessages",
                new String[]{"min(quickmessage_order)"},
                null, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int min_order = cursor.getInt(0) - 1;
            cursor.close();
            if (min_order == 0) {
                db.execSQL("update quickmessages set quickmessage_order=quickmessage_order+100");
                min_order = min_order + 100;
            }
            ContentValues updateValues = new ContentValues();
            updateValues.put("quickmessage_order", min_order);
            updatedCount = db.update("quickmessages",
                    updateValues,
                    "_id = ?",
                    new String[] { id });
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }

        return updatedCount;
    }
}

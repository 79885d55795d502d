/*
 * Opens the quickmessages database at schema version 1 and, on first open, creates its single
 * table: an autoincrement id, the required reply text and an integer order column.
 */
package mms;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The quick messages table: the text of each reply and its place in the list.
 */
public class QuickMessageDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "quickmessages.db";
    private static final int VERSION = 1;

    public QuickMessageDbHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The _id column name lets the rows back a platform cursor adapter.
        db.execSQL("create table quickmessages (_id integer primary key autoincrement, "
                + "quickmessage text not null, quickmessage_order integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

/*
 * Stores push messages as JSON text in the message table of a private SQLite database, one row per
 * message id, each tagged with a user id and a device id. initializeInstance opens the database
 * and creates the table once. destoryInstance closes it, so the next getInstance reopens it.
 * Inserts and updates stamp the row with the uid and device id current at call time. Reads take an
 * explicit user id, turn the content column back into PushMessage, and return all rows or one
 * page.
 */
package com.torsazo.wenwen.core.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.push.PushMessage;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MessageManager
{
    private static final String TAG = "MessageManager";

    private static final String TABLE_NAME = "message";

    private static final String ID_COLUMN_NAME = "id";

    private static final String USER_ID_COLUMN_NAME = "user_id";

    private static final String DEVICE_ID_COLUMN_NAME = "device_id";

    private static final String CREATE_AT_COLUMN_NAME = "create_at";

    private static final String CONTENT_COLUMN_NAME = "content";

    private static MessageManager instance;

    private SQLiteDatabase database;

    public static void initializeInstance(Context context)
    {
        if (instance == null)
        {
            LogUtil.i(TAG, "initialize MessageManager");
            instance = new MessageManager();
            instance.database = context.openOrCreateDatabase("chumenwenwen.db", Context.MODE_PRIVATE, null);
            // Must follow the assignment above, because createTable reaches the database through
            // the static instance.
            instance.createTable(TABLE_NAME);
        }
    }

    public static MessageManager getInstance()
    {
        if (instance == null)
        {
            initializeInstance(WenwenApplication.AppContext);
        }

        return instance;
    }

    public static synchronized void destoryInstance()
    {
        LogUtil.i(TAG, "destory sqlite database");
        if (instance != null)
        {
            instance.database.close();
            instance = null;
        }
    }

    public void mergeMessages(String userId)
    {
        // Moves rows stored with an empty user id to userId. Rows whose user_id is NULL are not
        // matched, because NULL never equals ''.
        String sql = String.format("update %s set %s=? where %s = ''", TABLE_NAME, USER_ID_COLUMN_NAME, USER_ID_COLUMN_NAME);
        database.execSQL(sql, new Object[]{userId});
    }

    public List<PushMessage> getAllMessages(String userId)
    {
        return getAllInstances(userId, TABLE_NAME, PushMessage.class);
    }

    public List<PushMessage> getMessages(String userId, int size, int offset)
    {
        return getInstances(userId, TABLE_NAME, PushMessage.class, size, offset);
    }

    public void deleteMessage(long id)
    {
        // id is the integer primary key, so at most one row matches.
        database.delete(TABLE_NAME, ID_COLUMN_NAME + "=?", new String[]{String.valueOf(id)});
    }

    public void deleteMessageByUserId(String userId)
    {
        database.delete(TABLE_NAME,USER_ID_COLUMN_NAME+"=?",new String[]{String.valueOf(userId)});
    }

    public void insertMessage(PushMessage message)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID_COLUMN_NAME, message.id);
        contentValues.put(USER_ID_COLUMN_NAME, UserManager.getInstance().getUser().uid);
        contentValues.put(DEVICE_ID_COLUMN_NAME, DeviceManager.getInstance().getDeviceId());
        // create_at also gets the message id, so the page query's order by create_at desc sorts by
        // highest id first.
        contentValues.put(CREATE_AT_COLUMN_NAME, message.id);
        contentValues.put(CONTENT_COLUMN_NAME, JSONUtil.toJSONString(message));
        // Inserting an id that already exists breaks the primary key. SQLiteDatabase.insert then
        // returns -1 instead of throwing, and the stored row stays as it was.
        database.insert(TABLE_NAME, null, contentValues);
    }

    public void updateMessage(PushMessage message)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID_COLUMN_NAME, message.id);
        contentValues.put(USER_ID_COLUMN_NAME, UserManager.getInstance().getUser().uid);
        contentValues.put(DEVICE_ID_COLUMN_NAME, DeviceManager.getInstance().getDeviceId());
        contentValues.put(CREATE_AT_COLUMN_NAME, message.id);
        contentValues.put(CONTENT_COLUMN_NAME, JSONUtil.toJSONString(message));
        // Also rewrites user_id and device_id to the current values. When no row has this id,
        // nothing changes and no row is added.
        database.update(TABLE_NAME, contentValues, ID_COLUMN_NAME + "=?", new String[]{String.valueOf(message.id)});
    }

    /**
     * There is no order by, so rows come in whatever order SQLite returns, and every matching row
     * is parsed into memory at once.
     */
    private <T> List<T> getAllInstances(String userId, String tableName, Class<T> instanceClass)
    {
        List<T> instances = new ArrayList<T>();
        String sql = String.format(Locale.getDefault(), "select %s from %s where %s=?", CONTENT_COLUMN_NAME, tableName, USER_ID_COLUMN_NAME);
        String[] args = new String[]{userId};
        Cursor cursor = database.rawQuery(sql, args);
        while (cursor.moveToNext())
        {
            String value = cursor.getString(cursor.getColumnIndex(CONTENT_COLUMN_NAME));
            T t = JSONUtil.objectFromJSONString(value, instanceClass);
            instances.add(t);
        }
        cursor.close();
        LogUtil.i(TAG, "instance: " + instanceClass.getSimpleName() + " userId=" + userId + " return=" + instances.size());
        return instances;
    }

    private <T> List<T> getInstances(String userId, String tableName, Class<T> instanceClass, int pageSize, int skip)
    {
        List<T> instances = new ArrayList<T>();
        // Page size and skip are formatted into the SQL as numbers, while userId stays a bound
        // argument. With size 20 and offset 40 this returns the 41st to 60th rows by create_at,
        // highest first.
        String sql = String.format(Locale.getDefault(), "select %s from %s where %s=? order by create_at desc limit %d offset %d", CONTENT_COLUMN_NAME, tableName, USER_ID_COLUMN_NAME, pageSize, skip);
        String[] args = new String[]{userId};
        Cursor cursor = database.rawQuery(sql, args);
        while (cursor.moveToNext())
        {
            String value = cursor.getString(cursor.getColumnIndex(CONTENT_COLUMN_NAME));
            T t = JSONUtil.objectFromJSONString(value, instanceClass);
            instances.add(t);
        }
        cursor.close();
        LogUtil.i(TAG, "instance: " + instanceClass.getSimpleName() + " userId=" + userId + " return=" + instances.size());
        return instances;
    }

    private void createTable(String tableName)
    {
        LogUtil.i(TAG, "create table: " + tableName);
        // The if not exists clause lets initialization run against an existing database file
        // without error.
        String sql = String.format("create table if not exists %s (%s integer primary key, %s text, %s text, %s integer, %s text)", tableName, ID_COLUMN_NAME, USER_ID_COLUMN_NAME, DEVICE_ID_COLUMN_NAME, CREATE_AT_COLUMN_NAME, CONTENT_COLUMN_NAME);
        instance.database.execSQL(sql);
    }

}

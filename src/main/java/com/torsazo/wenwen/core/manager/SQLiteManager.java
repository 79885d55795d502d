/*
 * Stores History records in a private SQLite database, one row per record. The id, user id, device
 * id and creation time go into their own columns for filtering and ordering, while the whole
 * object is kept as JSON in the content column. Reads select only that JSON and turn it back into
 * objects. initializeInstance opens or creates the database and the table, getInstance does this
 * on demand, and destoryInstance closes the database so the next getInstance reopens it.
 */
package com.torsazo.wenwen.core.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.history.History;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * SQLite 存取类
 *
 */
public class SQLiteManager {
  /**
   * 数据库的名字
   */
  protected static final String DATABASE_NAME = "chumenwenwen.db";
  /**
   * 历史CardBean的表名
   */
  private static final String HISTORY_TABLENAME = "history";
  private static final String ID_COLUMN_NAME = "id";
  private static final String USER_ID_COLUMN_NAME = "user_id";
  private static final String DEVICE_ID_COLUMN_NAME = "device_id";
  private static final String CREATE_AT_COLUMN_NAME = "create_at";
  private static final String CONTENT_COLUMN_NAME = "content";
  private static final String TAG = "SqliteManager";
  private static SQLiteManager sqliteManager;
  private SQLiteDatabase sqliteDatabase;

  /**
   * Database 的初始化
   *
   * @param context Activity的上下文对象
   */
  public static void initializeInstance(Context context) {
    if (sqliteManager == null) {
      LogUtil.i(TAG, "initialize sqlite database");
      sqliteManager = new SQLiteManager();
      // The database must be assigned before createTable runs, because createTable reaches it
      // through the static sqliteManager field rather than through this object.
      sqliteManager.sqliteDatabase =
          context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
      sqliteManager.createTable(HISTORY_TABLENAME);
    }
  }

  /**
   * 销毁Database的实例
   */
  public static synchronized void destoryInstance() {
    LogUtil.i(TAG, "destory sqlite database");
    if (sqliteManager != null) {
      sqliteManager.sqliteDatabase.close();
      sqliteManager = null;
    }
  }

  /**
   * SqliteManager 的阻塞构造方法
   *
   * @return SQLiteManager
   */
  public static SQLiteManager getInstance() {
    if (sqliteManager == null) {
      initializeInstance(WenwenApplication.AppContext);
    }
    return sqliteManager;
  }

  /**
   * 获取所有 history 对象
   *
   * @param userId 用户id
   * @return 所有的hisotry对象
   */
  public List<History> getAllHistories(String userId) {
    return getAllInstances(userId, HISTORY_TABLENAME, History.class);
  }

  /**
   * <h1>分页的获取惟一某用户所有的 history 对象.</h1>
   *
   * @param userId 用户id
   * @param size pageSize
   * @param offset 跳过的条数
   * @return 惟一某用户的所有hisotry对象
   */
  public List<History> getHistories(String userId, int size, int offset) {
    return getInstances(userId, HISTORY_TABLENAME, History.class, size, offset);
  }

  /**
   * <h1>所有存在本地仍未存到 userId字段当中的对象.</h1>
   *
   * @param userId 入参,用户id
   */
  public void mergeHistories(String userId) {
    // Assigns userId to every row stored with an empty user_id. Only the empty string matches;
    // rows whose user_id is NULL, as when a History with a null userId is inserted, are left
    // unchanged.
    String sql =
        String.format(
            "update %s set %s=? where %s = ''",
            HISTORY_TABLENAME, USER_ID_COLUMN_NAME, USER_ID_COLUMN_NAME);

    sqliteDatabase.execSQL(sql, new Object[]{userId});
  }

  /**
   * 插入惟一某一History对象.
   *
   * @param history 历史对象
   */
  public void insertHistory(History history) {
    ContentValues contentValues = new ContentValues();
    contentValues.put(ID_COLUMN_NAME, history.id);
    contentValues.put(USER_ID_COLUMN_NAME, history.userId);
    contentValues.put(DEVICE_ID_COLUMN_NAME, history.deviceId);
    contentValues.put(CREATE_AT_COLUMN_NAME, history.createAt);
    contentValues.put(CONTENT_COLUMN_NAME, JSONUtil.toJSONString(history));
    // id is the primary key, so inserting an id that is already present fails.
    // SQLiteDatabase.insert reports this by returning -1 instead of throwing, and that result is
    // not checked here.
    sqliteDatabase.insert(HISTORY_TABLENAME, null, contentValues);
  }

  /**
   * 删除惟一的某个History对象.
   *
   * @param id History对象的主键
   */
  public void deleteHistory(long id) {
    sqliteDatabase.delete(HISTORY_TABLENAME, ID_COLUMN_NAME + "=?", new String[]{String.valueOf(id)});
  }

  /**
   * 根据userId,删除该用户的所有History对象.
   *
   * @param userId 用户主键
   */
  public void deleteHistoryByUserId(String userId) {
    // String.valueOf turns a null userId into the text "null", so the call then deletes only rows
    // holding that literal text.
    sqliteDatabase.delete(HISTORY_TABLENAME, USER_ID_COLUMN_NAME + "=?", new String[]{String.valueOf(userId)});
  }

  /**
   * 获取所有的实例.
   *
   * @param userId 用户id
   * @param table table
   * @param cls 实例类型
   * @return 该类型所有的实例
   */
  private <T> List<T> getAllInstances(String userId, String table, Class<T> cls) {
    List<T> instanceList = new ArrayList<T>();
    // There is no order by clause, so rows come back in whatever order SQLite returns;
    // getInstances gives newest-first paging.
    String sql =
        String.format(
        Locale.getDefault(),"select %s from %s where %s=?", CONTENT_COLUMN_NAME, table, USER_ID_COLUMN_NAME);
    String[] selectionArgs = {userId};
    Cursor cursor = sqliteDatabase.rawQuery(sql, selectionArgs);
    while (cursor.moveToNext()) {
      // Each row's JSON is parsed into cls; the typed columns serve only the where clause.
      String content = cursor.getString(cursor.getColumnIndex(CONTENT_COLUMN_NAME));
      T instance = JSONUtil.objectFromJSONString(content, cls);
      instanceList.add(instance);
    }
    cursor.close();
    LogUtil.i(
        TAG, "instance: " + cls.getSimpleName() + " userId=" + userId + " return="
            + instanceList.size());
    return instanceList;
  }

  /**
   * 查询出所有的实例,但带分页功能.
   *
   * @param userId 用户id
   * @param table table
   * @param cls 实例类型
   * @param size pageSize
   * @param offset 跳过的条数
   * @return 该类型所有的实例
   */
  private <T> List<T> getInstances(String userId, String table, Class<T> cls, int size, int offset) {
    List<T> instanceList = new ArrayList<T>();
    // Rows are ordered newest first by create_at and then paged. For example, size 10 with offset
    // 20 gives "limit 10 offset 20": the 21st to 30th newest records of that user. An offset past
    // the end gives an empty list.
    String sql =
        String.format(
            Locale.getDefault(),
            "select %s from %s where %s=? order by "
                + CREATE_AT_COLUMN_NAME
                + " desc limit %d offset %d",
            CONTENT_COLUMN_NAME,
            table,
            USER_ID_COLUMN_NAME,
            size,
            offset);

    String[] selectionArgs = {userId};
    Cursor cursor = sqliteDatabase.rawQuery(sql, selectionArgs);
    while (cursor.moveToNext()) {
      String content = cursor.getString(cursor.getColumnIndex(CONTENT_COLUMN_NAME));
      T instance = JSONUtil.objectFromJSONString(content, cls);
      instanceList.add(instance);
    }
    cursor.close();
    LogUtil.i(
        TAG, "instance: " + cls.getSimpleName() + " userId=" + userId + " return="
            + instanceList.size());
    return instanceList;
  }

  /**
   * 创建table
   *
   * @param table table
   */
  private void createTable(String table) {
    LogUtil.i(TAG, "create table: " + table);
    String sql =
        String.format(
            "create table if not exists %s (%s integer primary key, %s text, %s text, %s integer, %s text)",
            table,
            ID_COLUMN_NAME,
            USER_ID_COLUMN_NAME,
            DEVICE_ID_COLUMN_NAME,
            CREATE_AT_COLUMN_NAME,
            CONTENT_COLUMN_NAME);

    sqliteManager.sqliteDatabase.execSQL(sql);
  }
}

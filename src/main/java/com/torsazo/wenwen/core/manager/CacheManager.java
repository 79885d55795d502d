/*
 * Stores objects as JSON text in files named by what FileKeyUtil.md5 returns for a key, under a
 * cache directory and a separate help directory. initializeInstance puts both on external storage
 * when it is mounted; otherwise both point at the app's internal cache directory. It creates them
 * when missing. refreshCache serialises through JSONUtil and overwrites the file, while the read
 * methods parse the file's first line back and give null when the file is missing. Clearing,
 * sizing and hasCache act on cacheDir only.
 */
package com.torsazo.wenwen.core.manager;

import android.content.Context;
import android.os.Environment;

import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.be.BEResponse;
import com.torsazo.wenwen.core.util.CacheUtil;
import com.torsazo.wenwen.core.util.FileKeyUtil;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class CacheManager {
    private static final String ENCODING = "UTF-8";
    private static final String TAG = "CacheManager";
    /**
     * Without external storage these two point at the same directory, so help entries and cache
     * entries share it.
     */
    private File cacheDir, helpDir;

    private static CacheManager instance = null;

    private CacheManager() {

    }

    public static CacheManager getInstance() {
        if (instance == null) {
            initializeInstance(WenwenApplication.AppContext);
        }
        return instance;
    }

    /**
     * Synchronized so concurrent first calls build one instance; the context is used only on that
     * first call.
     */
    public static synchronized CacheManager initializeInstance(Context context) {
        LogUtil.i(TAG, "initialize cache manager");
        if (instance == null) {
            instance = new CacheManager();
            // Checks the SDCard and then set the cache directory.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sdDir = Environment.getExternalStorageDirectory();
                instance.cacheDir = new File(sdDir, "wenwen/cache");
                instance.helpDir = new File(sdDir, "wenwen/help");
            } else {
                instance.cacheDir = context.getCacheDir();
                instance.helpDir = context.getCacheDir();
            }
            // Create the cache directory if not exists.
            if (!instance.cacheDir.exists()) {
                // mkdirs creates the shared "wenwen" parent, which lets the plain mkdir below
                // succeed for the help directory.
                LogUtil.d(TAG, "Create the cache directory " + instance.cacheDir.mkdirs());
            }
            // Create the help directory if not exists.
            if (!instance.helpDir.exists()) {
                LogUtil.d(TAG, "Create the help directory " + instance.helpDir.mkdir());
            }
        }
        return instance;
    }

    public static synchronized void destoryInstance() {
        LogUtil.i(TAG, "destory cache manager");
        if (instance != null) {
            // Only the "subscription" entry is removed on destroy; all other cached files stay on
            // disk.
            CacheUtil.clearTheCache("subscription", instance.cacheDir);
            instance = null;
        }
    }

    public void clearAllCache() {
        CacheUtil.clearAllCache(cacheDir);
    }

    public void clearCache(String key) {
        CacheUtil.clearTheCache(key, cacheDir);
    }

    public long getCacheSize() {
        return CacheUtil.getAllCacheSize(cacheDir);
    }

    /**
     * 刷新本地缓存, 如果obj是null，则不更新
     * @param key
     * @param obj
     */
    public void refreshCache(String key, Object obj) {
        refreshCache(key, obj, false);
    }

    /**
     * Refresh the cache with the specified object and key. If the object is null, the cache
     * refreshing operation will not perform.
     * @param key The cache key
     * @param obj The object to refresh the cache
     */
    public void refreshCache(String key, Object obj, boolean help) {
        try {
            if (null != obj) {
                String fileName = FileKeyUtil.md5(key);
                File file;
                if (help) {
                    file = new File(helpDir, fileName);
                } else {
                    file = new File(cacheDir, fileName);
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                writeStringToCache(file, JSONUtil.toJSONString(obj));
            }
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }
    }

    public boolean hasCache(String key) {
        // Looks only in cacheDir, so entries written with help = true are not reported.
        String fileName = FileKeyUtil.md5(key);
        File file = new File(cacheDir, fileName);
        return file.exists();
    }

    /**
     * 获取指定cache key对应的object
     * @param <T>
     * @param key
     * @param cls
     * @return dbSort
     */
    public <T> T getObjectFromCache(String key, Class<T> cls) {
        return getObjectFromCache(key, cls, cacheDir);
    }

    public <T> T getObjectFromCache(String key, Class<T> cls, File dir) {
        T dbSort = null;
        try {
            String fileName = FileKeyUtil.md5(key);
            File file = new File(dir, fileName);
            String objString = getStringFromCache(file);
            if (objString != null) {
                // Any exception, parse failures included, is swallowed, and the method returns
                // null.
                dbSort = JSONUtil.objectFromJSONString(objString, cls);
            }
        } catch (Exception e) {
        }
        return dbSort;
    }

    public BEResponse getHelpBeResponse() {
        // Reads with the fixed key "public.help" from helpDir, matching entries written by
        // refreshCache(key, obj, true).
        return getObjectFromCache("public.help", BEResponse.class, helpDir);
    }

    /**
     * 如果文件存在，读取存在的数据
     * @param <T>
     * @param key
     * @param cls
     * @return
     */
    public <T> List<T> getListObjectFromCache(String key, Class<T> cls) {
        // Reads from cacheDir only; a missing file gives null, not an empty list.
        String fileName = FileKeyUtil.md5(key);
        File file = new File(cacheDir, fileName);
        List<T> tList = null;
        String objString = getStringFromCache(file);
        if (objString != null) {
            tList = JSONUtil.arrayFromJSONString(objString, cls);
        }
        return tList;
    }

    /**
     * 获取指定文件的内容
     * @param file
     * @return
     */
    private String getStringFromCache(File file) {
        String str = null;
        BufferedReader reader = null;
        try {
            if (file != null && file.exists()) {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(
                                file.getAbsolutePath()), ENCODING));
                // Only the first line is read, which holds the whole value as long as the written
                // JSON has no line break.
                str = reader.readLine();
            }
        } catch (FileNotFoundException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return str;
    }

    /**
     * 把内容写入到该文件
     * @param file
     * @param objString
     * @throws IOException
     */
    private void writeStringToCache(File file, String objString) throws IOException {
        // Opens the file in overwrite mode and uses the same UTF-8 encoding as the reader; closing
        // the writer flushes the text to disk.
        FileOutputStream fileOutPutStream = new FileOutputStream(file.getAbsolutePath());
        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fileOutPutStream, ENCODING));
        bw.write(objString);
        bw.close();
    }
}

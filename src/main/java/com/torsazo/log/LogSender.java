/*
 * Buffers log lines for each task in memory, writes them to one file per task under external
 * storage, and periodically uploads a batch of lines through each task's strategy. Task
 * registration, log additions, server replies and the timer work are all posted to one background
 * looper thread, so the task set, buffers and counters are only touched there. A Timer fires every
 * 30 seconds and posts a pass that first flushes each buffer to its file and then counts down each
 * task's elapsed time, reporting once it falls to half the timer interval or less. After a
 * successful upload the sent lines are cut from the head of the file. Server replies can retune
 * reporting or switch it off.
 */
package com.torsazo.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.torsazo.log.strategy.LogTaskStrategy;
import com.torsazo.log.util.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LogSender {

    /**
     * Holds the mutable state of one task, shared between the LogTask and the sender. logFile and
     * logList stay null until addLogTaskImp runs, and addLogImp and checkAndFlushLog return early
     * while logList is null.
     */
    public static class LogTaskOption {
        private boolean reportOpen;
        private long reportPeriod;//每次上传的时间间隔
        /**
         * Countdown in milliseconds: each dispatch pass lowers it by the timer interval, and a
         * report resets it to reportPeriod.
         */
        private long elapsed;//当前时间间隔
        private int reportCount;//每次上传多少行
        /**
         * Count of non-empty lines in the file, as last measured by getLogContent or
         * delUploadedInLogFile; it is sent in the totallines header.
         */
        private int totalCount;//当前log行数
        private File logFile;
        private List<String> logList;
        private boolean addOpen;
        /**
         * True when the task has no file or too little free space. It sends flushLogTask down the
         * direct-upload path and makes report skip an upload that has no lines.
         */
        private boolean sdcardEvil;//SD卡被拔掉

        LogTaskOption() {
            sdcardEvil = false;
        }
    }

    public static class Builder {
        Context context;
        LogTaskOption option;
        LogTaskStrategy strategy;
        String typeName;
        /**
         * Defaults are buffering and reporting on, a 30 second period and 50 lines per upload.
         * With elapsed equal to the period, the first report falls on the first timer pass,
         * because 30000 - 30000 = 0 is within half an interval.
         */
        public Builder(Context context) {
            this.option = new LogTaskOption();
            this.context = context;
            this.option.addOpen = true;
            this.option.reportOpen = true;
            this.option.reportPeriod = SEND_LOG_PERIOD;
            this.option.elapsed = SEND_LOG_PERIOD;
            this.option.reportCount = LOG_UPLOAD_LINES;
        }

        /**
         * Sets only reportPeriod and leaves elapsed at its default, so the first report still
         * comes on the first timer pass and the new period applies after it.
         */
        public Builder setPeriod(long period) {
            this.option.reportPeriod = period;
            return this;
        }

        public Builder setStrategy(LogTaskStrategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder setTypeName(String typeName) {
            this.typeName = typeName;
            return this;
        }

        /**
         * Requires a strategy and a non-empty type name, creates the shared sender and its thread
         * if needed, then queues registration on the log thread. Lines added later from the same
         * thread are posted behind that registration, so they find the task registered.
         */
        public LogTask startTask() throws LogTaskInitializeException {
            if (strategy == null || TextUtils.isEmpty(typeName)) {
                throw new LogTaskInitializeException("task 参数错误logtask的strategy和typeName不能为空");
            }

            LogSender.initializeInstance(context);
            strategy.setContext(context);

            // Tasks compare by typeName. A second task with an existing type name is not added,
            // and its lines reach addLogImp with a null logList, so they are dropped.
            LogTask task = new LogTask(LogSender.getInstance(), option, strategy, typeName);
            LogSender.getInstance().addLogTask(task);
            task.setLogSender(LogSender.getInstance());

            return task;
        }
    }

    /**
     * Once a buffer holds this many lines, addLogImp flushes it at once; it is also the starting
     * capacity of each new buffer.
     */
    private static final int LOG_SIZE_TO_PERSIST = 12;
    private static final String UPLOAD_LINE_SEP = "\n";
    private static final long T_MS_SECOND = 1000;
    /**
     * A server-sent interval must be larger than one minute to replace the report period.
     */
    private static final long MIN_INTERVAL = 60 * 1000;
    private static final long HIGHT_TIMER_PERIOD = 1000l * 30l;
    private static final long  LOW_TIMER_PERIOD = 1000l * 30l * 10l;
    private static final long SEND_LOG_PERIOD = 1000l * 30l;
    private static final int MSG_TIMER = 1;
    /**
     * Period of the Timer and the amount taken off every task's elapsed value on each pass; the
     * constructor sets it to 30 seconds.
     */
    private long timerInterval = SEND_LOG_PERIOD;

    private static final String TAG = "LogSender";
    /**
     * Default number of lines per upload, copied into each new task's reportCount.
     */
    private static int LOG_UPLOAD_LINES = 50;
    private static final String NEW_LINE = System.getProperty("line.separator");
    /**
     * Computed once when the class loads; each task's file is named after its typeName inside this
     * directory.
     */
    private static final String LOG_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/torsazo/logs";
    private static LogSender _instance = null;

    private HashSet<LogTask> taskList = new HashSet<LogTask>();
    /**
     * Runs on the Timer's own thread, so it only posts the work to the log thread. Flushing before
     * dispatch puts buffered lines into the file that report then reads.
     */
    TimerTask msgRunnable  = new TimerTask() {
        public void run() {
            mLogThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    flushAllLog();
                    dispatch();
                }
            });
        }
    };
    private Timer msgTimer;
    private LogThread mLogThread = null;
    /**
     * Starts the looper thread before scheduling the timer. LogThread.start returns only after the
     * handler exists, so the first post finds a non-null handler.
     */
    private LogSender(Context context) {
        if (mLogThread == null) {
            mLogThread = new LogThread();
        }
        if (!mLogThread.isAlive()) {
            mLogThread.start();
        }

        LogUtil.setDebugModeEnable(false);
        timerInterval = HIGHT_TIMER_PERIOD;

        msgTimer = new Timer();
        msgTimer.schedule(msgRunnable, timerInterval, timerInterval);
    }

    /**
     * Synchronized so that concurrent first calls create just one sender; getInstance returns null
     * until this has run.
     */
    public synchronized static void initializeInstance(Context context) {
        if (_instance == null){
            _instance = new LogSender(context);
        }
    }

    public static LogSender getInstance() {
        return _instance;
    }

    public void addLogTask(final LogTask logTask) {
        mLogThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!taskList.contains(logTask)) {
                    addLogTaskImp(logTask);
                }
            }
        });
    }

    /**
     * createLogFile leaves logFile null when storage is not mounted, which puts the task in
     * no-file mode. The new buffer is what lets addLogImp start accepting lines.
     */
    private void addLogTaskImp(LogTask logTask) {

        createLogFile(logTask);
        if (logTask.getOption().logFile == null) {
            logTask.getOption().sdcardEvil = true;
        } else {
            logTask.getOption().sdcardEvil = false;
        }
        logTask.getOption().logList = new ArrayList<String>(LOG_SIZE_TO_PERSIST);

        taskList.add(logTask);
    }

    /**
     * Lines for a task that is not registered are dropped on the log thread; they are not queued
     * for later.
     */
    public void addLog(final LogTask logTask, final String logLine) {
        mLogThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (taskList.contains(logTask)) {
                    addLogImp(logTask, logLine);
                }
            }
        });
    }

    /**
     * Skips empty lines, and skips every line once the server has turned addOpen off. Example: the
     * 12th buffered line reaches LOG_SIZE_TO_PERSIST and flushes the buffer without waiting for
     * the timer.
     */
    private void addLogImp(LogTask logTask, String logLine) {
        if (logTask == null) return;
        if (logTask.getOption().logList == null) return;
        if (TextUtils.isEmpty(logLine)) {
            return;
        }

        if (logTask.getOption().addOpen) {
            logTask.getOption().logList.add(logLine);
            if (logTask.getOption().logList.size() >= LOG_SIZE_TO_PERSIST) {
                flushLogTask(logTask);
            }
        }

    }

    public void synSendRealTimeLog(final String url, final String uid) {
        mLogThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                report(url, uid);
            }
        });
    }

    private void report(String url, String logContent) {
    }

    /**
     * Builds one upload from the first reportCount lines of the file, or from the memory buffer
     * when no file exists, joined with \n. The sent lines are trimmed from the file only when the
     * strategy returns true and at least one line was sent.
     */
    private void report(LogTask logTask) {
        if (logTask == null || logTask.getOption().reportOpen == false) return;
        try {
            List<String> strList = getLogContent(logTask);
            int reportCount = strList == null ? 0:strList.size();
            String content = concat(UPLOAD_LINE_SEP, strList);
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("totallines", String.valueOf(logTask.getOption().totalCount));
            // With no lines to send the report still goes out with an empty body, unless the task
            // is in no-file mode.
            if (content == null) {
                content = "";
                reportCount = 0;
                if (logTask.getOption().sdcardEvil) {
                    return;
                }
            }

            boolean result = logTask.report(headers, content);
            if (result && reportCount > 0) {
                delUploadedInLogFile(logTask, reportCount);
            }
        } catch (Exception e) {
            Log.e(TAG, "report exception", e);
        }
    }

    /**
     * Rewrites the file with only the non-empty lines after the first uploadCount and recomputes
     * totalCount. Example: 70 lines with uploadCount 50 leave 20 lines and totalCount 20, while 50
     * lines with uploadCount 50 delete the file and set totalCount to 0.
     */
    private void delUploadedInLogFile(LogTask logTask, int uploadCount) {
        if (logTask == null || logTask.getOption().logFile == null || !logTask.getOption().logFile.exists()) {
            return;
        }

        if (uploadCount <= 0) {
            return;
        }

        List<String> strList = new ArrayList<String>();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(logTask.getOption().logFile));
            String line = null;
            int count = 0;
            while ((line = br.readLine()) != null) {
                if (line.length() > 0) {
                    count++;
                    if (count > uploadCount) {
                        strList.add(line);
                    }
                }
            }
            if (count >= uploadCount) {
                logTask.getOption().totalCount = count - uploadCount;
            } else {
                logTask.getOption().totalCount = 0;
            }

            // With nothing left, the file is deleted rather than truncated. getLogContent then
            // falls back to the memory buffer until the next append recreates the file.
            if (count > 0 && strList.size() == 0) {
                logTask.getOption().logFile.delete();
            }

        } catch (Exception e) {
            Log.e(TAG, "getLogContent exception", e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                    br = null;
                } catch (IOException e) {

                }
            }
        }
        // append false replaces the whole file with the remaining lines; reading and rewriting
        // both run on the log thread.
        if (strList.size() > 0) {
            flushLogToFile(logTask.getOption().logFile, strList, false);
        }
    }

    /**
     * With no file on disk it returns the live buffer itself, not a copy. Otherwise it reads at
     * most reportCount non-empty lines but counts every non-empty line into totalCount; on a read
     * error it returns null. Example: 120 lines with reportCount 50 return 50 lines and set
     * totalCount to 120.
     */
    private List<String> getLogContent(LogTask logTask) {
        if (logTask == null) return null;
        List<String> strList = null;

        if (logTask.getOption().logFile == null || !logTask.getOption().logFile.exists()) {
            if (logTask.getOption().logList != null) {
                strList = logTask.getOption().logList;
            }
            return strList;
        }

        int reportCount = logTask.getOption().reportCount;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(logTask.getOption().logFile));
            String line = null;
            int count = 0;
            strList = new ArrayList<String>(reportCount);
            while ((line = br.readLine()) != null) {
                if (line.length() > 0) {
                    if (count < reportCount) {
                        strList.add(line);
                    }
                    count++;
                }
            }
            logTask.getOption().totalCount = count;
        } catch (Exception e) {
            Log.e(TAG, "getLogContent exception", e);
            strList = null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                    br = null;
                } catch (IOException e) {
                }
            }
        }
        return strList;
    }

    /**
     * Estimates the needed size as the total characters plus separators and checks free space. It
     * then either appends the buffer to the file and starts a new buffer, or in no-file mode
     * uploads the buffer directly and discards it whatever the upload result.
     */
    private void flushLogTask(LogTask logTask) {
        List<String> strList = logTask.getOption().logList;
        if (strList == null || strList.size() == 0) {
            return;
        }
        int size = strList.size();
        int strLen = 0;
        for (String str : strList) {
            if (str != null) {
                strLen += str.length();
            }
        }
        strLen = strLen + (size - 1) * NEW_LINE.length();
        logTask.getOption().sdcardEvil = !hasSpace(strLen);

        // A task that began without a file gets one here, once space is available and storage is
        // mounted.
        if (!logTask.getOption().sdcardEvil && logTask.getOption().logFile == null) {
            createLogFile(logTask);
        }

        if (logTask.getOption().logFile == null) {
            logTask.getOption().sdcardEvil = true;
        }

        if (logTask.getOption().sdcardEvil) {
            // The file is set aside during the report, so report sends this buffer.
            File logFile = logTask.getOption().logFile;
            logTask.getOption().logFile = null;
            report(logTask);
            logTask.getOption().logFile = logFile;
            logTask.getOption().logList = new ArrayList<String>(LOG_SIZE_TO_PERSIST);
        } else {
            logTask.getOption().sdcardEvil = false;
            // The buffer is replaced only after a successful write; on failure the same lines stay
            // buffered and are written again on the next flush.
            if (flushLogToFile(logTask.getOption().logFile, strList, true)) {
                logTask.getOption().logList = new ArrayList<String>(LOG_SIZE_TO_PERSIST);
            }
        }
    }

    /**
     * Does nothing unless external storage is mounted. It only sets the path, because the file
     * itself is created by the first FileWriter write.
     */
    private void createLogFile(LogTask logTask) {
        String sdcard = Environment.getExternalStorageState();
        if (sdcard == null) return;
        if (!sdcard.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        File file = new File(LOG_FILE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }

        if (!TextUtils.isEmpty(logTask.getTypeName())) {
            File logFile = new File(file, logTask.getTypeName());
            logTask.getOption().logFile = logFile;
        }

    }

    /**
     * Writes each non-empty line followed by the platform line separator. Returns true only when
     * the writing and flush completed, and false for an empty list or any exception.
     */
    private boolean flushLogToFile(File logFile, List<String> strList, boolean append) {
        if (strList == null || strList.size() == 0) {
            return false;
        }
        BufferedWriter bw = null;
        boolean flag = false;
        try {
            bw = new BufferedWriter(new FileWriter(logFile, append));
            for (String str : strList) {
                if (str != null && str.length() > 0) {
                    bw.write(str);
                    bw.write(NEW_LINE);
                }
            }
            bw.flush();
            flag = true;
        } catch (Exception e) {
            Log.e(TAG, "flushLogToFile exception", e);
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                    bw = null;
                } catch (IOException e) {

                }
            }
        }
        return flag;
    }

    /**
     * Puts the separator between every pair of positions, even where a part is null or empty, and
     * returns null when there are no parts. Example: separator "," with "a", null, "b" gives
     * "a,,b".
     */
    public static String concat(String separator, String... info) {
        if (info == null || info.length <= 0) {
            return null;
        }

        int len = 0;
        for (String str : info) {
            if (str != null) {
                len += str.length();
            }
        }
        boolean useSep = false;
        if (separator != null && separator.length() > 0) {
            useSep = true;
            len += (info.length - 1) * separator.length();
        }

        StringBuilder sb = new StringBuilder(len);
        for (int i=0; i < info.length; i++) {
            String str = info[i];
            if (str != null && str.length() > 0) {
                sb.append(str);
            }
            if (useSep && i < info.length - 1 ) {
                sb.append(separator);
            }
        }

        return sb.toString();
    }

    /**
     * Same join over a list; report relies on the null result for an empty or null list to
     * recognise an upload with no lines.
     */
    public static String concat(String separator, List<String> info) {
        if (info == null || info.size() <= 0) {
            return null;
        }

        int len = 0;
        int size = info.size();
        for (String str : info) {
            if (str != null) {
                len += str.length();
            }
        }
        boolean useSep = false;
        if (separator != null && separator.length() > 0) {
            useSep = true;
            len += (size - 1) * separator.length();
        }

        StringBuilder sb = new StringBuilder(len);
        for (int i=0; i < size; i++) {
            String str = info.get(i);
            if (str != null && str.length() > 0) {
                sb.append(str);
            }
            if (useSep && i < size - 1 ) {
                sb.append(separator);
            }
        }

        return sb.toString();
    }
    //定期执行
    private void flushAllLog() {
        if (taskList.size() == 0) return;
        Iterator<LogTask> iter = taskList.iterator();
        while (iter.hasNext()){
            LogTask t = (LogTask) iter.next();
            checkAndFlushLog(t);
        }
    }

    private void checkAndFlushLog(LogTask logTask) {
        if (logTask == null) return;
        if (logTask.getOption().logList == null || logTask.getOption().logList.size() < 0) {
            return;
        }

        flushLogTask(logTask);
    }

    private void dispatch() {
        if (taskList.size() == 0) return;
        Iterator<LogTask> iter = taskList.iterator();
        while (iter.hasNext()){
            LogTask t = (LogTask) iter.next();
            // Example with the 30 second timer and a 120 second period: elapsed goes 90, 60, 30,
            // then 0 on the fourth pass, which is within half an interval, so the task reports and
            // resets to 120. With the half-interval slack, a period of 100 seconds fires on the
            // third pass, at 90 seconds.
            t.getOption().elapsed = t.getOption().elapsed - timerInterval;
            if (t.getOption().elapsed <= timerInterval /2)
            {   //dispatch the data
                t.getOption().elapsed = t.getOption().reportPeriod;
                report(t);
            }
        }
    }

    /**
     * When called off the log thread it only writes a log message; it neither throws nor blocks.
     */
    public void mustInLogThread() {
        if ( Thread.currentThread().getId() != mLogThread.getId()) {
            Log.i("classicAssert", "mustInLogThread");
        }
    }

    @SuppressLint("HandlerLeak")
    private class LogThread extends Thread {

        private volatile Handler mHandler = null;
        private volatile boolean isStarted = false;

        public LogThread(){
            setName("LogThread");
        }
        public Handler getHandler(){
            return mHandler;
        }

        @Override
        public synchronized void start() {
            super.start();
            while (isStarted == false){
                try {
                    // wait for LogThread launched to deal with the messages from caller
                    Thread.sleep(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void run() {

            android.os.Process.setThreadPriority(
                    android.os.Process.THREAD_PRIORITY_BACKGROUND);

            Looper.prepare();
            // Messages dispatched by their what value are ignored. Work arrives as posted
            // Runnables, which the handler runs without calling handleMessage.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int msgId = msg.what;
                    switch (msgId) {
                        case MSG_TIMER:
                            break;
                        default:
                            break;
                    }
                }
            };

            isStarted = true;
            Looper.loop();
        }
    }

    /**
     * Applies a reply only when it is JSON with status "success". A number of -1 stops reporting,
     * -2 stops reporting and buffering, and a positive number sets the lines per upload and turns
     * both back on. An interval above one minute becomes the new period and restarts the
     * countdown. Example: number 100 with interval 300000 means 100 lines every 5 minutes.
     */
    public void parseNetworkResponse(final LogTask logTask, final String content) {
        mLogThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(content)) return;
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObj == null) {
                    return;
                }
                if (!"success".equals(jsonObj.optString("status"))) {
                    return;
                }
                int lineNum = jsonObj.optInt("number", 0);
                long uploadTimeInternal = jsonObj.optLong("interval", 0);
                if (-1 == lineNum) {
                    logTask.getOption().reportOpen = false;
                } else if (-2 == lineNum) {
                    logTask.getOption().reportOpen = false;
                    logTask.getOption().addOpen = false;
                }
                if (uploadTimeInternal > MIN_INTERVAL) {
                    logTask.getOption().reportPeriod = uploadTimeInternal;
                    logTask.getOption().elapsed = uploadTimeInternal;
                }
                if (lineNum > 0) {
                    logTask.getOption().reportCount = lineNum;
                    logTask.getOption().reportOpen = true;
                    logTask.getOption().addOpen = true;
                }
            }
        });
    }

    /**
     * Compares the free external space, already reduced by the reserve, with the estimated size. A
     * result of 0 or below from the storage query makes every size fail the check.
     */
    boolean hasSpace(int size) {
        long sdcardSpace = getAvailableExternalMemorySize();

        return sdcardSpace > size;
    }

    /**
     * Returns 0 when the storage state cannot be read or storage is not mounted, and -1 when
     * StatFs fails. Otherwise it returns the available bytes less the reserve, which can be
     * negative.
     */
    public static long getAvailableExternalMemorySize() {
        String sdcard;
        try {
            sdcard = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        if (Environment.MEDIA_MOUNTED.equals(sdcard)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf;
            try {
                sf = new StatFs(sdcardDir.getPath());
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            // keep 5 MB in reserve
            return availCount * blockSize - 5 * 1024 * 1024;
        }

        return 0;
    }

}

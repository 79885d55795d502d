/*
 * Buffers event log lines in memory, appends them to an event.log file under the app cache
 * directory, and uploads the head of that file to a log server as a plain-text POST through a
 * Volley queue. addEventLog and a 30-second timer task move cached lines into the file.
 * reportEventLog reads up to LOG_UPLOAD_LINES lines, records how many in uploadingLineCount and
 * queues the request. The success listener removes those lines from the file and applies the
 * server's interval and line settings. Both listeners clear the uploadingEvent flag that keeps
 * uploads one at a time, and the tuning values and switches are static, so every instance shares
 * them.
 */
package com.torsazo.log;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.torsazo.volley.toolbox.Volley;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * log manager
 */
public class LogManager {

    private static final String TAG = "LogSDKManager";
    /**
     * Joins uploaded lines in the request body, while the file itself uses the platform separator
     * NEW_LINE; readLine accepts both.
     */
    private static final String UPLOAD_LINE_SEP = "\n";
    private static final String EVENT_LOG_FILE_NAME = "event.log";

    /**
     * Replaced by any positive "number" in a successful server reply.
     */
    private static int LOG_UPLOAD_LINES = 50;//default lines per upload
    /**
     * Once the in-memory cache reaches 12 lines, addEventLog writes it to the file, unless an
     * upload is running.
     */
    private static final int LOG_SIZE_TO_PERSIST = 12;//cache temp log size to persist to log file
    private static final int FLASH_TIMER_PERIOD = 30 * 1000;//period to flash log to file
    private static final int REPORT_LOG_TIME_OUT = 20 * 1000;//time out for report log

    /**
     * Cleared only by a server reply number of -2 and set again by a positive number; while false,
     * addEventLog drops every line.
     */
    private static boolean EVENT_LOG_ADD_OPEN = true;//is add log open
    /**
     * Cleared by a reply number of -1 or -2. While false, reportEventLog reads 0 lines, so it
     * posts an empty body, and delUploadedInLogFile removes nothing.
     */
    private static boolean EVENT_LOG_REPORT_OPEN = true;//is upload log open

    /**
     * Only updated from positive "interval" values in a reply; this class exposes it through
     * getEventLogInternal and does not schedule uploads itself.
     */
    private static long LOG_UPLOAD_INTERNAL = 30 * 1000;//30s upload

    private static final String NEW_LINE = System.getProperty("line.separator");
    private static final String REL_PATH = "acme" + File.separator + "logs";

    private static String logServer = "http://logs.example/heartbeat";
    /**
     * Count of non-empty lines in event.log, as last counted by getLogContent or
     * delUploadedInLogFile; it is sent as the totallines query parameter.
     */
    private static int currentEventFileLines = 0; //current event file lines

    private File EVENT_LOG_FILE;

    private Response.Listener<String> reportLogListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String jsonString) {
            // Runs for replies that parseNetworkResponse turned into a non-empty string; any parse
            // failure is logged, and the finally block still ends the upload.
            try {
                if (jsonString != null && jsonString.length() > 0) {
                    JSONObject jsonObj = new JSONObject(jsonString);
                    if (jsonObj != null && "success".equals(jsonObj.optString("status"))) {
                        // number encodes commands: -1 stops reporting, -2 stops reporting and
                        // adding, a positive value sets the batch size and reopens both, and 0
                        // (the default) changes neither.
                        int lineNumber = jsonObj.optInt("number", 0);
                        long intervalTime = jsonObj.optLong("interval", LOG_UPLOAD_INTERNAL);

                        d(TAG, "reportLogListener onResponse upload suc! interval=" +
                                intervalTime + ", number=" + lineNumber);
                        if (-1 == lineNumber) {
                            EVENT_LOG_REPORT_OPEN = false;
                        } else if (-2 == lineNumber) {
                            EVENT_LOG_REPORT_OPEN = false;
                            EVENT_LOG_ADD_OPEN = false;
                        }

                        // Because the flags are cleared above before this call, a -1 or -2 reply
                        // leaves the sent lines in the file, since delUploadedInLogFile checks
                        // EVENT_LOG_REPORT_OPEN. For example, a reply of 30 after sending 50 lines
                        // still removes those 50, because the new batch size is applied only
                        // afterwards.
                        delUploadedInLogFile(EVENT_LOG_FILE, uploadingLineCount.get());

                        if (intervalTime > 0) {
                            LOG_UPLOAD_INTERNAL = intervalTime;
                        }

                        if (lineNumber > 0) {
                            LOG_UPLOAD_LINES = lineNumber;
                            EVENT_LOG_REPORT_OPEN = true;
                            EVENT_LOG_ADD_OPEN = true;
                        }

                        d(TAG, "reportLogListener update LOG_UPLOAD_INTERNAL=" +
                                LOG_UPLOAD_INTERNAL + ", LOG_UPLOAD_LINES=" + LOG_UPLOAD_LINES +
                                ", EVENT_LOG_REPORT_OPEN=" + EVENT_LOG_REPORT_OPEN +
                                ", EVENT_LOG_ADD_OPEN=" + EVENT_LOG_ADD_OPEN +
                                ", uploadingLineCount=" + uploadingLineCount);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "reportLogListener exception", e);
            } finally {
                // Reset whatever the reply held, so the next reportEventLog call can start a new
                // upload.
                uploadingEvent.set(false);
                uploadingLineCount.set(0);
                d(TAG, "reportLogListener finally uploadingEvent="
                        + uploadingEvent + ", uploadingLineCount=" + uploadingLineCount);
            }
        }
    };

    /**
     * On network failure or timeout nothing is removed from the file, so the same lines are read
     * again by the next upload.
     */
    private Response.ErrorListener reportLogErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "reportLogErrorListener", error);
            // Resets the same state as the success path's finally block.
            uploadingEvent.set(false);
            uploadingLineCount.set(0);
            d(TAG, "reportLogErrorListener finally uploadingEvent="
                    + uploadingEvent + ", uploadingLineCount=" + uploadingLineCount);
        }
    };


    /**
     * Static and reassigned by each constructor call, so the last LogManager built decides the
     * directory.
     */
    private static File LOG_CACHE_PATH;
    private RequestQueue mQueue;
    /**
     * 20-second timeout, one retry, and a backoff multiplier of 0 so the retry keeps the same
     * timeout.
     */
    private DefaultRetryPolicy reportLogRetryPolicy =
            new DefaultRetryPolicy(REPORT_LOG_TIME_OUT, 1, 0.0F);

    private Timer timer = new Timer();
    /**
     * Periodic flush for caches that never reach LOG_SIZE_TO_PERSIST lines.
     */
    private TimerTask flashCacheToFileTask = new TimerTask() {
        @Override
        public void run() {
            // Locks the instance, the same monitor the synchronized methods use, so the cache list
            // is not swapped while addEventLog or reportEventLog runs.
            synchronized (LogManager.this) {
            d(TAG, "flashCacheToFileTask start, uploadingEvent=" + uploadingEvent + ", eventLogList.size=" +
                    (eventLogList != null ? eventLogList.size() : "null"));
            // Skipped while an upload is in flight. delUploadedInLogFile later overwrites the file
            // with its remaining lines, so anything appended between the read and that rewrite
            // would be lost; lines wait in memory instead.
            if (uploadingEvent != null && !uploadingEvent.get() &&
                    eventLogList != null && eventLogList.size() > 0) {
                d(TAG, "flashCacheToFileTask prepare to flush");
                boolean result = flushLogToFile(EVENT_LOG_FILE, eventLogList, true);
                if (result) {
                    d(TAG, "flashCacheToFileTask flushLogToFile suc!");
                    // A new list is made only after a successful write; on failure the lines stay
                    // cached and are written together with later ones.
                    eventLogList = new ArrayList<String>(LOG_SIZE_TO_PERSIST);
                }
            }
            }
        }
    };

    /**
     * Lines added since the last successful flush to event.log.
     */
    private List<String> eventLogList;
    /**
     * True from the start of reportEventLog until a listener, or reportEventLog itself, ends the
     * upload.
     */
    private AtomicBoolean uploadingEvent;
    /**
     * Number of lines sent in the current upload, which is how many the success listener removes
     * from the top of the file.
     */
    private AtomicInteger uploadingLineCount;

    public LogManager(Context context) {
        mQueue = Volley.newRequestQueue(context);

        // Builds <cache dir>/acme/logs, creating the directories on first use.
        LOG_CACHE_PATH = new File(context.getCacheDir(), REL_PATH);
        if (!LOG_CACHE_PATH.exists()) {
            boolean mkd = LOG_CACHE_PATH.mkdirs();
            d(TAG, "init mkdirs=" + mkd);
        }

        EVENT_LOG_FILE = new File(LOG_CACHE_PATH, EVENT_LOG_FILE_NAME);

        d(TAG, "init NEW_LINE=" + NEW_LINE);
        uploadingEvent = new AtomicBoolean(false);
        uploadingLineCount = new AtomicInteger(0);
        eventLogList = new ArrayList<String>(LOG_SIZE_TO_PERSIST);

        try {
            // First run after 30 seconds, then every 30 seconds; a failure to schedule is only
            // logged, which leaves flushing to addEventLog.
            timer.schedule(flashCacheToFileTask, FLASH_TIMER_PERIOD, FLASH_TIMER_PERIOD);
        } catch (Exception e) {
            Log.e(TAG, "init start timer exception", e);
        }
    }

    /**
     * add one event log to cache
     *
     * @param logline
     */
    public synchronized void addEventLog(String logline) {
        d(TAG, "addEventLog logLine=" + logline + ", EVENT_LOG_ADD_OPEN="
                + EVENT_LOG_ADD_OPEN + ", uploadingLineCount=" + uploadingLineCount
                + ", uploadingEvent=" + uploadingEvent + ", eventLogList=" +
                (eventLogList != null ? eventLogList.size() : 0));
        // Null and empty lines are ignored, as is everything while adding is switched off.
        if (EVENT_LOG_ADD_OPEN && logline != null && logline.length() != 0) {
            if (eventLogList == null) {
                eventLogList = new ArrayList<String>(LOG_SIZE_TO_PERSIST);
            }

            eventLogList.add(logline);
            // With no upload running, the 12th cached line triggers an append of all cached lines;
            // during an upload the cache keeps growing and is written by a later call or by the
            // timer.
            if (uploadingEvent != null && !uploadingEvent.get() &&
                    eventLogList.size() >= LOG_SIZE_TO_PERSIST) {
                d(TAG, "addEventLog start to flushLogToFile eventLogList.size=" +
                        eventLogList.size());
                boolean result = flushLogToFile(EVENT_LOG_FILE, eventLogList,
                        true);
                if (result) {
                    d(TAG, "addEventLog flushLogToFile suc!");
                    eventLogList = new ArrayList<String>(LOG_SIZE_TO_PERSIST);
                }
            }
        }
    }

    /**
     * report event
     *
     * @param url
     */
    synchronized public void reportEventLog(String url) {
        d(TAG, "reportEventLog url=" + url);
        d(TAG, "reportEventLog EVENT_LOG_REPORT_OPEN=" + EVENT_LOG_REPORT_OPEN
                + ", uploadingEvent=" + uploadingEvent + ", uploadingLineCount=" + uploadingLineCount);

        // Only one upload runs at a time: the flag is set here and is cleared by the reply or
        // error listener, or here when no request is queued.
        if (uploadingEvent == null || !uploadingEvent.get()) {
            uploadingEvent.set(true);
            try {
                if (url != null && url.length() > 0) {
                    // With reporting off, 0 lines are requested, getLogContent returns null, and
                    // an empty body is posted, which still lets the reply update the flags and
                    // interval.
                    String content = getLogContent(EVENT_LOG_FILE, EVENT_LOG_REPORT_OPEN ? LOG_UPLOAD_LINES : 0, UPLOAD_LINE_SEP);
                    String eventUrl = url;
                    if (eventUrl.contains("?")) {
                        eventUrl = eventUrl + "&totallines=" + currentEventFileLines;
                    } else {
                        eventUrl = eventUrl + "?totallines=" + currentEventFileLines;
                    }

                    // getLogContent returns null for a missing or empty file, a zero line count or
                    // a read error; the count is set to 0 so the reply removes nothing.
                    if (content == null) {
                        content = "";
                        uploadingLineCount.set(0);
                    }

                    d(TAG, "reportEventLog uploadingLineCount=" + uploadingLineCount);
                    reportLogToServer(eventUrl, content);
                } else {
                    // With no URL, no request is queued, so no listener would clear the flag; it
                    // is cleared here.
                    uploadingEvent.set(false);
                }
            } catch (Exception e) {
                // Any exception before the request is queued ends the upload here, since no
                // listener will run for it.
                Log.e(TAG, "reportEventLog exception", e);
                uploadingEvent.set(false);
                uploadingLineCount.set(0);
            }
        }
    }

    /**
     * delete lines from the beginning of the log file
     *
     * @param logFile
     * @param lineNumber the delete lines
     */
    private void delUploadedInLogFile(File logFile, int lineNumber) {
        d(TAG, "delUploadedInLogFile logFile.exists=" + logFile.exists() + ", lineCount=" + lineNumber);
        // Rewrites the file without its first lineNumber non-empty lines. For example, with 8
        // lines and lineNumber 5, the last 3 are kept and currentEventFileLines becomes 3. With
        // lineNumber 10, nothing remains, the count is 0 and the file is deleted.
        if (EVENT_LOG_REPORT_OPEN && logFile.exists() && lineNumber > 0) {
            BufferedReader br = null;
            List<String> remainList = new ArrayList<String>();
            try {
                br = new BufferedReader(new FileReader(logFile));
                String line;
                int readLines = 0;
                while ((line = br.readLine()) != null) {
                    // Blank lines are neither counted nor kept, matching how getLogContent counts
                    // the lines it uploads.
                    if (line.length() > 0) {
                        readLines += 1;
                        // here remove lines from file begin
                        if (readLines > lineNumber) {
                            remainList.add(line);
                        }
                    }
                }

                //update current event file lines
                if (readLines >= lineNumber) {
                    currentEventFileLines = readLines - lineNumber;
                } else {
                    currentEventFileLines = 0;
                }
                d(TAG, "delUploadedInLogFile currentEventFileLines=" + currentEventFileLines);

                if (readLines > 0 && remainList.size() == 0) {
                    boolean deleted = logFile.delete();
                    d(TAG, "delUploadedInLogFile delete=" + deleted);
                }

                d(TAG, "delUploadedInLogFile count=" + readLines + ", lineCount=" + lineNumber +
                        "leftLines.size=" + remainList.size());
                // Overwrites the file, because append is false, so only the remaining lines are
                // left.
                if (remainList.size() > 0) {
                    //rewrite the left lines
                    boolean result = flushLogToFile(logFile, remainList, false);
                    d(TAG, "delUploadedInLogFile rewriteResult=" + result);
                }
            } catch (Exception e) {
                Log.e(TAG, "getLogContent exception", e);
                // On a read failure the file stays as it was, so the same lines may be uploaded
                // again.
                return;//here not need delete log file
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException ioe) {
                    }
                }
            }
        }
    }

    private void reportLogToServer(String url, String data) {
        if (url != null && url.length() != 0) {
            d(TAG, "reportLogToServer content=" + data);
            // method 1 is POST
            JsonRequest<String> jsonRequest = new JsonRequest<String>
                    (1, url, data, reportLogListener, reportLogErrorListener) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("Accept-Encoding", "gzip");
                    return map;
                }

                @Override
                public String getBodyContentType() {
                    return "text/plain; charset=utf-8";
                }

                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    Response<String> responseResult = null;
                    if (response != null) {
                        d(TAG, "reportLogToServer JsonRequest parseNetworkResponse statusCode=" +
                                response.statusCode);
                        if (response.data != null && response.data.length > 0) {
                            try {
                                String json = new String(response.data, "UTF-8");
                                d(TAG, "parseNetworkResponse json=" + json);
                                responseResult = Response.success(json, null);
                            } catch (UnsupportedEncodingException e) {
                                d(TAG, "parseNetworkResponse", e);
                            }
                        }
                    }
                    return responseResult;
                }
            };

            jsonRequest.setRetryPolicy(reportLogRetryPolicy);
            mQueue.add(jsonRequest);
        }
    }

    /**
     * get lines string array
     *
     * @param logFile
     * @param line_number max lines to read
     * @param sep
     * @return
     */
    private String getLogContent(File logFile, int line_number, String sep) {
        // Returns the first line_number non-empty lines joined by sep and counts every non-empty
        // line. For example, with 70 lines and line_number 50, it returns 50 lines, sets
        // uploadingLineCount to 50, and sets currentEventFileLines to 70.
        if (logFile != null && logFile.exists() && line_number > 0) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(logFile));
                String line;
                int readLines = 0;
                List<String> curUploadLineArray = new ArrayList<String>(line_number);
                while ((line = br.readLine()) != null) {
                    if (line.length() > 0) {
                        if (readLines < line_number) {
                            curUploadLineArray.add(line);
                        }
                        readLines += 1;
                    }
                }

                //update current event file lines
                if (EVENT_LOG_FILE.getName().equals(logFile.getName())) {
                    currentEventFileLines = readLines;
                }

                // Stored before returning, so the reply later removes exactly the lines sent; an
                // empty file stores 0 and returns null from concat.
                uploadingLineCount.set(curUploadLineArray.size());
                return concat(sep, curUploadLineArray);
            } catch (Exception e) {
                Log.e(TAG, "getLogContent exception", e);
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
        return null;
    }

    /**
     * write lines to a file
     *
     * @param logFile
     * @param logList
     * @param append  if true,append to the end of a file,other cover all to the file
     */
    private boolean flushLogToFile(File logFile, List<String> logList, boolean append) {
        // A null or empty list returns false without opening the file, so callers keep their
        // cache.
        if (logList != null && logList.size() > 0) {
            d(TAG, "flushLogToFile logFile=" + (logFile != null ? logFile.getName() : "null") +
                    ", append=" + append);
            BufferedWriter bw = null;
            try {
                bw = new BufferedWriter(new FileWriter(logFile, append));
                for (String log : logList) {
                    // Each non-empty entry ends with the platform line separator; null and empty
                    // entries are dropped.
                    if (log != null && log.length() > 0) {
                        bw.write(log);
                        bw.write(NEW_LINE);
                    }
                }
                bw.flush();
                // True only after the flush succeeds; a write error falls through to false, and
                // the file may then hold part of the list.
                return true;
            } catch (Exception e) {
                Log.e(TAG, "flushLogToFile exception", e);
            } finally {
                try {
                    if (bw != null) {
                        bw.close();
                        d(TAG, "flushLogToFile bw closed");
                    }
                } catch (IOException e) {

                }
            }
        }

        return false;
    }

    /**
     * join a array to string
     *
     * @param sep for example: / : . ...
     * @param segments string array to join
     * @return
     */
    public static String concat(String sep, String... segments) {
        String str = null;
        // Returns null for a null or empty array. Null and empty segments add no text but still
        // get separators, so concat("/", "a", null, "b") gives "a//b".
        if (segments != null && segments.length > 0) {
            int capacity = 0;
            for (String ele : segments) {
                if (ele != null) {
                    capacity += ele.length();
                }
            }

            boolean hasSep = false;
            if (sep != null && sep.length() > 0) {
                hasSep = true;
                // The capacity is precomputed so the builder does not grow, for example 2 + 2 + 1
                // × 2 = 5 for "ab" and "cd" with sep ":".
                capacity += sep.length() * (segments.length - 1);
            }

            StringBuilder sb = new StringBuilder(capacity);
            String ele;
            for (int i = 0; i < segments.length; i++) {
                ele = segments[i];
                if (ele != null && ele.length() > 0) {
                    sb.append(ele);
                }

                if (hasSep && i < segments.length - 1) {
                    sb.append(sep);
                }
            }

            str = sb.toString();
        }

        return str;
    }

    /**
     * concat
     *
     * @param sep
     * @param list
     * @return
     */
    public static String concat(String sep, List<String> list) {
        String str = null;
        // Same rules as the array form: null for a null or empty list, and separators between all
        // positions, even around null entries.
        if (list != null && list.size() > 0) {
            int capacity = 0;
            String ele;
            int listSize = list.size();
            for (int i = 0; i < listSize; i++) {
                ele = list.get(i);
                if (ele != null) {
                    capacity += ele.length();
                }
            }

            boolean hasSep = false;
            if (sep != null && sep.length() > 0) {
                hasSep = true;
                capacity += sep.length() * (listSize - 1);
            }

            StringBuilder sb = new StringBuilder(capacity);
            for (int i = 0; i < listSize; i++) {
                ele = list.get(i);
                if (ele != null && ele.length() > 0) {
                    sb.append(ele);
                }

                if (hasSep && i < listSize - 1) {
                    sb.append(sep);
                }
            }

            str = sb.toString();
        }

        return str;
    }

    public static void d(String tag, String msg) {
        d(tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        // Writes only when debug logging is enabled for the tag, so the many trace calls in this
        // class cost only the string building otherwise.
        if (Log.isLoggable(tag, Log.DEBUG)) {
            if (tr != null)
                Log.d(tag, msg, tr);
            else
                Log.d(tag, msg);
        }
    }

    public static String getLogServer() {
        return logServer;
    }

    /**
     * Static, so the value is shared by every LogManager.
     */
    public static void setLogServer(String server) {
        logServer = server;
    }

    public void setReportLogListener(Response.Listener<String> reportLogListener) {
        // Requests queued after this call use the new listener instead of the built-in one, which
        // is the one that clears uploadingEvent and removes uploaded lines.
        this.reportLogListener = reportLogListener;
    }

    public void setReportLogErrorListener(Response.ErrorListener reportLogErrorListener) {
        this.reportLogErrorListener = reportLogErrorListener;
    }

    public static long getEventLogInternal() {
        // The last positive interval from a server reply, or 30000 ms.
        return LOG_UPLOAD_INTERNAL;
    }

    public static boolean isEventLogInUse() {
        // Reflects the report switch as last set by a server reply.
        return EVENT_LOG_REPORT_OPEN;
    }

}

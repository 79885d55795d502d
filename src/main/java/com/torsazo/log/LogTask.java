/*
 * Stands for one log type: it formats lines, hands them to the shared sender's log thread, and
 * sends uploads through its strategy. Server replies go back to the sender, which adjusts the
 * option object this task shares with it. A task's identity is its type name, and the sender's
 * task set tells tasks apart by it.
 */
package com.torsazo.log;

import android.text.TextUtils;

import com.torsazo.log.strategy.LogTaskStrategy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LogTask {
    private static final String sep = ",";
    LogSender.LogTaskOption option = null;
    LogSender logSender = null;
    LogTaskStrategy strategy = null;
    String typeName = null;

    protected LogTask(LogSender logSender, LogSender.LogTaskOption option, LogTaskStrategy strategy, String typeName) {
        this.logSender = logSender;
        this.option = option;
        this.strategy = strategy;
        this.typeName = typeName;
    }

    public void setLogSender(LogSender logSender) {
        this.logSender = logSender;
    }

    public LogSender.LogTaskOption getOption() {
        return option;
    }

    /**
     * Returns false without a strategy. Otherwise the strategy's result decides whether the sender
     * trims the uploaded lines from the file.
     */
    public boolean report(HashMap<String, String> headers, String body) {
        if (strategy == null) {
            return false;
        }
        return strategy.report(this, headers, body);
    }

    /**
     * Passes a reply body to the sender, which parses and applies it on the log thread; the reply
     * is dropped when there is no sender.
     */
    public void parseNetworkResponse(String content) {
        if (logSender != null) {
            logSender.parseNetworkResponse(this, content);
        }
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * hashCode follows typeName, matching equals, so two tasks of the same type take a single
     * entry in the sender's set.
     */
    @Override
    public int hashCode() {
        if (typeName == null) {
            return super.hashCode();
        }
        return typeName.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        if (obj == null || !(obj instanceof LogTask)) {
            return false;
        }
        LogTask logTask = (LogTask) obj;
        ret = typeName.equals(logTask.getTypeName());
        return ret;
    }

    public void addLog(String content) {
        if (logSender!= null) {
            logSender.addLog(this, content);
        }
    }

    /**
     * Builds type=..,timestamp=..,deviceId=.. followed by URL-encoded key=value pairs in map
     * iteration order, all comma-joined, and removes the trailing comma. Nothing is logged when
     * the data is null or empty, or when the strategy gives no head. Example: type click with data
     * {a b: x} gives type=click, the head fields, then a+b=x.
     */
    public void addLog(String type, HashMap<String, String> data) {
        if (logSender != null && strategy != null) {
            LogHead head = strategy.getLogHead();
            if (head != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("type").append("=").append(type).append(",");
                sb.append("timestamp").append("=").append(head.timestamp).append(",");
                sb.append("deviceId").append("=").append(head.deviceId).append(",");
                if (data != null && data.size() > 0) {
                    for (Map.Entry<String, String> entry : data.entrySet()) {
                        sb.append(handleContent(entry.getKey())).append("=").append(handleContent(entry.getValue())).append(",");
                    }
                    sb.deleteCharAt(sb.length()-1);
                    logSender.addLog(this, sb.toString());
                }
            }
        }
    }

    /**
     * Positional form of the same line: type, timestamp, deviceId and each encoded item,
     * comma-separated without keys. It is also skipped when the data is null or empty.
     */
    public void addLog(String type, ArrayList<String> data) {
        if (logSender != null && strategy != null) {
            LogHead head = strategy.getLogHead();
            if (head != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(type).append(",");
                sb.append(head.timestamp).append(",");
                sb.append(head.deviceId).append(",");
                if (data != null && data.size() > 0) {
                    for (String str : data) {
                        sb.append(handleContent(str)).append(",");
                    }
                    sb.deleteCharAt(sb.length()-1);
                    logSender.addLog(this, sb.toString());
                }
            }
        }
    }

    /**
     * URL-encodes as UTF-8, which turns commas and equals signs into %2C and %3D, so they cannot
     * be confused with the separators. Null and empty values pass through unchanged.
     */
    private String handleContent(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                value = URLEncoder.encode(value, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return value;
    }
}

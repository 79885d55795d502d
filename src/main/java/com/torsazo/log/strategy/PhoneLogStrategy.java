/*
 * Posts log lines over HTTP for the phone app. getLogHead stamps each report with the current time
 * and the phone's device id. report opens a fresh connection to genReportUrl(), writes params as
 * UTF-8 text, and on HTTP 200 reads the whole reply and hands it to the task's
 * parseNetworkResponse. Every failure ends as false, and the connection is always closed.
 */
package com.torsazo.log.strategy;

import com.torsazo.log.LogHead;
import com.torsazo.log.LogTask;
import com.torsazo.log.util.DeviceIdUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Log reports of the phone app: the phone's device id heads each line, and the lines are posted to
 * the url the subclass gives.
 */
public abstract class PhoneLogStrategy extends LogTaskStrategy {
    /**
     * Applies to both connecting and reading, so a single stalled step gives up after 20 seconds.
     */
    private static final int TIMEOUT = 20 * 1000;

    public abstract String genReportUrl();

    @Override
    public LogHead getLogHead() {
        LogHead logHead = new LogHead();
        logHead.timestamp = String.valueOf(System.currentTimeMillis());
        logHead.deviceId = DeviceIdUtil.getPhoneDeviceId(context);
        return logHead;
    }

    /**
     * Posts the lines; runs on the log thread. True once the server took them (HTTP 200); its reply
     * goes to the task.
     */
    @Override
    public boolean report(LogTask logTask, HashMap<String, String> extraHeader, String params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(genReportUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            if (extraHeader != null) {
                for (Map.Entry<String, String> header : extraHeader.entrySet()) {
                    // These are set after Content-Type, so an extra header with that name replaces
                    // it.
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            OutputStream out = connection.getOutputStream();
            // A null params posts an empty body.
            out.write(params == null ? new byte[0] : params.getBytes("UTF-8"));
            out.close();
            // Any status but 200 counts as failure, and the reply body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                reply.write(buffer, 0, read);
            }
            in.close();
            logTask.parseNetworkResponse(reply.toString("UTF-8"));
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

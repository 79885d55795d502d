/*
 * Collects behaviour log lines into two LogTask queues, one typed "event" and one typed "e2e".
 * Each queue is built with a strategy that supplies its report URL from the heartbeat manager.
 * Button clicks and location uploads become comma-separated lines on the event queue, while
 * sendE2eLog passes its text to the e2e queue unchanged. Separately, the class builds query-string
 * URLs and sends a report whose reply can change the value returned by getIntervalTime.
 */
package com.torsazo.wenwen.core.manager;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.torsazo.log.LogSender;
import com.torsazo.log.LogTask;
import com.torsazo.log.strategy.PhoneLogStrategy;
import com.torsazo.streaming.location.Location;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.net.NetCaller;
import com.torsazo.wenwen.core.service.LogService;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 用于记录用户的行为数据
 */
public class TorsazoLogManager {

  private final static String TAG = "TorsazoLogManager";

  private static TorsazoLogManager torsazoLogManager;
  private LogTask eventLogTask;
  private LogTask e2eLogTask;
  /**
   * Starts at the LogService heartbeat interval and is replaced only by a "logtime" value from a
   * sendLogMessage reply.
   */
  private long intervalTime = LogService.HEARTBEAT_INTERVAL;

  public static synchronized void initializeInstance(Context context) {
    if (torsazoLogManager == null) {
      torsazoLogManager = new TorsazoLogManager(context);
    }
  }

  public static synchronized void destoryInstance() {
    if (torsazoLogManager != null) {
      torsazoLogManager = null;
    }
  }

  public static TorsazoLogManager getInstance() {
    if (torsazoLogManager == null) {
      initializeInstance(WenwenApplication.AppContext);
    }
    return torsazoLogManager;
  }

  public TorsazoLogManager(Context context) {

    // Each task is built in its own try block, so if one builder throws the other can still start.
    // A failed task stays null, and the add methods then drop its lines.
    try {
      eventLogTask =
          new LogSender.Builder(context)
              .setTypeName("event")
              .setStrategy(new EventLogStrategy())
              .startTask();
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      e2eLogTask =
          new LogSender.Builder(context)
              .setTypeName("e2e")
              .setStrategy(new E2eLogStrategy())
              .startTask();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void logEventGeneralButton(LogEvent logEvent) {

    // Fixed field order: click, msg_id, current time in milliseconds, response_card_id,
    // response_content_id, page, template, template_position, operation_type. Fields are joined as
    // they are, and a null field appears as "null".
    String logLineContent =
        "click,"
            + logEvent.msg_id
            + ","
            + System.currentTimeMillis()
            + ","
            + logEvent.response_card_id
            + ","
            + logEvent.response_content_id
            + ","
            + logEvent.page
            + ","
            + logEvent.template
            + ","
            + logEvent.template_position
            + ","
            + logEvent.operation_type;

    LogUtil.d("kkkkkkkk", logLineContent);
    if (eventLogTask != null) {
      eventLogTask.addLog(logLineContent);
    }
  }

  public void LogUploadLocation(Location location, String loction_time) {

    // Field order: location, current time in milliseconds, the given time string, then the
    // location's formatted address; location must not be null.
    String logLineContent =
        "location,"
            + System.currentTimeMillis()
            + ","
            + loction_time
            + ","
            + location.getFormAddress();

    LogUtil.d("kkkkkkkk", logLineContent);
    if (eventLogTask != null) {
      eventLogTask.addLog(logLineContent);
    }
  }

  public String getLogRequestUrl(String url, Map<String, String> params)
      throws UnsupportedEncodingException {

    StringBuilder sb = new StringBuilder();

    if (StringUtil.isNullOrEmpty(url)) {
      return "";
    }
    sb.append(url + "?");

    if (params != null) {
      for (Map.Entry<String, String> entry : params.entrySet()) {
        if (entry != null
            && StringUtil.isNotEmpty(entry.getKey())
            && StringUtil.isNotEmpty(entry.getValue())) {
          sb.append(entry.getKey())
              .append("=")
              .append(StringUtil.doSafeUrlEncode(entry.getValue()))
              .append("&");
        }
      }
      // Removes the last character. After at least one kept pair, that is the trailing "&"; when
      // params is non-null but nothing was kept, it is the "?" itself. For example, url "base"
      // with {a="1", b=""} gives "base?a=1", an empty map gives "base", and null params leave
      // "base?".
      sb.deleteCharAt(sb.length() - 1);
    }
    return sb.toString();
  }

  /**
   * Reports to the log url (blocking, off the main thread). The server's reply may give the next
   * report's interval as "logtime".
   */
  public void sendLogMessage(String url) {
    try {
      String reply = new NetCaller(url).call(NetCaller.Method.POST);
      JSONObject result = JSONObject.parseObject(reply);
      // A reply without logtime leaves the previous interval in place, and so does a request or
      // parse failure, because every exception is caught below.
      if (result != null && result.getLong("logtime") != null) {
        intervalTime = result.getLong("logtime");
      }
    } catch (Exception e) {
      LogUtil.w(TAG, "log not reported: " + e.getMessage(), e);
    }
  }

  public long getIntervalTime() {
    return intervalTime;
  }

  public void sendE2eLog(String logContent) {

    if (e2eLogTask != null) {
      e2eLogTask.addLog(logContent);
    }
  }

  public static class E2eLogStrategy extends PhoneLogStrategy {

    @Override
    public String genReportUrl() {
      // The e2e task reports to a URL built for "log", while the event task below uses "event".
      String result =
          WenwenApplication.getInstance().getHeartbeatManager().buildHeartbeatRequestUrlPre("log", null);
      return result;
    }
  }

  public static class EventLogStrategy extends PhoneLogStrategy {

    @Override
    public String genReportUrl() {
      String result =
          WenwenApplication.getInstance().getHeartbeatManager().buildHeartbeatRequestUrlPre("event", null);

      return result;
    }
  }
}

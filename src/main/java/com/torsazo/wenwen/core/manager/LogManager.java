/*
 * Sends two kinds of reports: analytics events through the Umeng MobclickAgent, and user feedback
 * as a JSON POST through the app's Volley queue. The logGeneralButton and logEvent overloads build
 * a LogItem whose name becomes the event id and whose ParamItems become its attributes. They hand
 * it to logOnUmeng, which flattens them into a map. logOnFeedBack gathers the suggestion, phone,
 * last known address, app version, device model and Android release into one JSON object. Three of
 * the four logEvent overloads swallow every exception, so a missing field drops the event instead
 * of failing the caller. The class has no instance state, and one instance is created lazily.
 */
package com.torsazo.wenwen.core.manager;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.torsazo.volley.toolbox.JsonStringRequest;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.core.entity.be.AnswerItem;
import com.torsazo.wenwen.core.entity.be.ParamItem;
import com.torsazo.wenwen.core.entity.log.LogItem;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Application state log management. This can be called anywhere in the app to
 * add a log message to server.
 */
public class LogManager
{
    /**
     * The log message tag, used to filter log message in Logcat
     */
    private final static String TAG = "ParseLogManager";

    private static LogManager parseLogManager;

    /**
     * Initialize the instance
     *
     * @param context
     */
    public static synchronized void initializeInstance(Context context)
    {
        if (parseLogManager == null)
        {
            LogUtil.i(TAG, "initialize the parse log manager");
            parseLogManager = new LogManager(context);
        }
    }

    /**
     * Only drops the reference. The next getInstance builds a new one, which costs nothing since
     * the constructor ignores its context.
     */
    public static synchronized void destoryInstance()
    {
        if (parseLogManager != null)
        {
            parseLogManager = null;
        }
    }

    /**
     * Get the instance of manager
     *
     * @return the instance
     */
    public static LogManager getInstance()
    {
        if (parseLogManager == null)
        {
            initializeInstance(WenwenApplication.AppContext);
        }

        return parseLogManager;
    }


    public LogManager(Context context)
    {
    }

    public void logOnFeedBack(String suggest, String phone)
    {
        JSONObject json_obj = new JSONObject();
        json_obj.put("suggestion", suggest);
        json_obj.put("address", BaiduLocationManager.getInstance().getBaiduLastUpdateLocation().getFormAddress());
        json_obj.put("appVersion", DeviceManager.getInstance().getVersion());
        json_obj.put("platform", Build.MODEL);
        json_obj.put("OS", "Android " + Build.VERSION.RELEASE);
        json_obj.put("phone", phone);

        String body = json_obj.toJSONString();
        LogUtil.d(TAG, "feedback post body=" + body);

        // The query part comes from buildHeartbeatUrlParam called with two nulls; the JSON object
        // above travels as the request body.
        String url = "http://m.service.example:55555/heartbeat/feedback?" + WenwenApplication.getInstance().getHeartbeatManager().buildHeartbeatUrlParam(null, null);
        // method 1 is POST
        JsonStringRequest request = new JsonStringRequest(1, url, body, null, null);
        request.setRetryPolicy(WenwenApplication.getInstance().getVolleyManager().getDefaultRetryPolicy());
        WenwenApplication.getInstance().getVolleyManager().getmQueue().add(request);
    }

    /**
     * 记录umeng的按钮点击统计
     *
     * @param paramContext
     * @param button
     * @param activity
     */
    public void logGeneralButton(Context paramContext, String button, String activity)
    {
        // The button name itself is the event id, with the activity name as its only attribute.
        LogItem item = new LogItem();
        item.name = button;
        item.params.add(new ParamItem("activity", activity));
        logOnUmeng(paramContext, item);
    }

    /**
     * 记录umeng日志，针对没有msg_id的消息
     *
     * @param paramContext
     * @param logName
     * @param event
     */
    public void logEvent(Context paramContext, String logName, String event)
    {
        // This overload has no try block, unlike those below, so an exception from building or
        // sending the item reaches the caller.
        LogItem item = new LogItem();
        item.name = logName;
        item.params.add(new ParamItem("description", event));
        logOnUmeng(paramContext, item);
    }

    /**
     * 记录umeng日志
     *
     * @param paramContext
     * @param logName
     * @param event
     * @param msg_id
     * @param task
     * @param query
     * @param type
     */
    public void logEvent(Context paramContext, String logName, String event, String msg_id, String task, String query, String type)
    {
        // Any exception while building or sending the item is swallowed, and then no event is
        // recorded at all.
        try
        {
            LogItem item = new LogItem();
            item.name = logName;
            item.params.add(new ParamItem("description", event));
            item.params.add(new ParamItem("msg_id", msg_id));
            item.params.add(new ParamItem("task", task));
            item.params.add(new ParamItem("query", query));
            item.params.add(new ParamItem("type", type));
            logOnUmeng(paramContext, item);
        }
        catch (Exception e)
        {
            //just catch.
        }
    }

    /**
     * 记录umeng日志
     *
     * @param paramContext
     * @param logName
     * @param event
     * @param answer
     */
    public void logEvent(Context paramContext, String logName, String event, Answer answer)
    {
        try
        {
            LogItem item = new LogItem();
            item.name = logName;
            item.params.add(new ParamItem("description", event));
            // A null answer or a null header throws here, before logOnUmeng runs, so the whole
            // event is dropped rather than sent with fewer fields.
            item.params.add(new ParamItem("msg_id", answer.header.msg_id));
            item.params.add(new ParamItem("task", answer.header.task));
            item.params.add(new ParamItem("query", answer.header.query));
            item.params.add(new ParamItem("type", answer.header.type));
            item.params.add(new ParamItem("address", answer.header.address));
            logOnUmeng(paramContext, item);
        }
        catch (Exception e)
        {
            //just catch. The argument answer may equal null.
        }
    }

    /**
     * 记录umeng日志
     *
     * @param paramContext
     * @param logName
     * @param event
     * @param answerItem
     * @param url
     */
    public void logEvent(Context paramContext, String logName, String event, AnswerItem answerItem, String url)
    {
        try
        {
            LogItem item = new LogItem();
            item.name = logName;
            item.params.add(new ParamItem("description", event));
            item.params.add(new ParamItem("title", answerItem.title));
            // With no url, the first content entry is logged under operation_one_content. An empty
            // content list then throws IndexOutOfBoundsException, caught below, and the event is
            // dropped. With a url, the url is logged and content is not read.
            if (StringUtil.isNullOrEmpty(url))
                item.params.add(new ParamItem("operation_one_content", answerItem.content.get(0)));
            else
                item.params.add(new ParamItem("operation_one_content", url));
            logOnUmeng(paramContext, item);
        }
        catch (Exception e)
        {
            //just catch. The argument answerItem may equal null.
        }
    }

    /**
     * Currently does nothing.
     */
    public void logOneboxButton(String button, String activityName, String msgId, String position)
    {

    }

    public void logOneboxButton(String button, String activityName, String msgId, int position)
    {

    }

    public void logOneboxButton(String button, String activityName, String msgId)
    {
        logOneboxButton(button, activityName, msgId, -1);
    }

    /**
     * Prepares an item carrying the app version plus address, device_id and user_id params. The
     * name and event params still have to be set.
     */
    private LogItem createLogItem()
    {
        LogItem item = new LogItem();
        item.version = DeviceManager.getInstance().getVersion();
        item.params.add(new ParamItem("address", BaiduLocationManager.getInstance().getBaiduLastUpdateLocation().getFormAddress()));
        item.params.add(new ParamItem("device_id", UserManager.getInstance().getUser().device_id));
        item.params.add(new ParamItem("user_id", UserManager.getInstance().getUser().uid));
        return item;
    }


    /**
     * Copies params into the map in list order, so a key added twice keeps only its later value.
     */
    private void logOnUmeng(Context context, LogItem item)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        for (ParamItem i : item.params)
        {
            map.put(i.key, i.value);
        }
        LogUtil.i(TAG, "log on umeng ID: " + item.name);
        // item.name is the event id and the map holds its attributes.
        MobclickAgent.onEvent(context, item.name, map);
    }


}

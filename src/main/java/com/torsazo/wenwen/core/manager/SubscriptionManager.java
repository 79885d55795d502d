/*
 * Keeps the user's subscription config as one JSON blob in SharedPreferences, mirrors EventCenter
 * add, delete and modify events into it, and posts JSON requests to the subscription server
 * through the shared Volley queue. Two remote flows share the singleton's state. The home
 * retrieval (loadAsync, then querySubscriptionResponse) caches the server reply under
 * "subscription" in CacheManager, then notifies every registered Callback and the fragment
 * callback. The profile query (getSubscriptionFromRemote, then querySubscriptionConfig) replaces
 * the local config and reports to the center callback. A static refresh flag plus a one-hour
 * window decide when callers should query again.
 */
package com.torsazo.wenwen.core.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torsazo.volley.toolbox.JsonStringRequest;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.be.BEResponse;
import com.torsazo.wenwen.core.entity.sub.SubRequest;
import com.torsazo.wenwen.core.entity.sub.Subscription;
import com.torsazo.wenwen.core.entity.sub.SubscriptionItem;
import com.torsazo.wenwen.core.entity.sub.SubscriptionTask;
import com.torsazo.wenwen.core.event.Event;
import com.torsazo.wenwen.core.event.EventCenter;
import com.torsazo.wenwen.core.event.EventHandler;
import com.torsazo.wenwen.core.event.EventParam;
import com.torsazo.wenwen.core.manager.opt.VolleyManager;
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.MessageUtil;
import com.torsazo.wenwen.core.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only initializeInstance can create an instance, since the constructor is private; everything
 * below belongs to that one instance except the static singleton and the static refresh flag.
 */
public class SubscriptionManager
{
    private final static String TAG = "SubscriptionManager";

    /**
     * Preference file and key that hold the whole serialized Subscription; save writes this key
     * and load reads it back, so both must change together.
     */
    private static final String SHARE_PREFERENCE_NAME = "subscription";
    private static final String SUBSCRIPTION_CONFIG = "subscription_config";

    private Context context;
    /**
     * Created by initializeInstance and cleared by destoryInstance; getInstance recreates it on
     * demand after clearing.
     */
    private static SubscriptionManager subscriptionManager;
    /**
     * In-memory config that the event handlers edit and that save persists; every handler checks
     * it for null before touching it.
     */
    private Subscription subscription;

    /**
     * Listeners told the outcome of each home retrieval response; addCallback keeps out entries
     * that are equal to one already present.
     */
    private List<Callback> callbackList = new ArrayList<Callback>();
    /**
     * Static, so its value outlives destoryInstance. Events and the hourly check set it to true; a
     * successful home response or setIsNeedToRefresh(false) clears it.
     */
    private static boolean isNeedToRefresh = false;
    /**
     * "HH:mm" text of the last successful home response; it stays empty until the first one
     * arrives.
     */
    private String lastUpdateTime = "";
    private VolleyManager volleyManager;

    /**
     * 最后一次订阅更新的时间。
     */
    private long lastSubscriptionUpdateTime = -1;

    /**
     * Reports whether a remote query finished well; the fragment flow and the center flow each
     * hold one of these.
     */
    public interface SubscriptionCallBack
    {
        void onAction(boolean success);

    }

    /**
     * 记录从服务器查询订阅操作结束后的回调。
     */
    private SubscriptionCallBack subscriptionFragmentCallback;


    /**
     * Set by load(callback); queryConfigListener calls it with true or false, and
     * errorSubscriptionCenterListener calls it with false.
     */
    private SubscriptionCallBack subcriptionCenterCallback;
    /**
     * 是否需要从网络获取订阅配置，获取成功后清空。
     */
    private boolean needQuerySubscriptionConfigFromRemote;

    /**
     * Reads the stored config before registering any handler, so an event can never reach a null
     * subscription on a fresh start. Each handler gets this instance and the name of one of the
     * public on... methods below, so those method names must stay in step with these strings.
     */
    private SubscriptionManager(Context context) {
        this.context = context;
        this.volleyManager = WenwenApplication.getInstance().getVolleyManager();
        load();
        EventHandler eventHandler = new EventHandler(this, "onSubscriptionAdd");
        Event event = new Event("10001");
        EventCenter.registerEvent(event, eventHandler);

        eventHandler = new EventHandler(this, "onSubscriptionDelete");
        event = new Event("10002");
        EventCenter.registerEvent(event, eventHandler);

        eventHandler = new EventHandler(this, "onSubscriptionModify");
        event = new Event("10003");
        EventCenter.registerEvent(event, eventHandler);

        eventHandler = new EventHandler(this, "onSubscriptionNeedRefresh");
        event = new Event("10004");
        EventCenter.registerEvent(event, eventHandler);
    }

    /**
     * Synchronized so that two racing first calls build only one instance; a later call with a
     * different context is ignored.
     */
    public static synchronized void initializeInstance(Context context) {
        if(subscriptionManager == null) {
            LogUtil.i(TAG, "initialize device manager");
            subscriptionManager = new SubscriptionManager(context);
        }
    }

    /**
     * Falls back to the application context when no instance exists yet; the synchronized
     * initializeInstance re-checks for null, so a race still yields one instance.
     */
    public static SubscriptionManager getInstance() {

        if (null == subscriptionManager) {
            initializeInstance(WenwenApplication.AppContext);
        }

        return subscriptionManager;
    }

    /**
     * Restores the config from preferences. A missing or empty value gives a blank Subscription
     * and marks that the profile must be fetched from the server.
     */
    public void load() {
        SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        String content = preferences.getString(SUBSCRIPTION_CONFIG, "");
        LogUtil.d(TAG, "load content=" + content);

        if(StringUtil.notNullOrEmpty(content)) {
            subscription = JSONUtil.objectFromJSONString(content, Subscription.class);
        }
        else {
            subscription = new Subscription();
            // Read by queryResponseListener after every home response, and cleared only when
            // queryConfigListener accepts a non-empty remote config.
            needQuerySubscriptionConfigFromRemote = true;
        }
    }

    /**
     * 初始化加载，需要从服务器查询订阅信息。
     */
    public void load(SubscriptionCallBack callback) {
        // Stores the callback before the request goes out, because the response listener reads the
        // field. The remote query is asynchronous, so the local load below finishes first and a
        // usable remote result overwrites it later.
        subcriptionCenterCallback = callback;

        getSubscriptionFromRemote();
        load();

        // Also asks the smart card manager to fetch location settings from the server as part of
        // this start-up load.
        WenwenApplication.getInstance().getSmartCardManager().getLocationSettingFromServer();
        LogUtil.d(TAG, "load from server");
    }


    /**
     * Serializes the whole config under one key. commit writes synchronously, so the data is on
     * disk when this returns; a null subscription is not written at all.
     */
    private void save() {
        if(subscription != null) {
            String json = JSONUtil.toJSONString(subscription);
            LogUtil.d(TAG, "save subscription json=" + json);
            SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(SUBSCRIPTION_CONFIG, json);
            editor.commit();
        }
    }

    /**
     * Only the callback list and the singleton reference are cleared here; the event registrations
     * made in the constructor and the static refresh flag are left as they are.
     */
    public synchronized static void destoryInstance() {
        if(null != subscriptionManager) {
            subscriptionManager.callbackList.clear();
            subscriptionManager = null;
        }
    }

    /**
     * The event data must be a SubscriptionTask, because of the cast. The task is appended without
     * a duplicate check, then the refresh flag is set and the config is persisted.
     */
    public void onSubscriptionAdd(EventParam eventParam) {
        if(subscription != null) {
            isNeedToRefresh = true;
            SubscriptionTask subscriptionTask = (SubscriptionTask) eventParam.data;
            LogUtil.d("onSubscriptionAdd", "trigger add");
            subscription.tasks.add(subscriptionTask);
            save();
        }
    }

    /**
     * Removal goes by equals on the tasks list; when nothing matches, the list is unchanged but
     * the config is still saved and a refresh is still flagged.
     */
    public void onSubscriptionDelete(EventParam eventParam) {
        if(subscription != null) {
            isNeedToRefresh = true;
            SubscriptionItem subscriptionItem = (SubscriptionItem) eventParam.data;
            LogUtil.d("onSubscriptionDelete", "trigger delete");
            subscription.tasks.remove(subscriptionItem);
            save();
        }
    }

    /**
     * Replaces the task found through equals, so equality decides which stored task the incoming
     * one overwrites. A task that is not found is ignored, yet the config is still saved.
     */
    public void onSubscriptionModify(EventParam eventParam) {
        if(subscription != null) {

            isNeedToRefresh = true;
            SubscriptionTask subscriptionTask = (SubscriptionTask) eventParam.data;
            int index = subscription.tasks.indexOf(subscriptionTask);
            if(-1 != index) {
                LogUtil.d(TAG, "onSubscriptionModify subscriptionTask=" + subscriptionTask);
                if(subscriptionTask != null) {
                    LogUtil.d(TAG, "onSubscriptionModify subscriptionTask.name=" + subscriptionTask.name
                                    + ", cn_name=" + subscriptionTask.cn_name
                                    + ", subscriptionTask.items.size=" + subscriptionTask.items.size());
                }

                subscription.tasks.set(index, subscriptionTask);
            }

            save();
        }
    }

    /**
     * Only raises the refresh flag; it touches neither the config nor the network.
     */
    public void onSubscriptionNeedRefresh(EventParam eventParam) {
        LogUtil.d(TAG, "onSubscriptionNeedRefresh");
        isNeedToRefresh = true;
    }

    /**
     * Duplicates are detected through equals, so the same listener added twice is notified only
     * once.
     */
    public void addCallback(Callback callback) {
        if(!callbackList.contains(callback))
            callbackList.add(callback);
    }

    public void deleteCallback(Callback callback) {
        callbackList.remove(callback);
    }

    /**
     * Once set, the flag stays true until a successful home response or setIsNeedToRefresh(false).
     * Example: a last update at 1,000,000 ms gives a threshold of 4,600,000 ms, so any later call
     * with a clock past that reports true. The initial -1 puts the threshold far in the past, so
     * the first call always reports true.
     */
    public boolean isNeedToRefresh() {
        if (!isNeedToRefresh) {
            // refresh again once an hour has passed since the last update
            long temp = lastSubscriptionUpdateTime + 1000*60*60;
            if (temp < System.currentTimeMillis()) {
                isNeedToRefresh = true;
            }
        }
        return isNeedToRefresh;
    }

    /**
     * The timestamp is reset whatever value is passed, so passing true also restarts the one-hour
     * window.
     */
    public void setIsNeedToRefresh(boolean isNeedToRefresh) {
        lastSubscriptionUpdateTime = System.currentTimeMillis();//刷新更新时间
        SubscriptionManager.isNeedToRefresh = isNeedToRefresh;
    }

    /**
     * Keeps the latest caller's callback, replacing any earlier one. It receives true whenever the
     * server answers, and false from errorSubsriptionFragmentListener.
     */
    public void loadAsync(SubscriptionCallBack subscriptionCallback) {

        LogUtil.pCallStack("loadAsync", "loadAsync", 2);

        subscriptionFragmentCallback = subscriptionCallback;
        loadAsync();
    }

    /**
     * Builds the home retrieval request from the user, device and app identity, plus the formatted
     * address of the location manager's last update. The address field is the one thing that sets
     * it apart from getSubscriptionFromRemote.
     */
    public void loadAsync() {
        SubRequest param = new SubRequest();
        param.user_id = UserManager.getInstance().getUserId();
        param.appkey = DeviceManager.getInstance().getPackageName();
        param.channel = WenwenApplication.getInstance().getChannel();
        param.device_id = DeviceManager.getInstance().getDeviceId();
        param.device_model = SystemManager.Variable.DeviceModel;
        param.version = DeviceManager.getInstance().getVersion();
        param.address = BaiduLocationManager.getInstance().getBaiduLastUpdateLocation().getFormAddress();
        querySubscriptionResponse(param);
    }

    /**
     * Reads the reply that queryResponseListener stored under the same "subscription" key.
     */
    public BEResponse getSubscriptionBeResponse() {
        return CacheManager.getInstance().getObjectFromCache("subscription", BEResponse.class);
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Handles the home retrieval reply. It fires an event, treats the reply as successful only if
     * it parses into a BEResponse, and on success caches it, stamps the time and clears the
     * refresh flag. After that it notifies every Callback, then the fragment callback, and finally
     * runs the pending profile query when no config has been loaded yet.
     */
    private Response.Listener<String> queryResponseListener = new Response.Listener<String>()
    {
        @Override
        public void onResponse(String json) {
            LogUtil.d(TAG, "queryResponseListener onResponse json=" + json);
            Event event = new Event("10005");
            EventParam eventParam = new EventParam(this, null);
            EventCenter.triggerEvent(event, eventParam);
            // FAIL is the default, so an empty body or one that does not parse reaches the
            // callbacks as a failure.
            CallbackResult callbackResult = new CallbackResult(CallbackResult.Status.FAIL, null, null);
            if(StringUtil.notNullOrEmpty(json)) {
                BEResponse temp = JSONUtil.objectFromJSONString(json, BEResponse.class);

                if(temp != null) {
                    LogUtil.d(TAG, "put the SUBSCRIPTION in cache");
                    // Zero-pads hour and minute to two digits, so 9:05 becomes "09:05" and 14:30
                    // stays "14:30".
                    Calendar c = Calendar.getInstance();
                    String min;
                    String hour;
                    if(c.get(Calendar.MINUTE) <10)
                        min = "0"+c.get(Calendar.MINUTE);
                    else
                        min = ""+c.get(Calendar.MINUTE);

                    if(c.get(Calendar.HOUR_OF_DAY) <10)
                        hour = "0"+c.get(Calendar.HOUR_OF_DAY);
                    else
                        hour = ""+c.get(Calendar.HOUR_OF_DAY);
                    lastUpdateTime = hour+":"+min;

                    // Starts the one-hour window that isNeedToRefresh measures against.
                    lastSubscriptionUpdateTime = System.currentTimeMillis();

                    CacheManager.getInstance().refreshCache("subscription", temp);

                    callbackResult = new CallbackResult(CallbackResult.Status.SUCCESS, null, null);

                    isNeedToRefresh = false;
                }
            }

            // Each callback runs inside its own try, so one that throws does not stop the rest
            // from being notified.
            for(Callback c : callbackList) {
                try {
                    c.execute(callbackResult);
                } catch (Exception e) {
                }
            }

            if (null != subscriptionFragmentCallback) {
                subscriptionFragmentCallback.onAction(true);
            }

            // This chains the profile query after the home query whenever load() found no stored
            // config, and it repeats after every response until a query succeeds.
            if (needQuerySubscriptionConfigFromRemote == true) {
                getSubscriptionFromRemote();
            }
        }
    };

    /**
     * Only logs the outcome; the caller of addSubscriptionItems gets no signal, and network errors
     * go to the generic errorListener.
     */
    private Response.Listener<String> addConfigItemsListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String json) {
            LogUtil.d(TAG, "addConfigItemsListener onResponse json=" + json);

            if(StringUtil.notNullOrEmpty(json)) {
                JSONObject jsonObject = JSONObject.parseObject(json);
                if(jsonObject != null) {
                    String status = jsonObject.getString("status");
                    if("success".equals(status))
                    {
                        LogUtil.d(TAG, "addConfigItemsListener onResponse suc!");
                    }
                }
            }

        }
    };

    /**
     * Same pattern as the add listener: it logs a "success" status and does nothing else.
     */
    private Response.Listener<String> deleteConfigItemsListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String json) {
            LogUtil.d(TAG, "deleteConfigItemsListener onResponse json=" + json);

            if(StringUtil.notNullOrEmpty(json)) {
                JSONObject jsonObject = JSONObject.parseObject(json);
                if(jsonObject != null) {
                    String status = jsonObject.getString("status");
                    if("success".equals(status))
                    {
                        LogUtil.d(TAG, "deleteConfigItemsListener onResponse suc!");
                    }
                }
            }

        }
    };

    /**
     * Used by removeSubscriptionCard; it only logs, and a non-success status passes silently.
     */
    private Response.Listener<String> removeCardListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String json) {
            LogUtil.d(TAG, "removeCardListener onResponse json=" + json);

            if(StringUtil.notNullOrEmpty(json)) {
                JSONObject jsonObject = JSONObject.parseObject(json);
                if(jsonObject != null) {
                    String status = jsonObject.getString("status");
                    if("success".equals(status))
                    {
                        LogUtil.d(TAG, "removeCardListener onResponse suc!");
                    }
                }
            }

        }
    };

    /**
     * Default listener for updateSubscriptionConfig. The user sees a toast for an empty body, a
     * body that does not parse, or any status other than "success".
     */
    private Response.Listener<String> updateConfigListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String json) {
            LogUtil.d(TAG, "updateConfigListener onResponse json=" + json);

            boolean isSuccess = false;
            if(StringUtil.notNullOrEmpty(json)) {

                JSONObject jsonObject = null;
                try {
                    jsonObject = JSONObject.parseObject(json);
                } catch (RuntimeException e) {
                    LogUtil.d(TAG, "updateConfigListener onResponse parse failed: " + e);
                }
                if(jsonObject != null) {
                    String status = jsonObject.getString("status");
                    if("success".equals(status)) {
                        isSuccess = true;
                        LogUtil.d(TAG, "updateConfigListener onResponse suc!");

                    }
                }

            }

            if (!isSuccess) {
                String tip = "同步订阅失败";
                MessageUtil.showToast(context, tip, true);
            }

        }
    };

    /**
     * Accepts the remote config only when it parses and has at least one task. It then replaces
     * and saves it, clears the pending-query flag, and reports true. Every other case reports
     * false and shows the failure toast; an empty body skips the callback and only shows the
     * toast.
     */
    private Response.Listener<String> queryConfigListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String json) {
            LogUtil.d(TAG, "queryConfigListener onResponse json=" + json);

            if(StringUtil.notNullOrEmpty(json)) {

                try {
                    Subscription subscriptionFromRemote = JSONUtil.objectFromJSONString(json, Subscription.class);
                    if (subscriptionFromRemote != null && CollectionUtil.isNotEmpty(subscriptionFromRemote.tasks)) {
                        subscription = subscriptionFromRemote;
                        save();

                        needQuerySubscriptionConfigFromRemote = false;
                        if (null != subcriptionCenterCallback) {
                            subcriptionCenterCallback.onAction(true);
                        }
                        // Returning here skips the failure toast at the end of the method.
                        return;
                    }
                    else {
                        if (null != subcriptionCenterCallback) {
                            subcriptionCenterCallback.onAction(false);
                        }
                    }
                }
                catch (Exception e) {
                    // This catch also covers exceptions thrown from save or from the callback
                    // itself, so those cases are reported as false as well.
                    LogUtil.e(TAG, "queryConfigListener onResponse", e);
                    if (null != subcriptionCenterCallback) {
                        subcriptionCenterCallback.onAction(false);
                    }
                }

            }

            String tip = "查询订阅失败";
            MessageUtil.showToast(context, tip, true);
        }
    };

    /**
     * Shared error handler for the add, delete, remove and default update requests. It logs, shows
     * a toast only in debug mode, and calls no callback.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtil.e(TAG, "errorListener onErrorResponse", error);
            if(LogUtil.isDebugModeEnable()) {
                String tip = "订阅操作失败";
                MessageUtil.showToast(context, tip, true);
            }
        }
    };

    /**
     * Error path of the profile query; unlike errorListener it also reports false to the center
     * callback, so the caller is not left waiting.
     */
    private Response.ErrorListener errorSubscriptionCenterListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtil.e(TAG, "errorListener onErrorResponse", error);
            Log.i("peak", "errorListener");
            if(LogUtil.isDebugModeEnable()) {
                String tip = "订阅操作失败";
                MessageUtil.showToast(context, tip, true);
            }

            if (null != subcriptionCenterCallback) {
                subcriptionCenterCallback.onAction(false);
            }
        }
    };

    /**
     * 从服务器请求订阅失败时的回调。
     */
    private Response.ErrorListener errorSubsriptionFragmentListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtil.e(TAG, "errorListener onErrorResponse", error);
            Log.i("peak", "errorListener");
            if(LogUtil.isDebugModeEnable()) {
                String tip = "订阅操作失败";
                MessageUtil.showToast(context, tip, true);
            }

            // Pairs with the true that queryResponseListener sends, so the fragment callback hears
            // exactly one outcome for each request.
            if (null != subscriptionFragmentCallback) {
                subscriptionFragmentCallback.onAction(false);
            }
        }
    };


    /**
     * Does nothing, without any signal, when the user id or device id is empty or the item map is
     * empty. Otherwise it posts {user_id, device_id, subscription_items} as JSON.
     */
    public void addSubscriptionItems(String user_id, String device_id, Map<String, List<SubscriptionItem>> subscription_items) {
        if(StringUtil.notNullOrEmpty(user_id) && StringUtil.notNullOrEmpty(device_id) && CollectionUtil.isNotEmpty(subscription_items)) {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("http://").append(SystemManager.Variable.SubscriptionServer).append("/profile/item/add");
            String url = urlBuilder.toString();

            JSONObject jo = new JSONObject();
            jo.put("user_id", user_id);
            jo.put("device_id", device_id);
            jo.put("subscription_items", subscription_items);
            String body = jo.toJSONString();
            LogUtil.d(TAG, "addSubscriptionItems post body=" + body);

            // method 1 is POST
            JsonStringRequest request = new JsonStringRequest(1,
                    url,
                    body,
                    addConfigItemsListener,
                    errorListener);

            // Every request in this class takes its retry policy from the shared VolleyManager.
            request.setRetryPolicy(volleyManager.getDefaultRetryPolicy());

            volleyManager.getmQueue().add(request);
        }
    }

    /**
     * Posts the ids to delete for one task; an empty id list or a blank user id or task sends
     * nothing.
     */
    public void deleteSubscriptionConfigCard(String user_id, String task, List<String> delete_ids) {
        if(StringUtil.notNullOrEmpty(user_id) && StringUtil.notNullOrEmpty(task) && CollectionUtil.isNotEmpty(delete_ids)) {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("http://").append(SystemManager.Variable.SubscriptionServer).append("/profile/item/delete");
            String url = urlBuilder.toString();

            JSONObject jo = new JSONObject();
            jo.put("user_id", user_id);
            jo.put("task", task);
            jo.put("delete_ids", delete_ids);
            String body = jo.toJSONString();
            LogUtil.d(TAG, "deleteSubscriptionConfigCard post body=" + body);

            JsonStringRequest request = new JsonStringRequest(1,
                    url,
                    body,
                    deleteConfigItemsListener,
                    errorListener);

            request.setRetryPolicy(volleyManager.getDefaultRetryPolicy());

            volleyManager.getmQueue().add(request);
        }
    }

    /**
     * Sends a timestamped diff of ids to boolean flags for the user to the item update endpoint;
     * an empty diff sends nothing.
     */
    public void removeSubscriptionCard(String user_id, Map<String, Boolean> diff) {
        if(StringUtil.notNullOrEmpty(user_id) && CollectionUtil.isNotEmpty(diff)) {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("http://").append(SystemManager.Variable.SubscriptionServer).append("/profile/item/update");
            String url = urlBuilder.toString();

            JSONObject jo = new JSONObject();
            jo.put("user_id", user_id);
            jo.put("timestamp", System.currentTimeMillis());
            jo.put("diff", diff);
            String body = jo.toJSONString();
            LogUtil.d(TAG, "removeSubscriptionCard post body=" + body);

            JsonStringRequest request = new JsonStringRequest(1,
                    url,
                    body,
                    removeCardListener,
                    errorListener);

            request.setRetryPolicy(volleyManager.getDefaultRetryPolicy());

            volleyManager.getmQueue().add(request);
        }
    }

    /**
     * Wraps one id as a diff entry set to false for the current user. For example "abc" becomes
     * {"abc": false}.
     */
    public void removeSubscriptionCard(String subId) {
        if(StringUtil.notNullOrEmpty(subId)) {
            Map<String, Boolean> diff = new HashMap<String, Boolean>(1);
            diff.put(subId, false);

            removeSubscriptionCard(UserManager.getInstance().getUserId(), diff);
        }
    }

    /**
     * The body is the SubRequest serialized as is; a null param returns before any request, so no
     * callback fires.
     */
    public void querySubscriptionResponse(SubRequest param)
    {
        if(param == null)
            return;
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("http://").append(SystemManager.Variable.SubscriptionServer).append("/retrieval/home/v2");
        String url = urlBuilder.toString();

        String body = JSONUtil.toJSONString(param);
        LogUtil.d(TAG, "querySubscriptionResponse post body=" + body);

        JsonStringRequest request = new JsonStringRequest(1,
                url,
                body,
                queryResponseListener,
                errorSubsriptionFragmentListener);

        request.setRetryPolicy(volleyManager.getDefaultRetryPolicy());

        volleyManager.getmQueue().add(request);
    }

    /**
     * Uses the built-in updateConfigListener and errorListener.
     */
    public void updateSubscriptionConfig(String user_id, Map<String, Boolean> diff) {
        updateSubscriptionConfig(user_id, diff, null, null);
    }

    /**
     * Same body shape as removeSubscriptionCard but sent to the profile update endpoint.
     */
    public void updateSubscriptionConfig(String user_id, Map<String, Boolean> diff, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        if(StringUtil.notNullOrEmpty(user_id) && CollectionUtil.isNotEmpty(diff)) {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("http://").append(SystemManager.Variable.SubscriptionServer).append("/profile/update");
            String url = urlBuilder.toString();

            JSONObject jo = new JSONObject();
            jo.put("user_id", user_id);
            jo.put("timestamp", System.currentTimeMillis());
            jo.put("diff", diff);
            String body = jo.toJSONString();
            LogUtil.d(TAG, "updateSubscriptionConfig post body=" + body);

            JsonStringRequest request = null;
            // The caller's listeners are used only when both are given; if only one is non-null,
            // both built-in listeners are used instead.
            if(listener != null && errorListener != null) {
                request = new JsonStringRequest(1,
                        url,
                        body,
                        listener,
                        errorListener);
            }
            else {
                request = new JsonStringRequest(1,
                        url,
                        body,
                        updateConfigListener,
                        this.errorListener);
            }

            request.setRetryPolicy(volleyManager.getDefaultRetryPolicy());

            volleyManager.getmQueue().add(request);
        }
    }

    /**
     * A missing param or blank user id returns before any request, so the center callback is never
     * called in that case.
     */
    public void querySubscriptionConfig(SubRequest param) {
        if(param == null || !StringUtil.notNullOrEmpty(param.user_id)) {
            return;
        }

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("http://").append(SystemManager.Variable.SubscriptionServer).append("/profile/get");
        String url = urlBuilder.toString();

        String body = JSONUtil.toJSONString(param);
        LogUtil.d(TAG, "querySubscriptionConfig post body=" + body);

        JsonStringRequest request = new JsonStringRequest(1,
                url,
                body,
                queryConfigListener,
                errorSubscriptionCenterListener);

        request.setRetryPolicy(volleyManager.getDefaultRetryPolicy());
        volleyManager.getmQueue().add(request);
    }

    /**
     * Fills the same identity fields as loadAsync but leaves the address unset, then runs the
     * profile query.
     */
    public void getSubscriptionFromRemote() {
        SubRequest param = new SubRequest();
        param.user_id = UserManager.getInstance().getUserId();
        param.appkey = DeviceManager.getInstance().getPackageName();
        param.channel = WenwenApplication.getInstance().getChannel();
        param.device_id = DeviceManager.getInstance().getDeviceId();
        param.device_model = SystemManager.Variable.DeviceModel;
        param.version = DeviceManager.getInstance().getVersion();
        querySubscriptionConfig(param);
    }

    /**
     * Shows a success or failure toast according to the result status.
     */
    public void onAddEnd(CallbackResult callbackResult) {
        if(callbackResult.getStatus() == CallbackResult.Status.SUCCESS) {
            MessageUtil.showToast(context, "增加订阅成功", true);
        }
        else {
            MessageUtil.showToast(context, "增加订阅失败", true);
        }
    }

    public void onDeleteEnd(CallbackResult callbackResult) {
        if(callbackResult.getStatus() == CallbackResult.Status.SUCCESS) {
            MessageUtil.showToast(context, "删除订阅成功", true);
        }
        else {
            MessageUtil.showToast(context, "删除订阅失败", true);
        }
    }

    /**
     * Changes the in-memory config only; the uid reaches preferences on the next save.
     */
    public void setSubscriptionUid(String sub_uid) {
        if(subscription != null) {
            subscription.uid = sub_uid;
        }
    }

    /**
     * Returns the held object itself, and a profile query that succeeds replaces it with a new
     * object.
     */
    public Subscription getSubscription() {
        return subscription;
    }
}

/*
 * Builds HTTP requests for backend endpoints and passes each one to TaskManager.startAsynTask,
 * tagged with a string constant, so request methods return without a response value. Each request
 * method creates a NetCaller for a URL, adds either query parameters or a JSON body made by
 * JSONUtil, and hands it over with the single Callback given at construction, which receives
 * results for every tag. Search URLs use the server host held in this object, while the other
 * endpoints use fixed URLs. Some search methods then record the request in HistoryManager.
 */
package com.torsazo.wenwen.core.net;

import com.torsazo.wenwen.core.entity.be.PageRequest;
import com.torsazo.wenwen.core.entity.be.PcRequest;
import com.torsazo.wenwen.core.entity.be.QaRequest;
import com.torsazo.wenwen.core.entity.be.RecommendAppRequest;
import com.torsazo.wenwen.core.entity.push.PushUser;
import com.torsazo.wenwen.core.entity.sub.Subscription;
import com.torsazo.wenwen.core.entity.sub.SubscriptionRequest;
import com.torsazo.wenwen.core.manager.Callback;
import com.torsazo.wenwen.core.manager.HistoryManager;
import com.torsazo.wenwen.core.manager.SystemManager;
import com.torsazo.wenwen.core.manager.TaskManager;
import com.torsazo.wenwen.core.util.JSONUtil;

public class NetService {

    /**
     * Task tags passed to startAsynTask; they are what lets the shared callback tell which request
     * produced a result.
     */
    private static final String CITY = "city";

    private static final String PUSH_USER = "push_user";

    /**
     * Shared by the pc, page and qa searches, so those three results carry the same tag.
     */
    private static final String TEXT = "text_query";

    private static final String SHORT_URL = "short_url";

    private static final String GET_SUBSCRIPTION_ANSWER = "get_subscription_answer";

    private static final String GET_RECOMMEND_APP_STRING = "get_recommend_apps";

    private Callback callback;

    /**
     * Read once when the instance is created; a later change to
     * SystemManager.Variable.CurrentServer is not seen unless setServer is called.
     */
    private String server = SystemManager.Variable.CurrentServer;

    private static final String PUSH_USER_URL = "http://push.example/user/put";

    private static final String CITY_SERVER_URL = "http://onebox.example/public.weather/api/manage/search/weather/location";

    private static final String SHORT_SERVER_URL = "http://short-link.example/";

    private static final String RECOMMEND_APP_URL = "http://recommend.example:55555/api/app/recommend?version=304&device_id=123&user_id=test_user";

    public NetService(Callback callback) {
        this.callback = callback;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void getShortUrlResponse(String url) {
        NetCaller netCaller = new NetCaller(SHORT_SERVER_URL);
        // The long URL goes in as a query parameter of a GET, not as a JSON body.
        netCaller.addParam("url", url);
        TaskManager.getInstance().startAsynTask(SHORT_URL, false, callback, netCaller, NetCaller.CALL_METHOD_NAME,
                NetCaller.Method.GET);
    }

    public void getPcResponse(PcRequest pcRequest) {
        NetCaller netCaller = new NetCaller("http://" + server + "/search/pc");
        netCaller.setJSONContent(JSONUtil.toJSONString(pcRequest));
        TaskManager.getInstance().startAsynTask(TEXT, false, callback, netCaller, NetCaller.CALL_METHOD_NAME,
                NetCaller.Method.POST);
        // History is skipped only for the "public.help" and "public.market" tasks. A null task
        // throws NullPointerException here, after the request has already been started.
        if (pcRequest.task.equals("public.help") || pcRequest.task.equals("public.market")) {
            return;
        } else {
            HistoryManager.getInstance().addPCHistory(pcRequest);
        }
    }

    /**
     * Same request as the method above, but the caller decides on history directly and no task
     * names are filtered.
     */
    public void getPcResponse(PcRequest pcRequest, boolean needPutInHistory) {
        NetCaller netCaller = new NetCaller("http://" + server + "/search/pc");
        netCaller.setJSONContent(JSONUtil.toJSONString(pcRequest));
        TaskManager.getInstance().startAsynTask(TEXT, false, callback, netCaller, NetCaller.CALL_METHOD_NAME,
                NetCaller.Method.POST);
        if (needPutInHistory) {
            HistoryManager.getInstance().addPCHistory(pcRequest);
        }
    }

    public void getPageResponse(PageRequest pageRequest) {
        NetCaller netCaller = new NetCaller("http://" + server + "/search/page");
        netCaller.setJSONContent(JSONUtil.toJSONString(pageRequest));
        TaskManager.getInstance().startAsynTask(TEXT, false, callback, netCaller, NetCaller.CALL_METHOD_NAME,
                NetCaller.Method.POST);
    }

    public void getTextResponse(QaRequest qaRequest) {
        NetCaller netCaller = new NetCaller("http://" + server + "/search/qa");
        netCaller.setJSONContent(JSONUtil.toJSONString(qaRequest));
        TaskManager.getInstance().startAsynTask(TEXT, false, callback, netCaller, NetCaller.CALL_METHOD_NAME,
                NetCaller.Method.POST);
        // Every QA search is recorded in history, with no filtering by task.
        HistoryManager.getInstance().addQAHistory(qaRequest);
    }

    /**
     * Builds the request through RequestFactory and delegates, so this path also records QA
     * history.
     */
    public void getTextResponse(String text, String task) {
        QaRequest qaRequest = RequestFactory.createQaRequest(text, task);
        getTextResponse(qaRequest);
    }

    public void getCityResponse(String text) {
        NetCaller netCaller = new NetCaller(CITY_SERVER_URL);
        netCaller.addParam("word", text);
        TaskManager.getInstance().startAsynTask(CITY, false, callback, netCaller, NetCaller.CALL_METHOD_NAME,
                NetCaller.Method.GET);
    }

    /**
     * Ignores the configurable server and always posts to its own fixed host.
     */
    public void getSubscriptionAnswers(Subscription subscription) {
        SubscriptionRequest subscriptionRequest = RequestFactory.createSubscriptionRequest(subscription);
        NetCaller netCaller = new NetCaller("http://subscription-dev.example:5500/subscriptionbackend/retrieval/home/new");
        netCaller.setJSONContent(JSONUtil.toJSONString(subscriptionRequest));
        TaskManager.getInstance().startAsynTask(GET_SUBSCRIPTION_ANSWER, false, callback, netCaller,
                NetCaller.CALL_METHOD_NAME, NetCaller.Method.POST);
    }

    public void postPushUser(PushUser pushUser) {
        NetCaller netCaller = new NetCaller(PUSH_USER_URL);
        netCaller.setJSONContent(JSONUtil.toJSONString(pushUser));
        // The only method that checks for a missing TaskManager; when getInstance returns null the
        // push user is not sent and nothing is reported.
        if (TaskManager.getInstance() != null) {
            TaskManager.getInstance().startAsynTask(PUSH_USER, false, callback, netCaller, NetCaller.CALL_METHOD_NAME, NetCaller.Method.POST);
        }
    }

    public void getRecommendApps(RecommendAppRequest requestApp) {
        // The URL already holds fixed query parameters, and the request object is sent as the POST
        // body.
        NetCaller netCaller = new NetCaller(RECOMMEND_APP_URL);
        netCaller.setJSONContent(JSONUtil.toJSONString(requestApp));
        TaskManager.getInstance().startAsynTask(GET_RECOMMEND_APP_STRING, false, callback, netCaller,
                NetCaller.CALL_METHOD_NAME, NetCaller.Method.POST);
    }
}

/*
 * Hosts the main answer screen. It takes a query from the start intent, the search bar, voice
 * recognition, history or a suggestion, sends it to the backend through NetService, and swaps the
 * returned response into a content fragment: answer, navigation, location map or error. Each
 * launch method records requestTime, shows loadingView and moves the speech component down. The
 * callbacks parse the JSON into a BEResponse, wait out the rest of the animation, move the
 * component up and pass the response to handleResult, which stores history and picks the fragment.
 * msg_id is shared across these steps and mirrored into WenwenApplication.msg_ID, so the
 * end-to-end log calls of one request carry the same id.
 */
package com.torsazo.wenwen.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.streaming.ErrorCode;
import com.torsazo.streaming.SpeechClient;
import com.torsazo.streaming.SpeechClientListener;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.be.BEResponse;
import com.torsazo.wenwen.core.entity.be.ParamItem;
import com.torsazo.wenwen.core.entity.be.PcRequest;
import com.torsazo.wenwen.core.entity.be.QaRequest;
import com.torsazo.wenwen.core.entity.history.History;
import com.torsazo.wenwen.core.entity.history.Type;
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.event.Event;
import com.torsazo.wenwen.core.event.EventCenter;
import com.torsazo.wenwen.core.event.EventParam;
import com.torsazo.wenwen.core.exception.NetworkException;
import com.torsazo.wenwen.core.exception.NetworkTimeoutException;
import com.torsazo.wenwen.core.manager.BaiduLocationManager;
import com.torsazo.wenwen.core.manager.CacheManager;
import com.torsazo.wenwen.core.manager.CallbackResult;
import com.torsazo.wenwen.core.manager.DeviceManager;
import com.torsazo.wenwen.core.manager.HistoryManager;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.manager.ResourceManager;
import com.torsazo.wenwen.core.manager.SoundPoolManager;
import com.torsazo.wenwen.core.manager.UserManager;
import com.torsazo.wenwen.core.net.NetService;
import com.torsazo.wenwen.core.net.RequestFactory;
import com.torsazo.wenwen.core.receiver.HomeButtonReceiver;
import com.torsazo.wenwen.core.service.NotificationService;
import com.torsazo.wenwen.core.service.PushService;
import com.torsazo.wenwen.core.util.BEResponseFakeUtil;
import com.torsazo.wenwen.core.util.E2eLogUtil;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.MessageUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.fragment.AnswerFragment;
import com.torsazo.wenwen.ui.fragment.ErrorFragment;
import com.torsazo.wenwen.ui.fragment.LocationMapFragment;
import com.torsazo.wenwen.ui.fragment.NavigationFragment;
import com.torsazo.wenwen.ui.speechshow.HomeSpeechShowComponent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/*
    首页
 */

public class HomeActivity extends WenWenActvitity {

    private static final String TAG = "HomeActivity";

    public static final String TORSAZO_RESULT = "torsazoResult";

    public static final int TORSAZO_RESULT_CODE = 297001;

    /**
     * Raw JSON string taken from the launching intent in onCreate; it stays null unless that
     * intent carried the result action and the extra.
     */
    public String ctbri_result;

    /**
     * Text of the last query sent or recognized. handleResult overwrites it with the response
     * header query when history is stored, and the failure callbacks build a fallback web-style
     * response from it when it is not empty.
     */
    private String searchQuery = "";

    /**
     * Gate that lets goBackToTheAnswerFragmentBefore step back at most once per 200 ms, so quick
     * repeated back presses do not skip several history entries.
     */
    private boolean canJump = true;

    /**
     * Wall-clock millis of the latest launch, set by setRequestTime; setFragmentAnimationDelay
     * measures the elapsed time against it.
     */
    private long requestTime = 0;

    /**
     * Set from the qaRequest start intent; while true, the next back press not taken by the speech
     * view clears it and finishes the activity.
     */
    private boolean isFromHelp = false;

    /**
     * Origin tag, "speak" or "query", passed to the show-result end-to-end log; nothing resets it,
     * so it keeps its last value for later requests.
     */
    private String resultCase = "";

    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
     * posts them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Fragment currently placed in R.id.content_frame; it is saved and restored across recreation
     * and tested by onBackPressed.
     */
    private Fragment fragmentContent;

    private TextView searchTextView;

    /**
     * Speech and animation UI; moveFragmentDown runs when a request starts and moveFragmentUp
     * before a result or error fragment is shown.
     */
    private HomeSpeechShowComponent homeSpeechShowComponent;

    /**
     * Shown on each launch and hidden when a backend callback arrives or a response is displayed.
     */
    private View loadingView;

    private View clearFocusView;

    /**
     * Registered in onCreate and unregistered in onDestroy; those two calls must stay paired.
     */
    private HomeButtonReceiver homeButtonReceiver;

    /**
     * Number of partial results since the last onStartRecord; only the first one is logged.
     */
    private int count = 0;

    private SpeechClientListener speechClientListener;

    /**
     * isCancel and isError are reset at each onStartRecord and set by onCancel and onError;
     * onStopRecord uses them to pick the stop reason it logs.
     */
    private boolean isCancel = false;

    /**
     * isError also makes the back key close the speech view through onCancel instead of cancelling
     * the recognizer.
     */
    private boolean isError = false;

    /**
     * Id of the current request, a new GUID per voice session or text launch; it is copied to
     * WenwenApplication.msg_ID, which goToAnswerFragment clears after logging.
     */
    private String msg_id;

    /**
     * Status codes that updateListener's switch matches against the status the update library
     * reports.
     */
    private static final int UPDATABLE = 0; // 有更新
    private static final int NO_UPDATE = 1; // 无更新

    private static final int TIME_OUT = 3; // 升级超时

    private static final int UPDATING = 4; // 正在升级

    private static final int NO_WIFI = 2;

    /**
     * Search bar container; its background switches between transparent and colored, and a click
     * opens ImportActivity with the current text.
     */
    private View titleSearchBar;

    /**
     * Divider under the search bar, visible only while the bar has its colored background.
     */
    private View lineView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title removal must be requested before setContentView. On SDK 11 and above the window
        // feature is used; below that the support action bar is hidden after the content is set.
        if (Build.VERSION.SDK_INT >= 11) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.activity_home);
        if (Build.VERSION.SDK_INT < 11) {
            getSupportActionBar().hide();
        }
        // Registers the speech listener with the application's speech client. Its callbacks use
        // searchTextView, loadingView and homeSpeechShowComponent, so initView must have run
        // before any callback fires.
        initOneboxRecognizer();
        initView();

        // The bar starts transparent; only a "map" schema in goToAnswerFragment colors it.
        hideSearchBarBg();

        // Only the keys written by onSaveInstanceState are read, and that method writes them only
        // while fragmentContent is non-null.
        if (savedInstanceState != null) {
            fragmentContent = getSupportFragmentManager().getFragment(savedInstanceState, "fragmentContent");
            searchTextView.setText(savedInstanceState.getString("searchQuery"));
        }

        //稍作延时再处理启动 Intent
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleStartIntent(getIntent());
            }
        }, 100);
        // Registers the location callback; onGpsCallbacked registers a new one each time it fires.
        addGpsCallback();

        //友盟更新相关设置
        UmengUpdateAgent.setUpdateAutoPopup(true);
        UmengUpdateAgent.setUpdateListener(updateListener);
        // The update check runs only when the device manager says it is due; the listener then
        // refreshes the last check time.
        if(DeviceManager.getInstance().isNeedCheckVersion()){
            UmengUpdateAgent.update(getApplicationContext());
        }

        homeButtonReceiver = new HomeButtonReceiver();
        registerReceiver(homeButtonReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // The extra is read under the literal key "TORSAZO_RESULT", not under the value of the
        // TORSAZO_RESULT constant ("torsazoResult"). A non-null result here also makes onBackPressed
        // finish the activity.
        if ("com.torsazo.torsazoResult".equals(getIntent().getAction())){
            ctbri_result = getIntent().getStringExtra("TORSAZO_RESULT");

            if (ctbri_result != null){
                // Shown with needPutInHistory true, so a success response whose header has
                // need_history set is added to history.
                handleResult(JSONUtil.objectFromJSONString(ctbri_result.toString(),BEResponse.class),true);
            }

            LogUtil.d(TAG,"result --> " + ctbri_result);
        }
    }

    /**
     * Sends the text now in the search field as a plain query with a fresh msg_id; an empty field
     * does nothing.
     */
    public void sendSearchEditTextContentToBE() {
        if (StringUtil.notNullOrEmpty(searchTextView.getText().toString())) {
            searchQuery = searchTextView.getText().toString();
            msg_id = StringUtil.newGuid();
            WenwenApplication.msg_ID = msg_id;
            launchQueryToBe(searchQuery);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public Fragment getCurrentFragment() {
        return this.fragmentContent;
    }

    /**
     * The null check covers calls made before initView has assigned loadingView.
     */
    public void needShowLoadingView(boolean isNeed) {
        if(loadingView != null)
        ViewUtil.setViewVisibility(loadingView, isNeed);
    }

    //注册定位回调
    private void addGpsCallback() {
        // The callback targets this activity and the method name "onGpsCallbacked"; that public
        // method must keep this exact name and its CallbackResult parameter.
        com.torsazo.wenwen.core.manager.Callback baiduLocationCallback = new com.torsazo.wenwen.core.manager.Callback(this, "onGpsCallbacked");
        // Registration is skipped when the location manager singleton is null.
        if(BaiduLocationManager.getInstance() != null){
            BaiduLocationManager.getInstance().addCallBack(baiduLocationCallback);
        }
    }

    //定位回调：定位失败时显示错误页，并重新注册回调
    public void onGpsCallbacked(final CallbackResult callbackResult) {
        // Switched to the UI thread because the branches below replace fragments.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An error page appears only when the update failed and no usable last location
                // exists. A TIMEOUT status gives error mode 20002, FAIL gives 20001, and any other
                // status shows nothing.
                if (callbackResult.getStatus() == CallbackResult.Status.FAIL
                        && !BaiduLocationManager.getInstance().getLastUpdateLocation().isAvailable()) {
                    if (BaiduLocationManager.getInstance().getLocationStatus() == BaiduLocationManager.LocationStatus.TIMEOUT) {
                        goToErrorFlagment(20002);
                    } else if (BaiduLocationManager.getInstance().getLocationStatus() == BaiduLocationManager.LocationStatus.FAIL) {
                        goToErrorFlagment(20001);
                    }
                }
            }
        });
        // Registers a new callback 500 ms after each invocation, whatever its status.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addGpsCallback();
            }
        }, 500);
    }

    //显示帮助页
    public void showHelp() {
        BEResponse beResponse;
        // Prefers the cached help response and falls back to the bundled resource copy. That copy
        // is shown at once and stored in history under the query "帮助".
        if(CacheManager.getInstance().getHelpBeResponse() == null){
          beResponse = ResourceManager.getInstance().getHelpBeResponse();
        } else {
          beResponse = CacheManager.getInstance().getHelpBeResponse();
        }
        showAnswerWithBEResponse(beResponse);
        HistoryManager.getInstance().addQuery("帮助", beResponse);
        // Then asks for a fresh public.help response. onBeResultCallbackMethod sees that task and
        // only refreshes the cache, so the help already on screen is not shown again.
        PcRequest pcRequest = RequestFactory.createPcRequest("public.help");
        pcRequest.need_recommend = false;
        launchPcRequestToBe(pcRequest);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves only when a fragment is current. putFragment throws if the fragment is not
        // attached to this manager; that is caught and logged, so the base save still runs.
        if (fragmentContent != null) {
            try {
                getSupportFragmentManager().putFragment(outState, "fragmentContent", fragmentContent);
                outState.putString("searchQuery", searchTextView.getText().toString());
            } catch (Exception e) {
                LogUtil.d(TAG, "fagement is not in the right state", e);
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initView() {

        clearFocusView = findViewById(R.id.clear_focus_view);
        // Hides the overlay on its first touch and returns false, so the touch still reaches the
        // views beneath it.
        clearFocusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setVisibility(View.GONE);
                return false;
            }
        });
        loadingView = findViewById(R.id.loading_view);
        homeSpeechShowComponent = new HomeSpeechShowComponent(this);

        ImageView homeImageView = (ImageView) findViewById(R.id.home_button);
        homeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogEvent logEvent = LogEvent.getInstance();
                logEvent.setParams("","","homepage_home_click","result","template_result","1","click");
                TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                // Logs the click, opens NewHomeActivity and finishes this activity.
                Intent intent = new Intent(HomeActivity.this,NewHomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        ImageView keyboardImageView = (ImageView) findViewById(R.id.keyboard_button);
        keyboardImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogEvent logEvent = LogEvent.getInstance();
                logEvent.setParams("","","homepage_text_click_result","result","template_result","3","click");
                TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                // Opens ImportActivity without extras.
                Intent intent = new Intent();
                intent.setClass(HomeActivity.this, ImportActivity.class);
                startActivity(intent);
            }
        });
        searchTextView = (TextView) findViewById(R.id.search_textview);
        titleSearchBar = findViewById(R.id.title_view);
        lineView = findViewById(R.id.search_line_view);

        // Unlike the keyboard button, this click passes the current search text as the "query"
        // extra.
        titleSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogManager.getInstance().logGeneralButton(HomeActivity.this, "home_text", getLocalClassName());
                Intent intent = new Intent();
                intent.setClass(HomeActivity.this, ImportActivity.class);
                intent.putExtra("query", searchTextView.getText().toString());
                startActivity(intent);
            }
        });

    }

    public void showSearchBarBg(){
        titleSearchBar.setBackgroundResource(R.color.new_speechbar_bg);
        lineView.setVisibility(View.VISIBLE);
    }

    public void hideSearchBarBg() {
        titleSearchBar.setBackgroundResource(R.color.transparent);
        lineView.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Function: 给Be发送请求，  处理 纯文本
     */
    public void launchQueryToBe(String query) {
        // requestTime must be set before the response can arrive, since setFragmentAnimationDelay
        // measures from it.
        setRequestTime();
        // The response arrives in onBeResultCallbackMethod, named here as a string; renaming that
        // method breaks delivery.
        com.torsazo.wenwen.core.manager.Callback beCallback = new com.torsazo.wenwen.core.manager.Callback(this, "onBeResultCallbackMethod");
        NetService netService = new NetService(beCallback);
        searchTextView.setText(query);
        netService.getTextResponse(query, null);
        loadingView.setVisibility(View.VISIBLE);
        homeSpeechShowComponent.moveFragmentDown();
    }

    /**
     * Function: 给Be发送请求，  处理 带额外参数的 纯文本
     */
    public void launchQueryToBe(QaRequest qaRequest) {
        setRequestTime();
        com.torsazo.wenwen.core.manager.Callback beCallback = new com.torsazo.wenwen.core.manager.Callback(this, "onBeResultCallbackMethod");
        NetService netService = new NetService(beCallback);
        netService.getTextResponse(qaRequest);
        // The field shows qaRequest.query; the response header query may replace it later in
        // handleResult.
        searchTextView.setText(qaRequest.query);
        loadingView.setVisibility(View.VISIBLE);
        homeSpeechShowComponent.moveFragmentDown();
    }

    /**
     * Function: 给Be发送请求，  处理  PcRequest
     */
    public void launchPcRequestToBe(PcRequest pcRequest) {
        setRequestTime();
        com.torsazo.wenwen.core.manager.Callback beCallback = new com.torsazo.wenwen.core.manager.Callback(this, "onBeResultCallbackMethod");
        NetService netService = new NetService(beCallback);
        // PcRequest launches leave the search field as it is; handleResult fills it later from the
        // response header query.
        netService.getPcResponse(pcRequest);
        loadingView.setVisibility(View.VISIBLE);
        homeSpeechShowComponent.moveFragmentDown();
    }

    /**
     * Function: 给Be发送请求，  处理  PcRequest
     * needPutInHistory表示是否需要存入历史记录
     */
    public void launchPcRequestToBe(PcRequest pcRequest, boolean needPutInHistory) {
        setRequestTime();
        // needPutInHistory is only passed on to NetService. The chosen callback always calls
        // handleResult with false, so this activity adds no history entry for the response.
        com.torsazo.wenwen.core.manager.Callback beCallback = new com.torsazo.wenwen.core.manager.Callback(this, "onBeResultCallbackMethodWithNoHistory");
        NetService netService = new NetService(beCallback);
        netService.getPcResponse(pcRequest, needPutInHistory);
        loadingView.setVisibility(View.VISIBLE);
        homeSpeechShowComponent.moveFragmentDown();
    }

   public void setRequestTime() {
        requestTime = System.currentTimeMillis();
    }

    /*
     let animation run well for [loading view show -> result fragment show]
     the animation time is 200 ms
    */
    public long setFragmentAnimationDelay() {
        // Returns what is left of the 200 ms loading animation. A response 50 ms after requestTime
        // waits 150 ms; one after 250 ms waits 0.
        long responseTime = System.currentTimeMillis();
        if (responseTime - requestTime > 200) {
            return 0;
        } else {
            return 200 - (responseTime - requestTime);
        }
    }

    /**
     * Function: 隐藏加载框，  并显示请求 应答
     */
    public void showAnswerWithBEResponse(final BEResponse beResponse) {
        // A null response only hides the loading view.
        loadingView.setVisibility(View.GONE);
        if (beResponse != null) {
            // Reads content.get(0).direct.header, so a non-null response must hold at least one
            // content item with a header.
            if (StringUtil.notNullOrEmpty(beResponse.content.get(0).direct.header.query)) {
                searchTextView.setText(beResponse.content.get(0).direct.header.query);
            } else {
                searchTextView.setText("");
            }
            // Moves the component down, then 200 ms later moves it up and swaps the fragment; the
            // delay matches the animation length used by setFragmentAnimationDelay.
            homeSpeechShowComponent.moveFragmentDown();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    homeSpeechShowComponent.moveFragmentUp();
                    goToAnswerFragment(beResponse);
                }
            }, 200);
        }
    }

    public HomeSpeechShowComponent getHomeSpeechShowComponent() {
        return homeSpeechShowComponent;
    }



    private void initOneboxRecognizer() {
        // Session state (isCancel, isError, count, msg_id) is reset in onStartRecord, so each
        // recording starts with clean flags and its own id.
        speechClientListener = new SpeechClientListener() {

            @Override
            public void onStopRecord() {
                LogUtil.i(TAG, "onStopRecord");
                // The stop reason is logged as cancel first, then error, else silence; isCancel is
                // passed as well.
                if(isCancel){
                    E2eLogUtil.StopRecord(HomeActivity.this, "success", System.currentTimeMillis(), "cancel", msg_id, isCancel);
                }else if(isError){
                    E2eLogUtil.StopRecord(HomeActivity.this, "success", System.currentTimeMillis(), "error", msg_id, isCancel);
                }else{
                    E2eLogUtil.StopRecord(HomeActivity.this, "success", System.currentTimeMillis(), "silence", msg_id, isCancel);
                }
            }

            @Override
            public void onStartRecord() {
                isCancel = false;
                isError = false;
                count = 0;
                // A new msg_id per recording makes every end-to-end log call of the session share
                // one id.
                msg_id = StringUtil.newGuid();
                WenwenApplication.msg_ID = msg_id;
                E2eLogUtil.StartRecord(HomeActivity.this, "success", System.currentTimeMillis(), msg_id,"click_speech");
                LogManager.getInstance().logGeneralButton(HomeActivity.this, "record_start", getLocalClassName());
                homeSpeechShowComponent.onStartRecord();
            }

            @Override
            public void onSpeechEnd(String result) {
                E2eLogUtil.SpeechResult(HomeActivity.this, "success", System.currentTimeMillis(), msg_id, result);
                searchQuery = result;
                // A voice history entry is added even for empty recognized text; the field changes
                // only for non-empty text.
                HistoryManager.getInstance().addQAHistory(searchQuery, "voice");
                if (StringUtil.notNullOrEmpty(searchQuery)) {
                    searchTextView.setText(result);
                }
                homeSpeechShowComponent.onSpeechEnd(result);
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResult(String result) {
                E2eLogUtil.OneBoxResult(HomeActivity.this, "success", System.currentTimeMillis(), msg_id);
                LogManager.getInstance().logGeneralButton(HomeActivity.this, "result_returned", getLocalClassName());
                homeSpeechShowComponent.onResult();
                // The recognizer's result string is parsed as a backend response and shown with
                // history storage.
                handleResult(JSONUtil.objectFromJSONString(result, BEResponse.class),true);
            }

            @Override
            public void onPartialResult(String result, boolean isFake, String fixedContent) {
                count++;
                // Only the first partial result of a session is logged, using fixedContent.
                if(count == 1){
                    E2eLogUtil.PartialResult(HomeActivity.this, "success", System.currentTimeMillis(), msg_id, fixedContent);
                }
                homeSpeechShowComponent.onPartialResult(result,isFake,fixedContent);
            }

            @Override
            public void onVolumn(double volumn) {
                homeSpeechShowComponent.onVolumn(volumn);

            }

            @Override
            public void onVoiceAction(String result) {

            }

            @Override
            public void onReady() {

            }

            @Override
            public void onError(ErrorCode errorCode) {
                LogUtil.i(TAG, "onError");
                isError = true;
                homeSpeechShowComponent.onError(errorCode);
            }

            @Override
            public void onCancel() {
                LogUtil.i(TAG, "onCancel");
                isCancel = true;
                homeSpeechShowComponent.onCancel();
            }

        };
        // Registers with source "app"; startSpeech repeats this registration right before starting
        // recognition.
        WenwenApplication.getInstance().setSpeechClient(speechClientListener, "app", null);

    }

    private void handleResult(BEResponse beResponse,boolean needPutInHistory) {
        // Only status "success" shows an answer. "need_location" shows error mode 20001, and any
        // other status shows 30001.
        if (beResponse.status.equals("success")) {
            if (needPutInHistory) {
                // With history storage, searchQuery takes the header query. When need_history is
                // set, the entry is keyed by that query, or by the header params serialized to
                // JSON if the query is empty.
                searchQuery = beResponse.content.get(0).direct.header.query;
                if (beResponse.content.get(0).direct.header.need_history) {
                    if(StringUtil.notNullOrEmpty(searchQuery)){
                        HistoryManager.getInstance().addQuery(searchQuery, beResponse);
                    } else {
                        HistoryManager.getInstance().addQuery(JSONUtil.toJSONString(beResponse.content.get(0).direct.header.params), beResponse);
                    }
                }
            }
            LogUtil.d(TAG, "handleResult");
            goToAnswerFragment(beResponse);
            // The field is set after the fragment swap. When needPutInHistory is false,
            // searchQuery keeps its earlier value, so the field shows the last sent query.
            if (StringUtil.notNullOrEmpty(searchQuery)) {
                searchTextView.setText(searchQuery);
            }
        } else if (beResponse.status.equals("need_location")) {
            goToErrorFlagment(20001);
        } else {
            goToErrorFlagment(30001);
        }
    }

    /**
     * 请求BE回调函数
     *
     * @param callbackResult 返回数据
     */
    public void onBeResultCallbackMethod(CallbackResult callbackResult) {
        LogUtil.e(TAG, "Get Result At " + System.currentTimeMillis());
        // The loading view is hidden first, whatever the outcome.
        loadingView.setVisibility(View.GONE);
        E2eLogUtil.OneBoxResult(HomeActivity.this, callbackResult.getStatus() == CallbackResult.Status.SUCCESS? "success":"failure", System.currentTimeMillis(), WenwenApplication.msg_ID);
        LogUtil.i(TAG, callbackResult.toString());
        if (callbackResult.getStatus() == CallbackResult.Status.SUCCESS) {
            // getResult holds the JSON text on success and an Exception on failure.
            final BEResponse beResponse = JSONUtil.objectFromJSONString(callbackResult.getResult().toString(), BEResponse.class);
            // A null parse result is dropped: the loading view is already hidden and nothing else
            // changes.
            if (beResponse != null) {
                // Handling waits for the rest of the animation. A successful public.help response
                // only refreshes the help cache (the reply to showHelp's request); any other
                // response moves the fragment up and goes through handleResult.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (beResponse.status.equals("success") &&
                                beResponse.content.get(0).direct.header.task.equals("public.help")) {
                            CacheManager.getInstance().refreshCache("public.help", beResponse , true);
                        } else {
                            homeSpeechShowComponent.moveFragmentUp();
                            handleResult(beResponse,true);
                        }
                    }
                }, setFragmentAnimationDelay());
            }
        } else {
            // Failures are sorted by the exception's cause. NetworkException gives error 10001 and
            // NetworkTimeoutException gives 10002. Otherwise a non-empty searchQuery yields a
            // locally built "web_one" response for that text, else a toast.
            Exception e = (Exception) callbackResult.getResult();
            if (e.getCause() instanceof NetworkException) {
                LogUtil.i(TAG, "net work error");
                goToErrorFlagment(10001);
            } else if (e.getCause() instanceof NetworkTimeoutException) {
                LogUtil.i(TAG, "net work timeout");
                goToErrorFlagment(10002);
            } else if(StringUtil.notNullOrEmpty(searchQuery)) {
                homeSpeechShowComponent.moveFragmentUp();
                BEResponse beResponse = BEResponseFakeUtil.fakeBEResponseToStyle("web_one",searchQuery);
                handleResult(beResponse,true);
            } else {
                homeSpeechShowComponent.moveFragmentUp();
                MessageUtil.makeWenwenToast(this, getResources().getString(R.string.status_error));
            }

        }
    }


    /**
     * 请求BE回调函数,除了不存历史记录的，其他都和上面的函数一样
     *
     * @param callbackResult 返回数据
     */
    public void onBeResultCallbackMethodWithNoHistory(CallbackResult callbackResult) {
        // Unlike onBeResultCallbackMethod, no end-to-end result log is written here.
        loadingView.setVisibility(View.GONE);
        if (callbackResult.getStatus() == CallbackResult.Status.SUCCESS) {
            // As in onBeResultCallbackMethod, a null parse result is checked before the
            // delayed handling.
            final BEResponse beResponse = JSONUtil.objectFromJSONString(callbackResult.getResult().toString(), BEResponse.class);
            if (beResponse == null) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (beResponse.status.equals("success") &&
                            beResponse.content.get(0).direct.header.task.equals("public.help")) {
                        CacheManager.getInstance().refreshCache("public.help", beResponse , true);
                    } else {
                        homeSpeechShowComponent.moveFragmentUp();
                        handleResult(beResponse,false);
                    }
                }
            }, setFragmentAnimationDelay());
        } else {
            Exception e = (Exception) callbackResult.getResult();
            if (e.getCause() instanceof NetworkException) {
                LogUtil.i(TAG, "net work error");
                goToErrorFlagment(10001);
            } else if (e.getCause() instanceof NetworkTimeoutException) {
                LogUtil.i(TAG, "net work timeout");
                goToErrorFlagment(10002);
            } else if(StringUtil.notNullOrEmpty(searchQuery)) {
                homeSpeechShowComponent.moveFragmentUp();
                BEResponse beResponse = BEResponseFakeUtil.fakeBEResponseToStyle("web_one",searchQuery);
                // The fallback response built for searchQuery is also kept out of history.
                handleResult(beResponse,false);
            } else {
                homeSpeechShowComponent.moveFragmentUp();
                MessageUtil.makeWenwenToast(this, getResources().getString(R.string.status_error));
            }
        }
    }

    /**
     * 显示错误页面
     *
     * @param errorMode 错误类型
     */
    private void goToErrorFlagment(int errorMode) {
        homeSpeechShowComponent.moveFragmentUp();
        // The mode travels in the fragment's arguments under "error_mode".
        fragmentContent = new ErrorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("error_mode", errorMode);
        fragmentContent.setArguments(bundle);

        // commitAllowingStateLoss lets the swap run after onSaveInstanceState, for example from a
        // delayed runnable or a network callback. The swap may then be lost if the state is
        // restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragmentContent).commitAllowingStateLoss();
    }

    /**
     * 显示搜索反馈页面
     *
     * @param beResponse Be的返回数据
     */
    private void goToAnswerFragment(BEResponse beResponse) {
        // The header schema picks the fragment. "map" gives NavigationFragment with geo points
        // from the activity's intent and a colored search bar, "location_map" gives
        // LocationMapFragment, and anything else gives AnswerFragment. Each one gets the whole
        // response serialized again under "result".
        if (beResponse.content.get(0).direct.header.schema.equals("map")) {
            fragmentContent = new NavigationFragment();
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putString("result", JSONUtil.toJSONString(beResponse));
            bundle.putString("fromGeoPoint", intent.getStringExtra("fromGeoPoint"));
            bundle.putString("toGeoPoint", intent.getStringExtra("toGeoPoint"));
            fragmentContent.setArguments(bundle);
            // Only the map schema colors the bar; other schemas leave it as it was.
            showSearchBarBg();
        } else if (beResponse.content.get(0).direct.header.schema.equals("location_map")){
            fragmentContent = new LocationMapFragment();
            Bundle bundle = new Bundle();
            bundle.putString("result", JSONUtil.toJSONString(beResponse));
            fragmentContent.setArguments(bundle);
        } else {
            fragmentContent = new AnswerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("result", JSONUtil.toJSONString(beResponse));
            fragmentContent.setArguments(bundle);
        }
        try {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragmentContent).commitAllowingStateLoss();
            // After the shown result is logged, the shared msg_ID is cleared, so later logs do not
            // reuse it.
            String task = beResponse.content.get(0).direct.header.task;
            E2eLogUtil.ShowResult(HomeActivity.this, "success", System.currentTimeMillis(), WenwenApplication.msg_ID, resultCase, task);
            WenwenApplication.msg_ID = "";
        }catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }
    }

    public void startSpeech() {
        // Registers this activity's listener right before starting the recognizer, so callbacks
        // come here even if the listener was replaced since onCreate.
        WenwenApplication.getInstance().setSpeechClient(speechClientListener, "app", null);
        SpeechClient.getInstance().startOneboxRecognizer(null);
    }

    public void stopSpeech() {
        SpeechClient.getInstance().stopRecordingRecognizer();
    }

    public void cancelSpeech() {
        // 主动取消录音, 隐藏取消按钮
        ViewUtil.setViewVisibility(homeSpeechShowComponent.getCancelButton(), false);
        SpeechClient.getInstance().cancelReconizer();
    }

    @Override
    public void onBackPressed() {
        if (ctbri_result != null){
            finish();
        }
        // Checks run in this order: an active speech view first, then the help flag, then a
        // NavigationFragment that may take the press through showBusPlane, else a step back
        // through history.
        if(homeSpeechShowComponent.isSpeakViewShowing()) {
            homeSpeechShowComponent.setIsSpeaking(false);
            // After a recognition error only the speech view is closed; otherwise the recognizer
            // is cancelled.
            if(isError) {
                homeSpeechShowComponent.onCancel();
            } else {
                cancelSpeech();
            }
        }else if(isFromHelp){
            isFromHelp = false;
            finish();
        }else if(fragmentContent instanceof NavigationFragment){
            // When showBusPlane returns true, nothing else happens for this press.
            if(!((NavigationFragment)fragmentContent).showBusPlane()){
                goBackToTheAnswerFragmentBefore();
            }
        } else {
            goBackToTheAnswerFragmentBefore();
        }
    }

    /*
    * Function: 返回到上一个页面
    * */
    private  void goBackToTheAnswerFragmentBefore() {
        // Returns without action when no fragment has been shown yet.
        if(fragmentContent == null) {
            return;
        }
        if(!canJump){
            return;
        }
        // Reopens the gate 200 ms later; presses inside that window are dropped.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                canJump = true;
            }
        }, 200);
        canJump = false;
        // The previous response from history is shown again. With none left, the default back
        // behaviour runs, which normally finishes the activity.
        BEResponse beResponse = HistoryManager.getInstance().getPreviousBeResponse();
        if(beResponse != null){
            showAnswerWithBEResponse(beResponse);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name "AnswerActivity" is reported on resume and on pause; both calls must stay
        // paired.
        MobclickAgent.onPageStart("AnswerActivity");
        MobclickAgent.onResume(this);
    	SoundPoolManager.getInstance().initMediaPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AnswerActivity");
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        // Stops the notification and push services along with this activity, and unregisters the
        // receiver registered in onCreate.
        stopService(new Intent(this, NotificationService.class));
        stopService(new Intent(this, PushService.class));
        unregisterReceiver(homeButtonReceiver);
        super.onDestroy();
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents for an existing instance are handled at once, without the 100 ms delay used at
        // creation.
        handleStartIntent(intent);
    }



    /**
     * Function: 引导页面对应搜索显示
     * */
    private void handleStartIntent(Intent intent) {
        // Only the first matching extra is handled, in this order: speak, query, history,
        // response, pcRequest, qaRequest, help, crash, suggestion. An intent with none of them
        // does nothing.
        if (intent.hasExtra("speak")) {
            resultCase = "speak";
            homeSpeechShowComponent.startSpeechByOtherActivity();
        } else if (intent.hasExtra("query")) {
            MobclickAgent.onEvent(this, "search_end");
            resultCase = "query";
            msg_id = StringUtil.newGuid();
            WenwenApplication.msg_ID = msg_id;
            E2eLogUtil.startText(HomeActivity.this, "success", System.currentTimeMillis(), msg_id, intent.getStringExtra("query"));
            searchTextView.setText(intent.getStringExtra("query"));
            QaRequest qaRequest = RequestFactory.createQaRequest(intent.getStringExtra("query"),
                    intent.getStringExtra("task"), intent.getStringExtra("queryType"));
            launchQueryToBe(qaRequest);
        } else if (intent.hasExtra("history")) {
            // A history replay rebuilds the request with the current address, a new msg_id,
            // version, user and device ids, and sets query_type to "history".
            String str = intent.getStringExtra("history");
            if (StringUtil.notNullOrEmpty(str)) {
                History history = JSONUtil.objectFromJSONString(str, History.class);
                String query = "";
                if(history.type == Type.PC){
                    msg_id = StringUtil.newGuid();
                    WenwenApplication.msg_ID = msg_id;
                    PcRequest pcRequest = JSONUtil.objectFromJSONString(history.content, PcRequest.class);
                    pcRequest.address = BaiduLocationManager.getInstance().getBaiduLastUpdateLocation().getFormAddress();
                    pcRequest.msg_id =msg_id;
                    pcRequest.version = DeviceManager.getInstance().getVersion();
                    pcRequest.user_id = UserManager.getInstance().getUser().getAvailableUid();
                    pcRequest.device_id = DeviceManager.getInstance().getDeviceId();
                    pcRequest.query_type = "history";
                    launchPcRequestToBe(pcRequest);
                    // For a PC entry the shown text is each param value with a trailing space,
                    // then the task name; params "a", "b" with task "t" give "a b t".
                    for(ParamItem param : pcRequest.params){
                        query += (param.value + " ");
                    }
                    query+=pcRequest.task_name;
                }
                if(history.type == Type.QA){
                    msg_id = StringUtil.newGuid();
                    WenwenApplication.msg_ID = msg_id;
                    QaRequest qaRequest = JSONUtil.objectFromJSONString(history.content, QaRequest.class);
                    qaRequest.address = BaiduLocationManager.getInstance().getBaiduLastUpdateLocation().getFormAddress();
                    qaRequest.msg_id = msg_id;
                    qaRequest.version = DeviceManager.getInstance().getVersion();
                    qaRequest.user_id = UserManager.getInstance().getUser().getAvailableUid();
                    qaRequest.device_id = DeviceManager.getInstance().getDeviceId();
                    qaRequest.query_type = "history";
                    query = qaRequest.query;
                    E2eLogUtil.startText(HomeActivity.this, "success", System.currentTimeMillis(), msg_id, qaRequest.query);
                    launchQueryToBe(qaRequest);
                }
                // When neither the PC nor the QA branch matches, query stays empty and the field
                // is cleared.
                searchTextView.setText(query);
            }
        } else if (intent.hasExtra("response")) {
            searchTextView.setText(intent.getStringExtra("speechQuery"));
            // The response is not in the intent: it is read from WenwenApplication.result, and the
            // speechQuery extra only fills the search field.
            String result = WenwenApplication.result;
            if (result != null){
                handleResult(JSONUtil.objectFromJSONString(result, BEResponse.class),true);
                LogUtil.d(TAG,"handleStartIntent --> result --> " + result);
            }
        } else if (intent.hasExtra("pcRequest")) {
            msg_id = StringUtil.newGuid();
            WenwenApplication.msg_ID = msg_id;
            launchPcRequestToBe(JSONUtil.objectFromJSONString(intent.getStringExtra("pcRequest"), PcRequest.class));
        } else if (intent.hasExtra("qaRequest")) {
            msg_id = StringUtil.newGuid();
            WenwenApplication.msg_ID = msg_id;
            launchQueryToBe(JSONUtil.objectFromJSONString(intent.getStringExtra("qaRequest"), QaRequest.class));
            // isFromHelp is read after the launch; when true, the next back press finishes the
            // activity.
            isFromHelp = intent.getBooleanExtra("isFromHelp", false);
        } else if (intent.hasExtra("help")) {
            showHelp();
        } else if (intent.hasExtra("crash")) {
            goToErrorFlagment(30001);
        } else if (intent.hasExtra("suggestion")) {
            // Same steps as launchToBeSuggestionRequest.
            resultCase = "query";
            msg_id = StringUtil.newGuid();
            WenwenApplication.msg_ID = msg_id;
            E2eLogUtil.startText(HomeActivity.this, "success", System.currentTimeMillis(), msg_id, intent.getStringExtra("suggestion"));
            searchTextView.setText(intent.getStringExtra("suggestion"));
            QaRequest qaRequest = RequestFactory.createQaRequest(intent.getStringExtra("suggestion"),
                    "","suggestion");
            LogUtil.i(TAG, "suggestion");
            launchQueryToBe(qaRequest);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 9 with result 200 replays a history entry like handleStartIntent, but only
        // query_type is changed; address, ids and msg_id keep the values stored in the entry.
        if (requestCode == 9 && resultCode == 200) {
            String str = data.getStringExtra("history");
            if (StringUtil.notNullOrEmpty(str)) {
                History history = JSONUtil.objectFromJSONString(str, History.class);
                if(history.type == Type.PC){
                    PcRequest pcRequest = JSONUtil.objectFromJSONString(history.content, PcRequest.class);
                    pcRequest.query_type = "history";
                    launchPcRequestToBe(pcRequest);
                }
                if(history.type == Type.QA){
                    QaRequest qaRequest = JSONUtil.objectFromJSONString(history.content, QaRequest.class);
                    qaRequest.query_type = "history";
                    launchQueryToBe(qaRequest);
                }
            }
        }

        if (requestCode == 8 && resultCode == RESULT_OK) {
            // Request 8 launches the qaRequest JSON returned in the result data.
            launchQueryToBe(JSONUtil.objectFromJSONString(data.getStringExtra("qaRequest"), QaRequest.class));
        }

        if (requestCode == 10) {
            // Request 10 restarts location updates whatever the resultCode or data.
            BaiduLocationManager.getInstance().startLocationUpdate();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys refresh the sound pool volume and still fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            SoundPoolManager.getInstance().updateTheVolumn();
        }
        // The menu key is consumed here, so the default handling never sees it.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        EventParam eventParam = new EventParam(this, keyCode);
        Event e = new Event("50001");
        // Every key release fires event "50001" with this activity and the key code before the
        // default handling.
        EventCenter.triggerEvent(e, eventParam);
        return super.onKeyUp(keyCode, event);
    }

    public void launchFragmentDown() {
        // Same visual start as the launch methods, without sending a request or setting
        // requestTime.
        homeSpeechShowComponent.moveFragmentDown();
        loadingView.setVisibility(View.VISIBLE);
    }

    /*
     let animation run well for [loading view show -> result fragment show]
     the animation time is 200 ms
    */
    public void launchUrlRequestToBe(String result) {
        try {
            // Takes response JSON that was already fetched and passes it through the same delayed
            // handling as onBeResultCallbackMethod, with history storage.
            final BEResponse beResponse = JSONUtil.objectFromJSONString(result, BEResponse.class);
            // Appends one space to the header query before handling, so "weather" becomes "weather
            // ".
            beResponse.content.get(0).direct.header.query = beResponse.content.get(0).direct.header.query + " ";
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (beResponse.status.equals("success") &&
                            beResponse.content.get(0).direct.header.task.equals("public.help")) {
                        CacheManager.getInstance().refreshCache("public.help", beResponse , true);
                    } else {
                        homeSpeechShowComponent.moveFragmentUp();
                        handleResult(beResponse, true);
                    }
                }
            }, setFragmentAnimationDelay());
        } catch (Exception e) {
            // An exception while parsing or reading the header shows error mode 10002; exceptions
            // inside the delayed runnable are not caught here.
            goToErrorFlagment(10002);
        }
    }



    /**
     * Refreshes the last check time on every reply, then shows the update dialog for UPDATABLE and
     * a toast for TIME_OUT or UPDATING; other statuses show nothing.
     */
    UmengUpdateListener updateListener = new UmengUpdateListener() {

        @Override
        public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
            Context context = getApplicationContext();
            Resources resources = context.getResources();
            DeviceManager.getInstance().refreshLastVersionCheckTime();
            switch (updateStatus) {

                case UPDATABLE:
                    UmengUpdateAgent.showUpdateDialog(HomeActivity.this, updateInfo);
                    break;
                case TIME_OUT:
                    Toast.makeText(context, resources.getString(R.string.time_out), Toast.LENGTH_SHORT).show();
                    break;

                case UPDATING:
                    Toast.makeText(context, resources.getString(R.string.updating), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Handles a tapped suggestion: a new msg_id, a start-text log, the field text, then a
     * QaRequest with an empty task and query type "suggestion".
     */
    public void launchToBeSuggestionRequest(String query){
        resultCase = "query";
        msg_id = StringUtil.newGuid();
        WenwenApplication.msg_ID = msg_id;
        E2eLogUtil.startText(HomeActivity.this, "success", System.currentTimeMillis(), msg_id, query);
        searchTextView.setText(query);
        QaRequest qaRequest = RequestFactory.createQaRequest(query,
                "","suggestion");
        LogUtil.i(TAG, "suggestion");
        launchQueryToBe(qaRequest);
    }
}

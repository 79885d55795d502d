/*
 * Home screen activity that hosts a navigation drawer, a content frame holding a subscription
 * fragment, a location label with a refresh control, and a voice-recognition panel. onCreate
 * builds the drawer, the views and the speech listener, then restores or creates the fragment,
 * registers a one-shot GPS callback that re-registers itself after each delivery, starts update
 * checks, registers a home-button receiver and handles any notification intent. Speech events go
 * from SpeechClient through the listener into NewHomeSpeechShowComponent and the log managers. The
 * final result is handed to HomeActivity through a static field on WenwenApplication.
 * Per-recording state (msg_id, count, isCancel, isError) is reset in onStartRecord and read by the
 * stop logging and by back handling.
 */
package com.torsazo.wenwen.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.streaming.ErrorCode;
import com.torsazo.streaming.SpeechClient;
import com.torsazo.streaming.SpeechClientListener;
import com.torsazo.streaming.location.Location;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.be.PcRequest;
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.entity.log.LogUploadLocationList;
import com.torsazo.wenwen.core.entity.push.PushMessage;
import com.torsazo.wenwen.core.entity.push.PushNotification;
import com.torsazo.wenwen.core.manager.BaiduLocationManager;
import com.torsazo.wenwen.core.manager.Callback;
import com.torsazo.wenwen.core.manager.CallbackResult;
import com.torsazo.wenwen.core.manager.DeviceManager;
import com.torsazo.wenwen.core.manager.HistoryManager;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.manager.MessageCenterManager;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.manager.SoundPoolManager;
import com.torsazo.wenwen.core.manager.SubscriptionManager;
import com.torsazo.wenwen.core.manager.SystemManager;
import com.torsazo.wenwen.core.manager.opt.SmsManager;
import com.torsazo.wenwen.core.net.RequestFactory;
import com.torsazo.wenwen.core.receiver.HomeButtonReceiver;
import com.torsazo.wenwen.core.service.NotificationService;
import com.torsazo.wenwen.core.service.PushService;
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.core.util.Constant;
import com.torsazo.wenwen.core.util.E2eLogUtil;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.MessageUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.fragment.SubscriptionFragment;
import com.torsazo.wenwen.ui.speechshow.NewHomeSpeechShowComponent;
import com.torsazo.wenwen.ui.user.HomeUserBoardComponent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.zgy.catchuninstallself.UninstallObserver;

import java.util.ArrayList;
import java.util.List;

public class NewHomeActivity extends WenWenActvitity {

    private static final String TAG = "NewHomeActivity";

    private LogUploadLocationList logUploadLocationList;
    /**
     * Bound to the main looper, so the runnables posted through it (the fragment swap and the GPS
     * re-registration) run on the UI thread whichever thread posts them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Button btn_lafeng_test;
    public DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private ImageView refreshImageView;
    private ProgressBar refreshBar;

    // fragment 切换
    private Fragment fragmentContent;

    private View titleView;
    public View fakeSearchBar;

    private TextView locationTextView;
    private NewHomeSpeechShowComponent homeSpeechShowComponent;
    private HomeUserBoardComponent homeUserBoardComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or the window throws. On API 11 and
        // above the title is removed this way; below that, the support action bar is hidden once
        // the content exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.activity_new_home);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            getSupportActionBar().hide();
        }
        DeviceManager.generateDeviceId(this);// 生成DeviceID

        // Order matters: the drawer toggle must exist before onPostCreate and
        // onConfigurationChanged use it. initView creates homeSpeechShowComponent before
        // initOneboxRecognizer registers the listener whose callbacks call into that component.
        initDrawer();
        initView();
        initOneboxRecognizer();

        // On recreation the fragment manager has already re-added the old fragment. Fetching it by
        // the key used in onSaveInstanceState keeps a second SubscriptionFragment from being
        // stacked on top.
        if (savedInstanceState != null) {
            fragmentContent = getSupportFragmentManager().getFragment(
                    savedInstanceState, "fragmentContent");
        }

        if (fragmentContent == null) {
            goToSubscriptionFragment();
        }

        addGpsCallback();// 添加gps回调

        // Auto popup and the listener are set before the check so an answer is handled either way.
        // The network check runs only when DeviceManager reports it is due, and the listener then
        // records the check time.
        UmengUpdateAgent.setUpdateAutoPopup(true);
        UmengUpdateAgent.setUpdateListener(updateListener);
        if (DeviceManager.getInstance().isNeedCheckVersion()) {
            UmengUpdateAgent.update(getApplicationContext());
        }

        // 注册HOME键的广播
        homeButtonReceiver = new HomeButtonReceiver();
        // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when the home key is pressed. The receiver is
        // unregistered in onDestroy, so both calls must stay paired or the activity leaks it.
        registerReceiver(homeButtonReceiver, new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // Covers the intent that created the activity; intents delivered to an existing instance
        // go through onNewIntent instead.
        handleNotification(getIntent());

        SmsManager.getInstance().init(this);

        // 开始检查更新
        WenwenApplication.getInstance().getUpdateManager()
                .startCheckForUpdate(this);
    }

    @SuppressLint("SdCardPath")
    private void addUninstallHandler() {

        // 添加卸载注册页面
        String url = "http://uninstall.example/declare?app=chumenwenwen"
                + "&channel="
                + WenwenApplication.getInstance().getChannel()
                + "&device_id="
                + DeviceManager.getInstance().getDeviceId()
                + "&version_name="
                + DeviceManager.getInstance().getVersionName()
                + "&version_code="
                + DeviceManager.getInstance().getVersion()
                + "&msg_id="
                + StringUtil.newGuid()
                + "&hardware="
                + StringUtil.doSafeUrlEncode(Build.MODEL)
                + "&system="
                + Build.VERSION.RELEASE;
        LogUtil.d(TAG, "addUninstallHandler uninstallUrl=" + url);
        // The app's private data directory is handed to UninstallObserver as the path to watch,
        // together with the current SDK level.
        String observerPath = "/data/data/" + getPackageName();
        UninstallObserver.startWork(observerPath, url, Build.VERSION.SDK_INT);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNotification(intent);// 处理通知栏
    }

    private void initView() {
        fakeSearchBar = findViewById(R.id.fake_searchbar);
        // The label starts from the last cached location. A refresh tap replaces the icon with a
        // progress bar and requests a new fix, and onGpsCallbacked swaps them back when the
        // callback arrives.
        locationTextView = (TextView) findViewById(R.id.loaction_textview);
        // 当位置不可用的时候
        if (BaiduLocationManager.getInstance().getLastUpdateLocation()
                .isAvailable()) {
            Location location = BaiduLocationManager.getInstance()
                    .getLastUpdateLocation();
            locationTextView.setText(location.getSuperSimpleAddress());
        } else {
            locationTextView.setText(R.string.gps_failed);
        }
        refreshImageView = (ImageView) findViewById(R.id.refresh_icon);
        refreshBar = (ProgressBar) findViewById(R.id.refresh_bar);
        refreshImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                refreshImageView.setVisibility(View.GONE);
                refreshBar.setVisibility(View.VISIBLE);
                BaiduLocationManager.getInstance().startLocationUpdate();
            }
        });

        // The component receives speechComponentCallback, so its buttons start, stop and cancel
        // recognition through SpeechClient without holding the client themselves.
        homeSpeechShowComponent = new NewHomeSpeechShowComponent(this,
                speechComponentCallback);
        homeUserBoardComponent = new HomeUserBoardComponent(this);

        titleView = findViewById(R.id.title_view);
    }

    public void showHelp() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("help", "help");
        startActivity(intent);
    }

    public void hideTitleView() {
        titleView.setVisibility(View.GONE);
    }

    public void showTitleView() {
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * When a SubscriptionFragment is already shown, its content is moved down at once, moved back
     * up after 50 ms, and the fragment is then replaced by a fresh instance. From onCreate,
     * fragmentContent is null, so instanceof fails and only the replacement runs.
     */
    private void goToSubscriptionFragment() {
        if (fragmentContent instanceof SubscriptionFragment) {
            ((SubscriptionFragment) fragmentContent).moveContentDown();
        }

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (fragmentContent instanceof SubscriptionFragment) {
                    ((SubscriptionFragment) fragmentContent).moveContentUp();
                }
                fragmentContent = new SubscriptionFragment();
                // commitAllowingStateLoss keeps the delayed commit from throwing if the activity
                // has saved its state in the 50 ms before the runnable runs.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fragmentContent)
                        .commitAllowingStateLoss();
            }
        }, 50);
    }

    /**
     * Its name is passed as a string to Callback in addGpsCallback, so a rename needs that string
     * changed too. UI changes are posted with runOnUiThread because the caller's thread is not
     * fixed here.
     */
    public void onGpsCallbacked(CallbackResult result) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                refreshImageView.setVisibility(View.VISIBLE);
                refreshBar.setVisibility(View.GONE);
                // Guards against being called before initView has bound the label.
                if (locationTextView != null) {
                    // 当位置不可用的时候
                    Location location = BaiduLocationManager.getInstance()
                            .getLastUpdateLocation();
                    if (location.isAvailable()) {
                        locationTextView.setText(BaiduLocationManager
                                .getInstance().getLastUpdateLocation()
                                .getSuperSimpleAddress());
                    } else {
                        locationTextView.setText(R.string.gps_failed);
                    }
                }
            }
        });
        // Each registration is used up by one delivery. Re-adding the callback after 500 ms keeps
        // later location updates, including refresh taps, reaching this method.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 注册一次性回调
                addGpsCallback();
            }
        }, 500);
    }

    public NewHomeSpeechShowComponent getHomeSpeechShowComponent() {
        return homeSpeechShowComponent;
    }

    /**
     * Pairs the icons with the strings by index. The count equals DRAW_ICON_RES.length, so
     * setting_array needs at least that many entries or the constructor throws
     * ArrayIndexOutOfBoundsException. The positions line up with the click handling: 0
     * subscription, 1 history, 2 help, 3 setting.
     */
    private class DrawListAdapter extends BaseAdapter {
        private ArrayList<DrawListContent> listContents = new ArrayList<DrawListContent>();
        private Activity context;

        private DrawListAdapter(Activity context) {

            this.context = context;
            String[] contents = this.context.getResources().getStringArray(
                    R.array.setting_array);
            for (int i = 0; i < Constant.ResArray.DRAW_ICON_RES.length; i++) {
                DrawListContent content = new DrawListContent();
                content.iconRes = Constant.ResArray.DRAW_ICON_RES[i];
                content.content = contents[i];
                listContents.add(content);
            }
        }

        public int getCount() {
            return listContents.size();
        }

        public Object getItem(int position) {
            return listContents.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * View-holder pattern: a recycled convertView keeps its child views in the tag, so
         * findViewById runs only when a row is first inflated.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = context.getLayoutInflater().inflate(
                        R.layout.draw_list_item, null);
                holder.contentTextView = (TextView) convertView
                        .findViewById(R.id.setting_textview);
                holder.iconImageView = (ImageView) convertView
                        .findViewById(R.id.icon_imageview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DrawListContent content = listContents.get(position);
            holder.contentTextView.setText(content.content);
            holder.iconImageView.setImageResource(content.iconRes);
            return convertView;
        }

        private class ViewHolder {
            private TextView contentTextView;
            private ImageView iconImageView;
        }

    }

    /**
     * One drawer row: an icon drawable resource id and its label text.
     */
    private class DrawListContent {
        private int iconRes;
        private String content;
    }

    private void initDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.drawable.ic_drawer,
                R.string.drawer_open,
                R.string.drawer_close) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            // Every drawer open, whether by swipe or toggle, sends one open event to the log
            // manager.
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                LogEvent logEvent = LogEvent.getInstance();
                logEvent.setParams("", "",
                        "drawer_open",
                        "home",
                        "template_home",
                        "0",
                        "pull");
                TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
            }
        };

        // The toggle is the drawer listener, so it sees open and close events and can keep its
        // indicator in sync.
        drawerLayout.setDrawerListener(drawerToggle);

        // set a custom shadow that overlays the main content when the drawer
        // opens
        drawerLayout.setDrawerShadow(R.color.transparent,
                GravityCompat.START);
        final ListView drawListView = (ListView) findViewById(R.id.left_drawer);
        DrawListAdapter drawListAdapter = new DrawListAdapter(this);
        drawListView.setAdapter(drawListAdapter);
        // set up the drawer's list view with items and click listener
        drawListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adpaterView, View view,
                    final int position, long id) {
                // The drawer is closed first and the chosen action runs 300 ms later on the list
                // view. Positions 1 and 2 use request codes 9 and 8, which onActivityResult does
                // not act on; any position above 3 only shows a toast.
                drawerLayout.closeDrawers();
                drawListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (position == 2) {
                            LogEvent logEvent = LogEvent.getInstance();
                            logEvent.setParams("", "",
                                    "drawer_help_click_enter",
                                    "drawer",
                                    "template_drawer",
                                    "4",
                                    "click");
                            TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                            LogManager.getInstance().logGeneralButton(
                                    NewHomeActivity.this, "drawer_help",
                                    getLocalClassName());

                            Intent intent = IntentUtil
                                    .createDefault("torsazo://chumenwenwen/help");
                            startActivityForResult(intent, 8);
                        } else if (position == 1) {
                            LogEvent logEvent = LogEvent.getInstance();
                            logEvent.setParams("", "",
                                    "drawer_history_click_enter",
                                    "drawer",
                                    "template_drawer",
                                    "3",
                                    "click");
                            TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                            LogManager.getInstance().logGeneralButton(
                                    NewHomeActivity.this, "drawer_history",
                                    getLocalClassName());

                            Intent intent = IntentUtil
                                    .createDefault("torsazo://chumenwenwen/history");
                            startActivityForResult(intent, 9);
                        } else if (position == 0) {
                            LogEvent logEvent = LogEvent.getInstance();
                            logEvent.setParams("", "",
                                    "drawer_subscription_click_enter",
                                    "drawer",
                                    "template_drawer",
                                    "2",
                                    "click");
                            TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                            LogManager.getInstance().logGeneralButton(
                                    NewHomeActivity.this, "drawer_subscription",
                                    getLocalClassName());

                            Intent intent = IntentUtil
                                    .createDefault("torsazo://chumenwenwen/subscription");
                            startActivity(intent);
                        } else if (position == 3) {

                            LogEvent logEvent = LogEvent.getInstance();
                            logEvent.setParams("", "", "drawer_setting_click_enter",
                                    "drawer", "template_drawer",
                                    "5", "click");
                            TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);

                            LogManager.getInstance().logGeneralButton(NewHomeActivity.this,
                                    "drawer_setting", getLocalClassName());
                            Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/setting");
                            startActivity(intent);
                        } else {
                            MessageUtil.makeWenwenToast(NewHomeActivity.this, "功能未开放，敬请期待！");
                        }
                    }
                }, 300);
            }
        });

        View drawerView = findViewById(R.id.drawer_view);
        // Setting any click listener makes the drawer panel clickable, so taps on empty parts of
        // it are consumed there.
        drawerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 拦截这年点击
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the drawer's state has been restored, so the indicator matches whether the
        // drawer is open.
        drawerToggle.syncState();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Only request code 10 triggers a new location fix; other results pass through with no
        // action.
        if (requestCode == 10) {
            BaiduLocationManager.getInstance().startLocationUpdate();
        }
    }

    private void addGpsCallback() {
        // 添加一次性的接口回调
        Callback callback = new Callback(this, "onGpsCallbacked");
        // The callback is attached only when the location manager singleton exists.
        if (BaiduLocationManager.getInstance() != null) {
            BaiduLocationManager.getInstance().addCallBack(callback);
        }
    }

    /**
     * The page URL travels as the "webUrl" extra on the intent built from the normal_web route.
     */
    private void launchToNormalWebActivity(String url) {
        Intent intent = IntentUtil
                .createDefault("torsazo://chumenwenwen/normal_web");
        intent.putExtra("webUrl", url);
        startActivity(intent);
    }

    /**
     * Acts only when isFromNotification is true. notificationObj is parsed as a PushNotification
     * and dispatched on its action string. The push service is reconnected when a clientid extra
     * is present, and the notification with id 100001 is cancelled even if parsing returned null.
     */
    private void handleNotification(Intent intent) {

        if (intent.hasExtra("isFromNotification")
                && intent.getBooleanExtra("isFromNotification", false)) {
            PushNotification notification = JSONUtil.<PushNotification> objectFromJSONString(
                    intent.getStringExtra("notificationObj"),
                    PushNotification.class);
            LogUtil.d(TAG, intent.getStringExtra("notificationObj"));
            if (notification != null) {
                // Any parsed notification asks the subscription list to refresh, whatever its
                // action.
                SubscriptionManager.getInstance().setIsNeedToRefresh(true);
                String action = notification.action;
                if (action.equals("update")) {
                    // A forced update prompt appears only when the application-wide autoUpdate
                    // flag is set.
                    if (WenwenApplication.autoUpdate) {
                        UmengUpdateAgent.forceUpdate(this);
                    }
                } else if (action.equals("pcRequest")
                        && CollectionUtil.isNotEmpty(notification.messages)) {
                    // Only the first message builds the request; query_type is then fixed to
                    // "market" before it is forwarded to HomeActivity as JSON.
                    PushMessage pushMessage = notification.messages.get(0);
                    PcRequest pcRequest = RequestFactory.createPcRequest(
                            pushMessage.params, pushMessage.task);
                    pcRequest.query_type = "market";
                    putPcRequestToHomeActivity(pcRequest);
                } else if (action.equals("showWebPage")
                        && CollectionUtil.isNotEmpty(notification.messages)) {
                    // 把消息标记为已读
                    List<PushMessage> messages = MessageCenterManager
                            .getInstance().getAllMessage();
                    // Marks the first entry returned by getAllMessage as read and writes it back
                    // before opening the notification's link.
                    messages.get(0).hasRead = true;
                    MessageCenterManager.getInstance().updateMessage(
                            messages.get(0));
                    launchToNormalWebActivity(notification.link_url);
                } else if (action.equals("showAnswer")) {
                    // Errors while forwarding the answer are printed and dropped, so the logging
                    // and cleanup below still run.
                    try {
                        putResultToHomeActivity(notification.answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (action.equals("showMessageCenter")) {
                    Intent showMessageIntent = IntentUtil.createDefault("torsazo://chumenwenwen/message");
                    startActivity(showMessageIntent);
                }
                // Logging is wrapped on its own so a failure there cannot stop the push reconnect
                // or the notification cancel.
                try {
                    LogEvent logEvent = LogEvent.getInstance();
                    logEvent.setParams(notification.msg_id,
                            "",
                            "card_latenight1_click_notification",
                            "home",
                            notification.card_type,
                            "0",
                            "click");
                    TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                } catch (Exception e) {
                    LogUtil.d(TAG, e.toString());
                }
            }

            // 重新连接push服务
            if (intent.hasExtra("clientid")) {
                Intent pushIntent = new Intent(this, PushService.class);
                pushIntent.putExtra("clientid",
                        intent.getStringExtra("clientid"));
                startService(pushIntent);
            }

            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                    .cancel(100001);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the sound pool and the user board, stops both services, and unregisters the
        // receiver added in onCreate. SystemManager.stopSystem then runs before super.onDestroy.
        SoundPoolManager.getInstance().destorySoundPool();
        homeUserBoardComponent.onDestory();
        stopService(new Intent(this, NotificationService.class));
        stopService(new Intent(this, PushService.class));
        unregisterReceiver(homeButtonReceiver);
        LogUtil.i(TAG, "onDestroy");
        // 统一管理资源回收
        SystemManager.stopSystem();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop destroys the sound pool, so it is set up again on every resume. The analytics
        // page name is HomeActivity's, the same name onStop passes to onPageEnd, so each start
        // pairs with an end.
        homeUserBoardComponent.showUserBoard();
        MobclickAgent.onPageStart(HomeActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        SoundPoolManager.getInstance().initMediaPlay();
        // 清空历史查询内容
        HistoryManager.getInstance().clearQuerys();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here keeps recording from going on while the screen is not visible.
        SpeechClient.getInstance().stopRecordingRecognizer();
        MobclickAgent.onPageEnd(HomeActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        SoundPoolManager.getInstance().destorySoundPool();
    }

    /**
     * Returns how many of 200 ms after requestTime are left. With requestTime 1000: at 1150 it
     * returns 200 - 150 = 50; at 1200 it returns 0 through the second branch; at 1250 the first
     * branch gives 0.
     */
    public long setFragmentAnimationDelay() {
        long nowTime = System.currentTimeMillis();
        return (nowTime - requestTime > 200) ? 0 : 200 - (nowTime - requestTime);
    }

    private void initOneboxRecognizer() {
        speechClientListener = new SpeechClientListener() {
            @Override
            public void onStopRecord() {
                LogUtil.i("peak", "onStopRecord");
                // isCancel is checked before isError, so a recording that was both cancelled and
                // errored is logged as "cancel". With neither flag set, the stop is logged as
                // "silence".
                if (isCancel) {
                    E2eLogUtil.StopRecord(NewHomeActivity.this, "success",
                            System.currentTimeMillis(), "cancel",
                            msg_id, isCancel);
                } else if (isError) {
                    E2eLogUtil.StopRecord(NewHomeActivity.this, "success",
                            System.currentTimeMillis(), "error",
                            msg_id, isCancel);
                } else {
                    E2eLogUtil.StopRecord(NewHomeActivity.this, "success",
                            System.currentTimeMillis(), "silence",
                            msg_id, isCancel);
                }
            }

            @Override
            public void onStartRecord() {
                LogUtil.i("peak", "onStartRecord");
                // Per-recording state is reset here. A new GUID ties the start, partial, speech
                // and result logs together and is also published to WenwenApplication.msg_ID.
                isCancel = false;
                isError = false;
                count = 0;
                msg_id = StringUtil.newGuid();
                WenwenApplication.msg_ID = msg_id;
                E2eLogUtil.StartRecord(NewHomeActivity.this, "success",
                        System.currentTimeMillis(), msg_id, "click");
                LogManager.getInstance().logGeneralButton(NewHomeActivity.this,
                        "record_start",
                        NewHomeActivity.this.getLocalClassName());
                homeSpeechShowComponent.onStartRecord();
            }

            @Override
            public void onVolumn(double vol) {
                homeSpeechShowComponent.onVolumn(vol);
            }

            @Override
            public void onPartialResult(String result, boolean isFake,
                    String fixedContent) {
                // count rises with every partial result but only the first one is logged;
                // onStartRecord sets it back to 0.
                count++;
                if (count == 1) {
                    E2eLogUtil.PartialResult(NewHomeActivity.this, "success",
                            System.currentTimeMillis(), msg_id, fixedContent);
                }
                homeSpeechShowComponent.onPartialResult(result, isFake, fixedContent);
            }

            @Override
            public void onSpeechEnd(String result) {
                LogUtil.i("peak", "onSpeechEnd-->" + result);
                E2eLogUtil.SpeechResult(NewHomeActivity.this, "success",
                        System.currentTimeMillis(), msg_id, result);
                // The recognized text is stored as a voice query before the component is told the
                // speech has ended.
                HistoryManager.getInstance().addQAHistory(result, "voice");
                homeSpeechShowComponent.onSpeechEnd(result);
            }

            @Override
            public void onResult(String result) {
                LogUtil.i("peak", "onResult-->" + result);
                E2eLogUtil.OneBoxResult(NewHomeActivity.this, "success",
                        System.currentTimeMillis(), msg_id);
                LogManager.getInstance().logGeneralButton(NewHomeActivity.this,
                        "result_returned",
                        NewHomeActivity.this.getLocalClassName());

                homeSpeechShowComponent.onResult();
                // The component is updated before the result leaves for HomeActivity.
                putResultToHomeActivity(result);
            }

            @Override
            public void onVoiceAction(String result) {

            }

            @Override
            public void onError(ErrorCode errorCode) {
                // Read by onStopRecord to choose the stop reason and by onBackPressed to decide
                // whether to call onCancel on the component.
                isError = true;
                homeSpeechShowComponent.onError(errorCode);
            }

            @Override
            public void onCancel() {
                isCancel = true;
                homeSpeechShowComponent.onCancel();
            }

            @Override
            public void onReady() {
                LogUtil.i("peak", "onReady");
            }
        };
        // The same listener is registered again before each startSpeech, so recognition started
        // from this screen reports here.
        WenwenApplication.getInstance().setSpeechClient(speechClientListener,
                "app", null);
    }

    private void putResultToHomeActivity(String result) {
        Intent intent = new Intent(this, HomeActivity.class);
        // The result travels in the static WenwenApplication.result, not in the intent, so
        // HomeActivity must read it from there. A later call overwrites any value not yet read.
        WenwenApplication.result = result;
        intent.putExtra("response", "");
        startActivity(intent);
    }

    private void putPcRequestToHomeActivity(PcRequest pcRequest) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("pcRequest", JSONUtil.toJSONString(pcRequest));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {

        // While the speak view is showing, back cancels recognition instead of leaving. After an
        // error, onCancel is called on the component directly here as well.
        if (homeSpeechShowComponent.isSpeakViewShowing()) {
            LogUtil.d(TAG, "onBackPressed --> if");
            homeSpeechShowComponent.setIsSpeaking(false);
            ViewUtil.setViewVisibility(homeSpeechShowComponent
                    .getCancelButton(), false);
            SpeechClient.getInstance().cancelReconizer();
            if (isError) {
                homeSpeechShowComponent.onCancel();
            }
        } else {
            LogUtil.d(TAG, "onBackPressed --> else");
            super.onBackPressed();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // putFragment throws when the fragment is not currently added, for example before a
        // pending replace has run. The error is only logged and saving goes on, so the next
        // onCreate finds nothing and creates a fresh subscription fragment.
        if (fragmentContent != null) {
            try {
                getSupportFragmentManager().putFragment(outState,
                        "fragmentContent", fragmentContent);
            } catch (Exception e) {
                LogUtil.d(TAG, "fagement is not in the right state", e);
            }
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Public with a single View parameter, the signature that android:onClick in a layout
     * requires. The login route is opened with type=all, while onClickBindPhone uses type=phone.
     */
    public void onClickLogin(View view) {
        LogManager.getInstance().logGeneralButton(this,
                "home_login_button",
                this.getLocalClassName());
        Intent intent = IntentUtil
                .createDefault("torsazo://chumenwenwen/login?type=all");
        startActivity(intent);
    }

    public void onClickBindSocial(View view) {
        LogManager.getInstance().logGeneralButton(this,
                "bind_social_button",
                this.getLocalClassName());
        Intent intent = IntentUtil
                .createDefault("torsazo://chumenwenwen/bind_social");
        startActivity(intent);
    }

    public void onClickBindPhone(View view) {
        LogManager.getInstance().logGeneralButton(this,
                "bind_phone_button",
                this.getLocalClassName());
        Intent intent = IntentUtil
                .createDefault("torsazo://chumenwenwen/login?type=phone");
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Volume keys update the sound pool's volume and still fall through to super, so the
        // system volume change also happens.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            SoundPoolManager.getInstance().updateTheVolumn();
        }

        // Returning true consumes the menu key, so no options menu opens.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Status values compared in updateListener; a status with no case in its switch, such as
     * NO_WIFI, does nothing.
     */
    private static final int NO_UPDATE = 1;
    private static final int NO_WIFI = 2;
    private static final int UPDATABLE = 0;
    private static final int TIME_OUT = 3;
    private static final int UPDATING = 4;
    /**
     * Field initializers run before onCreate, so this object already exists when initView passes
     * it on. It reads speechClientListener only when called, after initOneboxRecognizer has set
     * it.
     */
    private NewHomeSpeechShowComponent.SpeechComponentCallback speechComponentCallback = new NewHomeSpeechShowComponent.SpeechComponentCallback() {
        @Override
        public void stopSpeech() {
            SpeechClient.getInstance().stopRecordingRecognizer();
        }

        @Override
        public void startSpeech() {
            LogUtil.i("peak", "startSpeech");
            WenwenApplication.getInstance().setSpeechClient(speechClientListener,
                    "app", null);
            SpeechClient.getInstance().startOneboxRecognizer(null);
        }

        @Override
        public void cancelSpeech() {
            SpeechClient.getInstance().cancelReconizer();
        }
    };
    private SpeechClientListener speechClientListener;
    /**
     * GUID of the current recording, replaced in onStartRecord and passed to every end-to-end log
     * call for that recording.
     */
    private String msg_id;
    private int count = 0;
    private boolean isCancel = false;
    private boolean isError = false;
    private HomeButtonReceiver homeButtonReceiver;
    private long requestTime = 0;

    /**
     * The last-check time is refreshed before the switch on every response, so isNeedCheckVersion
     * sees it next time whatever the status was.
     */
    UmengUpdateListener updateListener = new UmengUpdateListener() {

        @Override
        public void onUpdateReturned(int updateStatus, UpdateResponse response) {
            Context context = getApplicationContext();
            Resources r = context.getResources();
            DeviceManager.getInstance().refreshLastVersionCheckTime();
            switch (updateStatus) {
                case NO_UPDATE:
                    break;
                case UPDATABLE:
                    UmengUpdateAgent.showUpdateDialog(NewHomeActivity.this,
                            response);
                    break;
                case TIME_OUT:
                    Toast.makeText(context, r.getString(R.string.time_out),
                            Toast.LENGTH_SHORT).show();
                    break;
                case UPDATING:
                    Toast.makeText(context, r.getString(R.string.updating),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };
}

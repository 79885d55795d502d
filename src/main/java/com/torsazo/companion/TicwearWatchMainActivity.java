/*
 * Runs the main screen for a paired watch: connection state, battery level, a banner pager, a grid
 * of feature entries, and a queue of pop-up dialogs and ads. Startup waits until the Bluetooth and
 * phone-state permissions are held. init then builds an API client whose onConnected callback asks
 * for connected nodes. That query result, and the peer listener callbacks, post MSG_* codes to
 * UIHandler, which updates the static STATUS and the header bars on the main thread.
 * Shared-preference changes re-run parts of the grid layout, and pop-up ads move from a cached
 * JSON list, through a shown-record filter, into the PopUpMananger task queue.
 */
package com.torsazo.companion;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torsazo.android.common.ConnectionResult;
import com.torsazo.android.common.api.TorsazoApiClient;
import com.torsazo.android.common.api.ResultCallback;
import com.torsazo.android.common.api.Status;
import com.torsazo.android.common.ui.widget.BatteryIconView;
import com.torsazo.android.common.ui.widget.CirclePageIndicator;
import com.torsazo.assistant.account.data.AccountManager;
import com.torsazo.companion.base.perms.PermissionActivity;
import com.torsazo.companion.base.ui.view.RatioImageView;
import com.torsazo.companion.operation.PopUpMananger;
import com.torsazo.companion.setting.CompanionSetting;
import com.torsazo.health.companion.HealthCenterActivity;
import com.torsazo.health.companion.ui.HealthDetailView;
import com.torsazo.log.Properties;
import com.torsazo.log.page.PageTracker;
import com.torsazo.stream.NService;
import com.torsazo.watch.DataEventDispatcher;
import com.torsazo.watch.DataEventTargetReceiver;
import com.torsazo.watch.DataLayerListenerService;
import com.torsazo.watch.TransmitionClient;
import com.torsazo.wear.common.base.TicwatchModels;
import com.torsazo.wear.companion.setup.SetupActivity;
import com.torsazo.wear.companion.setup.qr.ScanQrActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mms.AccountInfo;
import mms.AppContextProvider;
import mms.AppEnv;
import mms.AppSyncManager;
import mms.BannerFetcher;
import mms.BannerItem;
import mms.BaseTrackedActivity;
import mms.BatteryOptimizeUtils;
import mms.CircleBorderTransformation;
import mms.CommonDialog;
import rx.subscriptions.CompositeSubscription;
import mms.ConnectionEventNotifier;
import mms.DataEvent;
import mms.EventLogger;
import mms.FindWatchHelper;
import mms.GridSpacingItemDecoration;
import mms.HealthDataPresenter;
import mms.HealthSyncHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import mms.JsonUtils;
import mms.LaunchRecorder;
import mms.LogUtil;
import mms.Logger;
import mms.MainGridAdapter;
import mms.MainGridItem;
import mms.MessageApi;
import mms.MessageEvent;
import mms.Node;
import mms.NodeApi;
import mms.NodeIdStore;
import mms.NotificationUtil;
import mms.OnlineServiceInitializer;
import mms.OperationAction;
import mms.OperationActionHandler;
import mms.PeerListenerManager;
import mms.PermissionUtils;
import mms.PopAd;
import mms.PopAdImages;
import mms.PopAdRequest;
import mms.PopAdStore;
import mms.RegistrationHub;
import mms.ServiceStateChecker;
import mms.SessionInfo;
import mms.ShownPopRecord;
import rx.Subscription;
import mms.UpdateChecker;
import mms.WatchDataCleaner;
import mms.WearModelUtils;
import mms.Wearable;

/**
 * One instance receives preference changes, popup-menu and view clicks, API client connection
 * events, node and message events, banner results and health-view callbacks, so every listener
 * registration below passes this.
 */
public class TicwearWatchMainActivity extends BaseTrackedActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener, PopupMenu.OnMenuItemClickListener,
        View.OnClickListener, TorsazoApiClient.ConnectionCallbacks,
        TorsazoApiClient.OnConnectionFailedListener, DataEventTargetReceiver,
        MessageApi.MessageListener, NodeApi.NodeListener, BannerFetcher.Callback, HealthDataPresenter.HealthView {
    private static final String TAG = "MainActivity";
    private static final String CONNECTED = "connected";
    private static final String BLUETOOTH_STATUS = "bluetooth_status";
    /**
     * Milliseconds after the first tap on the device name before the tap counter resets;
     * DEBUG_CLICK_SUM taps inside that window open DebugActivity.
     */
    private static final int DEBUG_CLICK_TIME_INTERVAL = 4000;
    private static final int DEBUG_CLICK_SUM = 6;
    private static final int COLUMN_SIZE = 4;

    /**
     * NFC bus entry goes to grid index 5 and the NFC entry right after it, at index 6.
     */
    private static final int TICPAY_CARD_ENTRY_POSITION = 5;

    public static final String WATCH_PAIRED = "watch_paired";

    /**
     * Codes handled in UIHandler.handleMessage. The three connection codes are private; 0x400 to
     * 0x402 are public so code outside this class can build those messages.
     */
    private static final int MSG_BT_CONNECTED = 0x01;
    private static final int MSG_CLOUD_CONNECTED = 0x02;
    private static final int MSG_DISCONNECTED = 0x03;
    public static final int MSG_UPDATE_HEADER = 0x400;
    public static final int MSG_DISMISS_UPDATING_DIALOG = 0x401;
    public static final int MSG_SHOW_BACKENDS_AD = 0x402;
    private static final int MSG_DISMISS_FIND_DIALOG = 0x403;

    /**
     * Passed to PermissionActivity; onActivityResult runs init only for this code together with
     * RESULT_OK.
     */
    private static final int REQUEST_CODE_MUST_PERM_REQUEST = 1;

    /**
     * Static, so the value is shared by every instance of the activity. It starts at 0, which
     * matches no STATUS_* constant, so updateConnectionStatus changes no view until the first
     * connection message arrives.
     */
    private static int STATUS;
    private static final int STATUS_BT_CONNECTED = 1;
    private static final int STATUS_CLOUD_CONNECTED = 2;
    private static final int STATUS_DISCONNECTED = 3;
    /**
     * Both must be granted before init runs; without them the activity stays on the bare layout
     * until the permission screen returns OK.
     */
    private static final String[] MUST_PERMISSIONS = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Holds registrations that onDestroy releases in one unregisterAll call.
     */
    private RegistrationHub mRegistrationHub = new RegistrationHub();
    private UIHandler mUIHandler;

    private TextView mBatteryTv;
    private RelativeLayout mSloganBg;
    private TextView mDeviceNameTv;
    private View mDisconnectedView;
    private BatteryIconView mBatteryIcon;
    private View mAuthorizeView;
    private View mCouldConnectedView;
    private View mBateryView;
    private View mMainViews;
    private ImageView mUserHeadImg;
    private SharedPreferences mPreference;
    private PopupMenu mPopupMenu;
    private MenuItem mDisConnectMenuItem;
    private MenuItem mFindWatchMenuItem;
    private MenuItem mSyncAppMenuItem;
    private View mBatteryOptimizeLayout;
    /**
     * Remembers the wanted enabled state of the connection-dependent menu items, so
     * initMorePopupView can apply it to items it creates later.
     */
    private boolean mDisConnectMenuItemEnable;
    private ImageView mMoreView;
    private AccountInfo mAccountInfo;
    private NotificationUtil mNotificationUtil;
    private CommonDialog mNotificationDialog;
    private TorsazoApiClient mApiClient;
    private Node mConnectedNode;
    /**
     * Set true when a connected-nodes query starts and cleared by either peer callback; read and
     * cleared under mLock so a query result that arrives after a peer event is dropped.
     */
    private volatile boolean mBegingGettingNodes = false;
    private List<BannerItem> mBannerList;
    private BannerFetcher mBannerFetcher;
    private BannerAdapter mBannerAdapter;
    private PopUpMananger mPopUpManager;
    private PopAd mCurrentPopAd;
    private List<PopAd> mPopList;
    private BroadcastReceiver mPopSyncReceiver;
    private HealthDataPresenter mHealthDataPresenter;
    private CompositeSubscription mCompositeSubscription;

    private MainGridItem mStoreItem;
    private MainGridItem mTicMirrorItem;
    private MainGridItem mMy3gInfo;
    private MainGridItem mNfcItem;
    private MainGridItem mNfcBusItem;
    private HealthDetailView mHealthDetailView;
    private MainGridAdapter mMainAdapter;
    /**
     * Zero-length array used only as a monitor for mBegingGettingNodes.
     */
    private final byte[] mLock = new byte[0];

    private CommonDialog mPushTextDialog;
    /**
     * Local broadcast receiver; on the trigger action it shows the notification-service dialog
     * only when STATUS is Bluetooth or cloud connected, never when disconnected.
     */
    private BroadcastReceiver mNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.torsazo.companion.ACTION_TRIGGER_NSERVICE".equals(intent.getAction())) {
                LogUtil.d(TAG, "onReceive STATUS = " + STATUS + ", isBind = " + NService.sBinded);
                if (STATUS == STATUS_BT_CONNECTED || STATUS == STATUS_CLOUD_CONNECTED) {
                    showNServiceUnavailableDialog();
                }
            }
        }
    };
    private FindWatchHelper mFindWatchHelper;

    /**
     * Counts taps on the device name inside the DEBUG_CLICK_TIME_INTERVAL window.
     */
    private int mDebugClickNum = 0;
    /**
     * -1 means no battery report yet; refreshBatteryLevel then shows the default text instead of a
     * number.
     */
    private int mBatteryLevel = -1;

    /**
     * Taps on version_tv; from the fourth tap on (DEVELOP_CNT) each tap opens the develop-mode
     * dialog, because the count is never reset.
     */
    int clickCount = 0;
    final int DEVELOP_CNT = 4;

    @Override
    public PageTracker getPageTracker() {
        // Page events for this screen are tracked under the "companion" tracker.
        return mms.TrackerManager.getInstance().getPageTracker("companion");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before the permission check because init looks up views with
        // findViewById.
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate: " + this);

        setContentView(R.layout.ticwear_main_activity);

        // When a permission is missing, init is deferred to onActivityResult, so mApiClient and
        // mPopUpManager stay null until then; onStart and onResume check for that.
        if (PermissionUtils.hasPermissions(this, MUST_PERMISSIONS)) {
            init();
        } else {
            checkMustPermissions();
        }
    }

    /**
     * Order matters: initView creates the handler and header views; initData fills mAccountInfo
     * and the grid, using views from initView; bindViewData reads mAccountInfo. The API client is
     * only built here and connects in onStart.
     */
    private void init() {
        mApiClient = new TorsazoApiClient.Builder(this.getApplicationContext())
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mNotificationUtil = new NotificationUtil(this.getApplicationContext());
        mPreference = this.getSharedPreferences("settings", MODE_PRIVATE);
        mPreference.registerOnSharedPreferenceChangeListener(this);
        mPopUpManager = PopUpMananger.getInstance();
        initView();
        initData();

        ServiceStateChecker.check();

        if  (!AppEnv.isLiteMode(this)) {
            OnlineServiceInitializer.getInstance().init(this.getApplicationContext());
        }

        DataEventDispatcher.registerReceiver(this);
        LaunchRecorder.record();
        EventLogger.getInstance().logPageEvent(getClass().getName(), "page_create");
        // A launch intent carrying bluetooth_status = "connected" enables the connection-dependent
        // menu items before any node query has answered.
        Intent intent = getIntent();
        if (intent.getStringExtra(BLUETOOTH_STATUS) != null
                && intent.getStringExtra(BLUETOOTH_STATUS).equals(CONNECTED)) {
            setTvBtDisClickable(true);
        }

        IntentFilter notificationIntent = new IntentFilter();
        notificationIntent.addAction("com.torsazo.companion.ACTION_TRIGGER_NSERVICE");
        LocalBroadcastManager.getInstance(this).registerReceiver(mNotificationReceiver, notificationIntent);

        // The notification black list is refreshed from the server only when
        // NotificationDataSetting reports it is due.
        if (NotificationDataSetting.needUpdateBlackListFromServer(AppContextProvider.getContext())) {
            NotificationDataSetting.updateBlackListFromServer(AppContextProvider.getContext(),
                    AppInitializer.getInstance(this).appRequestQueue);
        }

        mPopUpManager.setEnabled(true);
        // getFirstOpen is false until this block has run once, so the video and MIUI pop-ups are
        // queued on the first launch only; setFirstOpen(true) stops them on later launches.
        if (!CompanionSetting.getFirstOpen()) {
            mPopUpManager.addTask(PopUpMananger.PopUpTask.VIDEO);
            mPopUpManager.addTask(PopUpMananger.PopUpTask.MIUI);
            CompanionSetting.setFirstOpen(true);
        }
        mFindWatchHelper = new FindWatchHelper(this);
        bindViewData();

    }

    private void checkMustPermissions() {
        // On API 23 and above this opens PermissionActivity with the same rationale text for both
        // message arguments; debug builds get a different rationale string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] required = MUST_PERMISSIONS;
            String message = Logger.isDebugBuild() ? getString(R.string.main_permission_denied_rationale_debug) : getString(R.string.main_permission_denied_rationale);
            PermissionActivity.start(this, REQUEST_CODE_MUST_PERM_REQUEST, required, message, message);
        }
    }

    public void initView() {
        // The handler is created on the main thread here, so every message sent to it from
        // listener threads runs its work on the UI thread.
        mUIHandler = new UIHandler(this);
        Intent intent = getIntent();
        // An intent with the CHECK_UPDATE action is handed to UpdateChecker before any view is set
        // up.
        if (TextUtils.equals(intent.getAction(), "com.torsazo.companion.action.CHECK_UPDATE")) {
            UpdateChecker.handleCheckUpdateIntent(intent);
        }

        mBatteryIcon = findViewById(R.id.battery_icon);
        // mBatteryLevel is still -1 at this point, so the icon starts in its unknown state.
        mBatteryIcon.setBattery(mBatteryLevel);
        mUserHeadImg = findViewById(R.id.back_img);
        mUserHeadImg.setOnClickListener(this);
        mMoreView = findViewById(R.id.more);
        mMoreView.setOnClickListener(this);
        mCouldConnectedView = findViewById(R.id.cloud_sync_view);
        mCouldConnectedView.setOnClickListener(this);
        mDisconnectedView = findViewById(R.id.layout_disconnect_status_bar);
        mBateryView = findViewById(R.id.layout_battery_bar);
        mBatteryTv = findViewById(R.id.battery_level);
        mHealthDetailView = findViewById(R.id.health);
        mHealthDetailView.setOnClickListener(this);

        mDisconnectedView.setOnClickListener(this);
        mBatteryOptimizeLayout = findViewById(R.id.layout_battery_optimize);
        mBatteryOptimizeLayout.setOnClickListener(this);
        Typeface mTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/DINCond-Regular.otf");
        mBatteryTv.setTypeface(mTypeface);


        mDeviceNameTv = findViewById(R.id.device_name);
        mDeviceNameTv.setOnClickListener(this);
        // Long press opens advanced settings; returning true consumes the event, so the
        // short-click debug counter is not bumped as well.
        mDeviceNameTv.setOnLongClickListener(v -> {
            TicwearWatchMainActivity.this.startActivity(new Intent(TicwearWatchMainActivity.this, AdvanceSettingActivity.class));
            EventLogger.getInstance().logEvent("advance_setting_entry");
            return true;
        });
        mMainViews = findViewById(R.id.main_layout);
        mSloganBg = findViewById(R.id.slogan_layout);
        ViewPager viewPager = findViewById(R.id.slogan_pager);
        viewPager.setOffscreenPageLimit(3);
        CirclePageIndicator mIndicator = findViewById(R.id.slogan_indicator);

        // Pop-up ads are loaded only outside lite mode; in lite mode mPopList stays null, and
        // loadPopAdImageFromNetwork just clears mCurrentPopAd.
        if (!AppEnv.isLiteMode(this)) {
            mPopList = loadPopAdList();
        }
        mBannerFetcher = new BannerFetcher(this.getApplicationContext());
        // fetch may call onBannerFetched at any time; that callback checks mBannerAdapter for null
        // because the adapter is created only after this call.
        mBannerFetcher.fetch(this);

        mBannerAdapter = new BannerAdapter();
        viewPager.setAdapter(mBannerAdapter);
        mIndicator.setViewPager(viewPager);
        viewPager.setFocusable(true);
        viewPager.setFocusableInTouchMode(true);
        viewPager.requestFocus();
        // Runs after loadPopAdList so that a cached list is already in mPopList; with an empty
        // cache the broadcast receiver calls this again once the list is ready.
        loadPopAdImageFromNetwork();
        initMorePopupView();
        refreshBatteryLevel();
    }

    private void initMorePopupView() {
        // The PopupMenu style is applied through a themed context wrapper, and setForceShowIcon
        // makes the menu draw item icons.
        Context wrapper = new ContextThemeWrapper(this, R.style.PopupMenu);
        mPopupMenu = new PopupMenu(wrapper, findViewById(R.id.more));
        TicwearUiUtils.setForceShowIcon(mPopupMenu);

        mPopupMenu.inflate(R.menu.watch_more_menu);
        mPopupMenu.setOnMenuItemClickListener(this);
        String wearModel = CompanionSetting.getWearModel();
        LogUtil.d(TAG, "invalidateNavigationMenu wearModel " + wearModel + ", " + (TicwatchModels.isTicwatch(wearModel) && !AppEnv.isLiteMode(this)));
        mDisConnectMenuItem = mPopupMenu.getMenu().findItem(R.id.disconnect_device);
        // Disconnect, find-watch and app-sync items all follow the single flag
        // mDisConnectMenuItemEnable, which is false until a Bluetooth connection or the launch
        // extra sets it.
        mDisConnectMenuItem.setEnabled(mDisConnectMenuItemEnable);
        mFindWatchMenuItem = mPopupMenu.getMenu().findItem(R.id.find_watch);
        mFindWatchMenuItem.setEnabled(mDisConnectMenuItemEnable);
        mSyncAppMenuItem = mPopupMenu.getMenu().findItem(R.id.sync_app);
        mSyncAppMenuItem.setEnabled(mDisConnectMenuItemEnable);
    }

    private void bindContentData() {
        // The adapter is cleared first, so the entries below are always rebuilt from scratch
        // rather than added to an old list.
        mMainAdapter.setItems(null);

        List<MainGridItem> mainItems = TicwearMainUIHelper.getMainItemsData(this, mHealthDataPresenter.isHealthAvailable());
        for (int i = 0; i < mainItems.size(); i++) {
            MainGridItem item = mainItems.get(i);
            mMainAdapter.addItem(item);
        }

        // Both extra items go just before the last entry. Example: with [A,B,C,D], the store is
        // inserted at index 3 giving [A,B,C,Store,D], then the mirror at index 4 giving
        // [A,B,C,Store,Mirror,D].
        if (!AppEnv.isLiteMode(this)) {
            mStoreItem = TicwearMainUIHelper.getStoreItem(this);
            mTicMirrorItem = TicwearMainUIHelper.getTicMirrorItem(this, SessionInfo.getCurrent());
            mMainAdapter.insertItem(mMainAdapter.getItemCount() - 1, mStoreItem);
            // When isAimokeModel is true for the stored wear model, the mirror entry is left out.
            if (!WearModelUtils.isAimokeModel(CompanionSetting.getWearModel())) {
                mMainAdapter.insertItem(mMainAdapter.getItemCount() - 1, mTicMirrorItem);
            }
        }
    }

    private void initData() {
        // A snapshot of the account at start; bindViewData reads headUrl from it in lite mode.
        mAccountInfo = AccountManager.getInstance().getAccountInfo();

        mHealthDataPresenter = HealthDataPresenter.getInstance(getApplicationContext());
        mHealthDataPresenter.attachView(this);
        // setTime(0) resets the health card's time when health data is available; otherwise the
        // card is hidden.
        if (mHealthDataPresenter.isHealthAvailable()) {
            mHealthDetailView.setVisibility(View.VISIBLE);
            mHealthDetailView.setTime(0);
        } else {
            mHealthDetailView.setVisibility(View.GONE);
        }

        mCompositeSubscription = new CompositeSubscription();
        Subscription subscription;
        // An existing account is refreshed, otherwise it is loaded; a null subscription is not
        // added, and onDestroy unsubscribes everything collected here.
        if (AccountManager.getInstance().getAccountInfo() != null) {
            subscription = AccountManager.refreshAccount(this);
        } else {
            subscription = AccountManager.loadAccount(this);
        }
        if (subscription != null) {
            mCompositeSubscription.add(subscription);
        }

        // The adapter and NFC items must exist before initGridData, which returns early on a null
        // adapter and uses the NFC items in updateTicpayEntry.
        mMainAdapter = new MainGridAdapter(this);
        mNfcItem = TicwearMainUIHelper.getNFCItem(this);
        mNfcBusItem = TicwearMainUIHelper.getNFCBusItem(this);
        initGridData();
    }

    private void initGridData() {
        if (mMainAdapter == null) {
            return;
        }
        bindContentData();

        RecyclerView xrecycler = findViewById(R.id.main_recycler_view);
        GridLayoutManager gridLayoutMgr = new GridLayoutManager(this, COLUMN_SIZE);
        gridLayoutMgr.setOrientation(GridLayoutManager.VERTICAL);
        xrecycler.setLayoutManager(gridLayoutMgr);
        xrecycler.setHasFixedSize(true);

        // Spacing decoration with a transparent color and the line-gap dimension between grid
        // rows.
        xrecycler.addItemDecoration(new GridSpacingItemDecoration(2,
                getResources().getColor(R.color.transparent),
                1,
                getResources().getDimensionPixelSize(R.dimen.main_recycleview_item_line_gap)));

        xrecycler.setAdapter(mMainAdapter);
        // Nested scrolling is turned off for the grid RecyclerView.
        xrecycler.setNestedScrollingEnabled(false);

        // The 3G item is built before update3gCenter, which both checks and inserts this exact
        // instance.
        mMy3gInfo = TicwearMainUIHelper.get3GItem(this, SessionInfo.getCurrent());
        update3gCenter();
        switchDevice();

        updateTicpayEntry();
    }

    private void bindViewData() {
        // Matches onClick for back_img: in lite mode the image is the avatar and opens the
        // profile; otherwise it is a back arrow that finishes the activity.
        if (AppEnv.isLiteMode(this)) {
            updateAvatar(mAccountInfo.headUrl);
        } else {
            mUserHeadImg.setImageResource(R.drawable.ic_title_back);
        }
    }

    private void checkBatteryOptimization() {
        // Called from each onResume, so the hint disappears once the user has exempted the app and
        // returned.
        if (BatteryOptimizeUtils.isIgnoringBatteryOptimizations(this)) {
            mBatteryOptimizeLayout.setVisibility(View.GONE);
        } else {
            mBatteryOptimizeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBannerFetched(List<BannerItem> beans) {
        // getItemPosition returns POSITION_NONE, so this notify rebuilds every banner page from
        // the new list.
        mBannerList = beans;
        if (mBannerAdapter != null) {
            mBannerAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        if (requestCode == REQUEST_CODE_MUST_PERM_REQUEST && resultCode == RESULT_OK) {
            init();
        }
    }

    private List<PopAd> loadPopAdList() {
        // With no cached list, a network request is queued and a receiver waits for
        // action_pop_ready; this method then returns null, and the receiver fills mPopList later.
        // With a cache, the list is parsed right away.
        String localCache = PopAdStore.getInstance().getPopList();
        if (TextUtils.isEmpty(localCache)) {
            CompanionApplication.getInstance().appRequestQueue.add(PopAdRequest.create(getApplicationContext(), 2));
            IntentFilter itFilter = new IntentFilter("action_pop_ready");
            mPopSyncReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("action_pop_ready".equals(intent.getAction())) {
                        mPopList = parsePopList(PopAdStore.getInstance().getPopList());
                        LogUtil.d(TAG, "fetch pop list success");
                        loadPopAdImageFromNetwork();
                    }
                }
            };
            LocalBroadcastManager.getInstance(this).registerReceiver(mPopSyncReceiver, itFilter);
        } else {
            return parsePopList(localCache);
        }
        return null;
    }

    private List<PopAd> parsePopList(String listStr) {
        // fastjson builds the list; sorting uses PopAd's natural order, and
        // loadPopAdImageFromNetwork treats element 0 as the ad to show next.
        List<PopAd> popList = JSON.parseArray(listStr, PopAd.class);
        if (popList != null && popList.size() > 0) {
            Collections.sort(popList);
        }
        return popList;
    }

    private void update3gCenter() {
        // Idempotent: the 3G entry is inserted only when the model supports telephony and the
        // entry is missing, and removed only in the reverse case.
        boolean hasTelephony = TicwatchModels.supportTelephony(CompanionSetting.getWearModel());
        boolean telEntryExists = mMainAdapter.containsItem(mMy3gInfo);

        if (hasTelephony && !telEntryExists) {
            // The entry lands ahead of the last two. Example: with 7 items it is inserted at index
            // 5.
            int addEntryIdx = mMainAdapter.getItemCount() - 2;
            mMainAdapter.insertItem(addEntryIdx, mMy3gInfo);
        } else if (!hasTelephony && telEntryExists) {
            mMainAdapter.removeItem(mMy3gInfo);
        }
    }

    private void updateAvatar(String url) {
        // Glide refuses to start a load for a destroyed activity, so the load is skipped once the
        // activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // A non-empty URL is loaded with a circular border transform and a placeholder; an empty
        // or null URL shows the default head image.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this)
                    .load(url)
                    .placeholder(R.drawable.ic_head_big)
                    .transform(new BitmapTransformation[]{new CircleBorderTransformation(this)})
                    .into(mUserHeadImg);
        } else {
            mUserHeadImg.setImageResource(R.drawable.ic_head_big);
        }
    }

    private void updateTicpayEntry() {
        if (!AppEnv.isLiteMode(this)) {
            // Whether the entries are present is judged only by mNfcItem; the bus and NFC items
            // are always inserted or removed as a pair, at indices 5 and 6.
            boolean hasNfcFeature = CompanionSetting.getWearHasNfcFeature();
            boolean nfcEntryExists = mMainAdapter.containsItem(mNfcItem);

            if (hasNfcFeature && !nfcEntryExists) {
                mMainAdapter.insertItem(TICPAY_CARD_ENTRY_POSITION, mNfcBusItem);
                mMainAdapter.insertItem(TICPAY_CARD_ENTRY_POSITION + 1, mNfcItem);
            } else if (!hasNfcFeature && nfcEntryExists) {
                mMainAdapter.removeItem(mNfcItem);
                mMainAdapter.removeItem(mNfcBusItem);
            }
        } else {
            // In lite mode both NFC entries are removed whatever the watch supports.
            mMainAdapter.removeItem(mNfcItem);
            mMainAdapter.removeItem(mNfcBusItem);
        }
    }

    public String getAppVersionName() {
        // Example: version "2.3.1" gives "v2.3.1"; an empty version gives "" rather than a bare
        // "v".
        String versionName = AppEnv.getVersionName();
        if (versionName.isEmpty()) {
            return "";
        } else {
            return "v" + versionName;
        }
    }

    @Override
    public void onBackPressed() {
        // appExit runs before the default back handling closes the activity.
        AppInitializer.getInstance(this).appExit();
        super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        // mApiClient is null until init has run after permissions, so no connection is attempted
        // before that; a successful connect leads to onConnected.
        if (mApiClient != null) {
            mApiClient.connect();
        }
        EventLogger.getInstance().logPageEvent(getClass().getName(), "page_start");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume: " + this);
        // A null pop-up manager means init has not run, so the view-touching steps below are
        // skipped.
        if (mPopUpManager == null) {
            return;
        }
        setDeviceName();
        // Each resume gives the pop-up manager a chance to show its next queued task.
        mPopUpManager.showNext(this, mUIHandler);
        requestSyncBattery();
        checkBatteryOptimization();
        HealthSyncHelper.syncOnResume(this);
    }

    /**
     * Only the first ad in the sorted list is considered. Its hashCode is matched against stored
     * shown records; if it was shown less than 24 hours ago it is dropped and the list saved.
     * Example: shown 10 h ago, 36,000,000 ms < 86,400,000, so it is dropped; shown 30 h ago, so it
     * is kept and its old record removed.
     */
    private void loadPopAdImageFromNetwork() {
        if (mPopList != null) {
            if (mPopList.isEmpty()) {
                return;
            }
            LogUtil.d(TAG, "mPopList: " + mPopList.toString());
            mCurrentPopAd = mPopList.get(0);
            ShownPopRecord shownedAd = null;
            List<ShownPopRecord> shownedPopList = JsonUtils.parseArray(CompanionSetting.getShownedPopList(), ShownPopRecord.class);
            if (shownedPopList != null && shownedPopList.size() > 0) {
                for (ShownPopRecord ad : shownedPopList) {
                    if (ad.hashcode == mCurrentPopAd.hashCode()) {
                        // an ad is shown at most once per day
                        if ((System.currentTimeMillis() - ad.time) < 24*3600*1000) {
                            LogUtil.d(TAG, "mCurrentPopAd is showned, ignore");
                            mPopList.remove(mCurrentPopAd);
                            saveOperationPopList();
                            mCurrentPopAd = null;
                            return;
                        } else {
                            LogUtil.d(TAG, "mCurrentPopAd needs to be showned again");
                            shownedAd = ad;
                        }
                        break;
                    }
                }

                // Images for the remaining list are preloaded only in this branch, when there is a
                // stored shown-record list.
                PopAdImages.preloadImages(mPopList);
                if (shownedAd != null) {
                    // The expired record is removed so that showBackendAds writes a fresh one with
                    // the new time when the ad is shown again.
                    shownedPopList.remove(shownedAd);
                    CompanionSetting.setShownedPopList(JsonUtils.toJson(shownedPopList));
                }

            }

            if (mCurrentPopAd != null) {
                // The AD task is queued only when the image is already cached; otherwise the
                // download starts and no task is queued in this pass.
                if (PopAdImages.isImageCached(mCurrentPopAd)) {
                    mPopUpManager.addTask(PopUpMananger.PopUpTask.AD);
                } else {
                    PopAdImages.downloadImage(mCurrentPopAd);
                }
            }
        } else {
            LogUtil.d(TAG, "mPopList is null, perhaps none popup add or network delay");
            mCurrentPopAd = null;
        }
    }

    private void showBackendAds() {
        // Does nothing unless loadPopAdImageFromNetwork left a current ad. The ad is passed to
        // PushAdActivity as JSON with type 3, then removed from the list, and a shown record keyed
        // by hashCode and time is appended for the next 24-hour check.
        if (mCurrentPopAd != null) {
            Intent intent = new Intent(this, PushAdActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("response", JsonUtils.toJson(mCurrentPopAd));
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            Properties properties = new Properties();
            properties.put("pop_view_event", mCurrentPopAd.id);
            properties.put("image_source_id", mCurrentPopAd.imageSourceId);
            mms.TrackerManager.getInstance().getTracker("companion")
                    .simple().key("banner_pop_event").extras(properties).track();

            mPopList.remove(mCurrentPopAd);
            saveOperationPopList();

            List<ShownPopRecord> list = JsonUtils.parseArray(CompanionSetting.getShownedPopList(), ShownPopRecord.class);
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(new ShownPopRecord(mCurrentPopAd.hashCode(), System.currentTimeMillis()));
            CompanionSetting.setShownedPopList(JsonUtils.toJson(list));
        }

    }

    private void saveOperationPopList() {
        // An empty list is stored as an empty string, so the next loadPopAdList sees no cache and
        // requests a fresh list from the server.
        if (mPopList.isEmpty()) {
            PopAdStore.getInstance().savePopList("");
        } else {
            String listStr = JsonUtils.toJson(mPopList);
            PopAdStore.getInstance().savePopList(listStr);
        }

    }

    @Override
    public void onStop() {
        // Both dialogs are dismissed and nulled, so showNServiceUnavailableDialog builds a new
        // dialog bound to the current window next time.
        if (mNotificationDialog != null && mNotificationDialog.isShowing()) {
            mNotificationDialog.dismiss();
            mNotificationDialog = null;
        }
        if (mPushTextDialog != null && mPushTextDialog.isShowing()) {
            mPushTextDialog.dismiss();
            mPushTextDialog = null;
        }
        // The pop-up manager is dismissed and disabled while the screen is not visible.
        if (mPopUpManager != null) {
            mPopUpManager.dismiss();
            mPopUpManager.setEnabled(false);
        }
        super.onStop();
        EventLogger.getInstance().logPageEvent(getClass().getName(), "page_stop");
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy: " + this);
        // Cleanup order: registrations, then handler and API client, then peer and preference
        // listeners, then the dispatcher and broadcast receivers, then the banner fetcher and
        // find-watch helper. The health view is detached and subscriptions ended after
        // super.onDestroy.
        mRegistrationHub.unregisterAll();
        unInitModel();
        PeerListenerManager.getInstance(this).unregister(this);
        if (mPreference != null) {
            mPreference.unregisterOnSharedPreferenceChangeListener(this);
        }
        ServiceStateChecker.check();
        DataEventDispatcher.removeReceiver(this);
        EventLogger.getInstance().logPageEvent(getClass().getName(), "page_destroy");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNotificationReceiver);

        if (mBannerFetcher != null) {
            mBannerFetcher.release();
            mBannerFetcher = null;
        }

        // The pop-list receiver exists only when loadPopAdList found no cache, hence the null
        // check.
        if (mPopSyncReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mPopSyncReceiver);
            mPopSyncReceiver = null;
        }

        if (mFindWatchHelper != null) {
            mFindWatchHelper.release();
        }

        super.onDestroy();
        if (mHealthDataPresenter != null) {
            mHealthDataPresenter.detachView(this);
        }
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    private void unInitModel() {
        // Pending handler work is removed and the field nulled first. Callbacks that check
        // mUIHandler for null, such as the connected-nodes result, then stop instead of posting to
        // a dead screen.
        if (mUIHandler != null) {
            mUIHandler.removeCallbacksAndMessages(null);
            mUIHandler = null;
        }
        if (mApiClient != null) {
            // Listeners are removed while the client is still connected, before disconnect.
            Wearable.NODE_API.removeListener(mApiClient,this);
            Wearable.MESSAGE_API.removeListener(mApiClient,this);
            mApiClient.disconnect();
        }
    }

    private void showDevConfirmDialog() {
        // The develop-mode flag is written only by this dialog: true on "open", false on "cancel".
        new AlertDialog.Builder(this)
                .setMessage(R.string.develop_message)
                .setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CompanionSetting.setDevelopMode(TicwearWatchMainActivity.this, true);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CompanionSetting.setDevelopMode(TicwearWatchMainActivity.this, false);
                    }
                }).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == R.id.pair_new_device) {
            Intent intent = new Intent(this, ScanQrActivity.class);
            intent.putExtra("logout", false);
            startActivity(intent);
            EventLogger.getInstance().logEvent("pair_device");
        } else if (item.getItemId() == R.id.disconnect_device) {
            // The user-disconnect flag is set before the request, so the listener service can tell
            // this disconnect apart from a dropped link.
            DataLayerListenerService.sDisconnectByUser.set(true);
            Wearable.CONNECTION_API.disconnect(mApiClient).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    // A null or failed status leaves the menu items as they were; only success
                    // posts the connection event and disables the items.
                    if (status == null || !status.isSuccess()) {
                        return;
                    }
                    ConnectionEventNotifier.post(2, null);
                    setTvBtDisClickable(false);
                }
            });
            EventLogger.getInstance().logEvent("disable_connection");
        } else if (item.getItemId() == R.id.find_watch) {
            mFindWatchHelper.findWatch(mUIHandler, MSG_DISMISS_FIND_DIALOG);
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id.
        int vid = v.getId();
        if (vid == R.id.back_img) {
            // In lite mode back_img shows the avatar and opens the profile; otherwise it is a back
            // arrow.
            if (AppEnv.isLiteMode(this)) {
                TicwearUiUtils.openProfile(this, null);
                EventLogger.getInstance().logEvent("profile_entry");
            } else {
                finish();
            }
        }  else if (vid == R.id.more) {
            mPopupMenu.show();
        } else if (vid == R.id.version_tv) {
            clickCount++;
            if (clickCount >= DEVELOP_CNT) {
                showDevConfirmDialog();
            }
        } else if (vid == R.id.disconnect_layout) {
            // Without a stored device address the user is sent to QR pairing; with one,
            // SetupActivity reconnects to that address without pairing anew. The disconnect status
            // bar branch below does the same.
            String address = CompanionSetting.getDeviceAddress(getBaseContext());
            if (TextUtils.isEmpty(address)) {
                Intent intent = new Intent(this, ScanQrActivity.class);
                intent.putExtra("logout", false);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, SetupActivity.class);
                intent.putExtra("pair_new_device", false);
                intent.putExtra("pair_device_address", address);
                startActivity(intent);
            }
        } else if (vid == R.id.btn_authorized) {
            // Requests notification access. If it is later granted, the screen is brought back to
            // front and the pop-up queue retried after 3 s.
            mNotificationUtil.requestAccess(this, new NotificationUtil.OnNotificationChangedListener() {
                @Override
                public void onNotificationChanged(boolean enabled) {
                    if (enabled) {
                        moveToFront();
                        mPopUpManager.setShowing(false);
                        if (mUIHandler == null) {
                            return;
                        }
                        mUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPopUpManager.showNext(TicwearWatchMainActivity.this, mUIHandler);
                            }
                        }, 3000);
                    }
                }

            });
            // The guide is hidden, the main views restored and the showing flag cleared right
            // away, with a queue retry after 3000 ms, whether or not access gets granted.
            mAuthorizeView.setVisibility(View.GONE);
            mPopUpManager.setShowing(false);
            mUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPopUpManager.showNext(TicwearWatchMainActivity.this, mUIHandler);
                }
            }, 3000);
            mMainViews.setVisibility(View.VISIBLE);
        } else if (vid == R.id.cloud_sync_view) {
            startActivity(new Intent(this, CloudSyncActivity.class));
        } else if (vid == R.id.layout_battery_optimize) {
            startActivity(new Intent(this, BatteryOptimizeActivity.class));
            EventLogger.getInstance().logEvent("enter_battery_optimize");
        } else if (vid == R.id.health) {
            startActivity(new Intent(this, HealthCenterActivity.class));
        } else if (vid == R.id.layout_disconnect_status_bar) {
            String address = CompanionSetting.getDeviceAddress(getBaseContext());
            if (TextUtils.isEmpty(address)) {
                Intent intent = new Intent(this, ScanQrActivity.class);
                intent.putExtra("logout", false);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, SetupActivity.class);
                intent.putExtra("pair_new_device", false);
                intent.putExtra("pair_device_address", address);
                startActivity(intent);
            }
        } else if (vid == R.id.device_name) {
            // Only the first tap schedules the reset, so the window runs from that tap. Example:
            // six taps within 4 s open DebugActivity; five taps then a pause reset the count to 0.
            if (mDebugClickNum == 0) {
                mUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDebugClickNum = 0;
                    }
                }, DEBUG_CLICK_TIME_INTERVAL);
            }
            mDebugClickNum++;

            if (mDebugClickNum == DEBUG_CLICK_SUM) {
                startActivity(new Intent(this, DebugActivity.class));
            }
        }
    }

    private void updateConnectionStatus() {
        // Exactly one of the three bars is visible for each known STATUS; any other value, such as
        // the initial 0, changes nothing.
        if (STATUS == STATUS_BT_CONNECTED) {
            mDisconnectedView.setVisibility(View.GONE);
            mCouldConnectedView.setVisibility(View.GONE);
            mBateryView.setVisibility(View.VISIBLE);
        } else if (STATUS == STATUS_DISCONNECTED) {
            mDisconnectedView.setVisibility(View.VISIBLE);
            mCouldConnectedView.setVisibility(View.GONE);
            mBateryView.setVisibility(View.GONE);
        } else if (STATUS == STATUS_CLOUD_CONNECTED) {
            mDisconnectedView.setVisibility(View.GONE);
            mCouldConnectedView.setVisibility(View.VISIBLE);
            mBateryView.setVisibility(View.GONE);
        }
    }

    private void handleBtConnected() {
        // Only a Bluetooth connection requests the battery level and enables the
        // connection-dependent menu items; the cloud path below does neither.
        requestSyncBattery();
        setTvBtDisClickable(true);
        STATUS = STATUS_BT_CONNECTED;
        checkNServiceStatus();
    }

    private void handleCloudConnected() {
        STATUS = STATUS_CLOUD_CONNECTED;
        checkNServiceStatus();
    }

    private void handleDisConnected() {
        // Disabling the items before setting STATUS keeps the menu from offering watch actions
        // while disconnected.
        setTvBtDisClickable(false);
        STATUS = STATUS_DISCONNECTED;
    }

    private void checkNServiceStatus() {
        // When the application reports the notification service is not being triggered, the
        // unavailable dialog is attempted; that dialog has its own checks before it shows.
        boolean result = CompanionApplication.isTriggeringNService();
        LogUtil.d(TAG, "checkNServiceStatus isTrigger = " + result + ", isBind = " + NService.sBinded);
        if (!result) {
            showNServiceUnavailableDialog();

        }
    }

    private void setTvBtDisClickable(boolean enable) {
        // The flag is stored even when the menu items do not exist yet, so initMorePopupView
        // applies it when it builds them.
        mDisConnectMenuItemEnable = enable;
        if (mDisConnectMenuItem != null) {
            mDisConnectMenuItem.setEnabled(mDisConnectMenuItemEnable);
        }
        if (mFindWatchMenuItem != null) {
            mFindWatchMenuItem.setEnabled(mDisConnectMenuItemEnable);
        }
        if (mSyncAppMenuItem != null) {
            mSyncAppMenuItem.setEnabled(mDisConnectMenuItemEnable);
        }
    }

    private void switchDevice() {
        // In lite mode there is no store or mirror item, so nothing here applies.
        if (AppEnv.isLiteMode(this)) {
            return;
        }
        // When isAimokeModel is true the slogan pager is hidden, the store title changed, the row
        // at count-2 refreshed and the mirror removed. Otherwise the slogan shows, the other title
        // is set, the row at count-3 refreshed and the mirror re-added before the last entry if
        // missing.
        if (WearModelUtils.isAimokeModel(CompanionSetting.getWearModel())) {
            mSloganBg.setVisibility(View.GONE);
            mStoreItem.titleResId = R.string.item_aimoke_store;
            mMainAdapter.notifyItemChanged(mMainAdapter.getItemCount() - 2);
            mMainAdapter.removeItem(mTicMirrorItem);
        } else {
            mSloganBg.setVisibility(View.VISIBLE);
            mStoreItem.titleResId = R.string.item_wenwen_store;
            mMainAdapter.notifyItemChanged(mMainAdapter.getItemCount() - 3);
            if (!mMainAdapter.containsItem(mTicMirrorItem)) {
                mMainAdapter.insertItem(mMainAdapter.getItemCount() - 1,mTicMirrorItem);
            }
        }
    }

    private void setDeviceName() {
        // The stored name is the fallback; a known connected node's display name wins. When both
        // are empty, the "waiting for device" text is shown.
        String deviceName = CompanionSetting.getDeviceName();
        if (mConnectedNode != null) {
            deviceName = mConnectedNode.getDisplayName();
        }
        if (!TextUtils.isEmpty(deviceName)) {
            mDeviceNameTv.setText(deviceName);
        } else {
            mDeviceNameTv.setText(getResources().getString(R.string.device_wait));
        }
    }

    private void moveToFront() {
        Intent intent = new Intent();
        intent.setClass(this, TicwearWatchMainActivity.class);
        // NEW_TASK with CLEAR_TOP brings the task holding this activity forward and clears any
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void showNServiceUnavailableDialog() {
        // Checks run in order: an already bound service shows nothing; a busy pop-up manager shows
        // nothing; missing notification access shows the authorize guide instead of the dialog.
        if (NService.sBinded) {
            return;
        }
        if (!mPopUpManager.canShow()) {
            return;
        }
        if (!mNotificationUtil.isAccessGranted()) {
            showNotificationSettings();
            mPopUpManager.setShowing(true);
            return;
        }

        // The dialog is built once and reused until onStop nulls it. Both buttons dismiss it and
        // clear the manager's showing flag; submit also opens the help page.
        if (mNotificationDialog == null) {
            mNotificationDialog = new CommonDialog(this);
            Spanned spannedTitle = Html.fromHtml(getString(R.string.noti_service_error_title));
            Spanned spannedContent = Html.fromHtml(getString(R.string.noti_service_unavailable_msg));
            mNotificationDialog.setTitleAndMessage(spannedTitle, spannedContent);
            mNotificationDialog.setButtonTexts(getResources().getString(R.string.dialog_optimise_cancel),
                    getResources().getString(R.string.noti_service_setting));
            mNotificationDialog.setCanceledOnTouchOutside(false);
            mNotificationDialog.setCancelable(true);
            mNotificationDialog.setOnActionListener(new CommonDialog.OnActionListener() {
                @Override
                public void onSubmit() {
                    mNotificationDialog.dismiss();
                    showNotificationHelpPage();
                    mPopUpManager.setShowing(false);
                }

                @Override
                public void onCancel() {
                    mNotificationDialog.dismiss();
                    mPopUpManager.setShowing(false);
                }
            });
        }

        if (!mNotificationDialog.isShowing()) {
            mNotificationDialog.show();
            mPopUpManager.setShowing(true);
        }
    }

    private void showNotificationHelpPage() {
        // Opens the help page in BrowserActivity with back navigation enabled and a help-center
        // title.
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("url", "https://help.example/page/v4/help-protection-android.html?system=android");
        intent.putExtra("can_goback", true);
        intent.putExtra("key_title", getString(R.string.title_help_center));
        startActivity(intent);
    }

    private void showNotificationSettings() {
       // The ViewStub can inflate only once and is gone from the hierarchy afterwards. The first
       // call inflates it and wires the authorize button; later calls just show the kept
       // mAuthorizeView.
       if (mMainViews != null && mMainViews.getVisibility() == View.VISIBLE) {
           mMainViews.setVisibility(View.GONE);
       }
       if (mAuthorizeView == null) {
           ViewStub viewStub = findViewById(R.id.layout_guide_authorized);
           if (viewStub != null) {
               mAuthorizeView = viewStub.inflate();
               View authorizeBtn = mAuthorizeView.findViewById(R.id.btn_authorized);
               authorizeBtn.setOnClickListener(this);
           }
       } else {
           mAuthorizeView.setVisibility(View.VISIBLE);
       }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Avatar and nickname changes are ignored here.
        if ("key_head_url".equals(key) || "key_nick_name".equals(key)) {
            return;
        }
        if ("key_device_id".equals(key)) {
            updateConnectionStatus();
        } else if ("bluetooth_device_name".equals(key)) {
            setDeviceName();
            update3gCenter();
            switchDevice();
        } else if ("wear_version_number".equals(key)) {
            updateConnectionStatus();
        } else if (!"develop_mode".equals(key) && "wear_has_nfc_feature".equals(key)) {
            updateTicpayEntry();
        }
    }

    private void setInitStatus() {
        LogUtil.d(TAG, "setInitStatus");
        // The flag is set before the async query so that a peer callback arriving before the
        // result can clear it.
        mBegingGettingNodes = true;
        Wearable.NODE_API.getConnectedNodes(mApiClient).setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
            @Override
            public void onResult(NodeApi.GetConnectedNodesResult nodes) {
                synchronized (mLock) {
                    // a peer event arrived meanwhile, this result is stale
                    if (!mBegingGettingNodes) {
                        return;
                    }
                    // Also stops when the handler was nulled in onDestroy, so no message is sent
                    // after teardown.
                    if (nodes == null || !nodes.getStatus().isSuccess() || mUIHandler == null) {
                        LogUtil.d(TAG, "GetConnectedNodeResult is not success or handler is null.");
                        return;
                    }
                    if (!nodes.getNodes().isEmpty()) {
                        LogUtil.dFormat(TAG, "GetConnectedNodeResult connected, status = %s", STATUS);
                        // Only the first connected node is used; its id is stored and isNearby
                        // chooses between Bluetooth and cloud status.
                        mConnectedNode = (Node) nodes.getNodes().get(0);
                        NodeIdStore.getInstance().setConnectedNodeId(mConnectedNode.getId());
                        if (mConnectedNode.isNearby()) {
                            mUIHandler.sendEmptyMessage(MSG_BT_CONNECTED);
                        } else {
                            mUIHandler.sendEmptyMessage(MSG_CLOUD_CONNECTED);
                        }
                    } else {
                        LogUtil.dFormat(TAG, "GetConnectedNodeResult disconnected, status = %s", STATUS);
                        mUIHandler.sendEmptyMessage(MSG_DISCONNECTED);
                    }
                }
            }
        });
    }

    private void requestSyncBattery() {
        // Empty payload; the watch's answer comes back on the same path through onMessageReceived.
        TransmitionClient.getInstance().sendMessage("/companion/sync_wear_battery", new byte[0]);
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        LogUtil.d(TAG, "onConnected: " + this);
        // Node and message listeners are added only after the client is connected and are removed
        // in unInitModel.
        Wearable.NODE_API.addListener(mApiClient, this);
        Wearable.MESSAGE_API.addListener(mApiClient, this);
        setDeviceName();
        // The device name is set before the node query, using the stored name, then again on each
        // resume once mConnectedNode is known.
        setInitStatus();
        update3gCenter();
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    public void onPeerConnected(Node node) {
        LogUtil.d(TAG, "onPeerConnected " + Thread.currentThread().getName());
        // Clearing the flag under the lock makes any in-flight connected-nodes result return
        // without acting, so this peer event wins.
        synchronized (mLock) {
            mBegingGettingNodes = false;
        }
        mConnectedNode = node;
        NodeIdStore.getInstance().setConnectedNodeId(mConnectedNode.getId());
        if (node.isNearby()) {
            // This callback may run off the main thread (its thread name is logged); the handler
            // moves the UI work to the main thread.
            mUIHandler.sendEmptyMessage(MSG_BT_CONNECTED);
        } else {
            mUIHandler.sendEmptyMessage(MSG_CLOUD_CONNECTED);
        }
    }

    @Override
    public void onPeerDisconnected(Node node) {
        LogUtil.d(TAG, "onPeerDisconnected");
        synchronized (mLock) {
            mBegingGettingNodes = false;
        }
        mUIHandler.sendEmptyMessage(MSG_DISCONNECTED);
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        final String path = messageEvent.getPath();
        // The payload bytes are decoded with the platform default charset; only the battery path
        // is handled.
        final String data = new String(messageEvent.getData());
        if ("/companion/sync_wear_battery".equals(path)) {
            LogUtil.d(TAG, "onMessageReceived: " + path + ", data: " + data);
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Parsed on the UI thread. Example: payload "85" sets the level to 85; a
                    // non-numeric payload throws NumberFormatException there.
                    mBatteryLevel = Integer.parseInt(data);
                    refreshBatteryLevel();
                }
            });
        }
    }

    private void refreshBatteryLevel() {
        // At -1 the icon is left untouched and only the default text with the percent unit shows;
        // otherwise the number and icon are both updated.
        if (mBatteryLevel == -1) {
            mBatteryTv.setText(getString(R.string.default_battery) + getString(R.string.percent_unit));
        } else {
            mBatteryTv.setText(mBatteryLevel + getString(R.string.percent_unit));
            mBatteryIcon.setBattery(mBatteryLevel);
        }
    }

    @Override
    public boolean canHandleDataEvent(Uri uri) {
        return false;
    }

    @Override
    public void handleDataEvent(DataEvent event) {
    }

    static class UIHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a destroyed activity alive; messages
         * arriving after it is collected are dropped.
         */
        private WeakReference<TicwearWatchMainActivity> mReference;
        public UIHandler(TicwearWatchMainActivity activity) {
            mReference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            TicwearWatchMainActivity activity = mReference.get();
            if (activity == null) {
                return;
            }
            LogUtil.d(TAG, "handleMessage " + msg.what);
            switch (msg.what) {
                // Each connection code first updates STATUS and menu state, then redraws the
                // header bars from the new STATUS.
                case MSG_BT_CONNECTED:
                    activity.handleBtConnected();
                    activity.updateConnectionStatus();
                    break;
                case MSG_DISCONNECTED:
                    activity.handleDisConnected();
                    activity.updateConnectionStatus();
                    break;
                case MSG_CLOUD_CONNECTED:
                    activity.handleCloudConnected();
                    activity.updateConnectionStatus();
                    break;
                case MSG_UPDATE_HEADER:
                    activity.updateConnectionStatus();
                    break;
                case MSG_SHOW_BACKENDS_AD:
                    activity.showBackendAds();
                    break;
                case MSG_DISMISS_FIND_DIALOG:
                    // The find-watch helper gets this code with the handler, so a message with
                    // this code closes its dialog.
                    if (activity.mFindWatchHelper != null) {
                        activity.mFindWatchHelper.dismissDialog();
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Popup-menu items; always returns false after handling. Pairing from here goes to
        // DeviceCheckActivity with a device_type extra, unlike the action-bar path to
        // ScanQrActivity.
        if (item != null) {
            int id = item.getItemId();
            if (id == R.id.pair_new_device) {
                Intent intent = new Intent(this, DeviceCheckActivity.class);
                intent.putExtra("device_type", "ticwear");
                startActivity(intent);
            } else if (id == R.id.disconnect_device) {
                disconnectDevice();
            } else if (id == R.id.delete_device) {
                deleteWatch();
            } else if (id == R.id.find_watch) {
                mFindWatchHelper.findWatch(mUIHandler, MSG_DISMISS_FIND_DIALOG);
            } else if (id == R.id.sync_app) {
                syncApps();
            } else if (id == R.id.bonus) {
                TicwearMainUIHelper.showBonusInfo(this);
            } else if (id == R.id.webchat) {
                TicwearMainUIHelper.copyToWebChat(this);
            } else if (id == R.id.weibo) {
                TicwearMainUIHelper.copyToWeibo(this);
            } else if (id == R.id.feedback) {
                TicwearMainUIHelper.feedback(this);
            }
        }
        return false;
    }

    private void syncApps() {
        // The sync item is disabled for 10000 ms after a request, so repeated taps within that
        // time do not start another sync.
        AppSyncManager.getInstance().syncApps();
        mSyncAppMenuItem.setEnabled(false);
        Toast.makeText(this, R.string.sync_app_ing, Toast.LENGTH_SHORT).show();
        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSyncAppMenuItem.setEnabled(true);
            }
        }, 10000);
        EventLogger.getInstance().logEvent("sync_app");
    }

    private void disconnectDevice() {
        // Same steps as the action-bar disconnect: set the user flag, disconnect, and on success
        // post the event and disable the items.
        DataLayerListenerService.sDisconnectByUser.set(true);
        Wearable.CONNECTION_API.disconnect(mApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                if (status == null || !status.isSuccess()) {
                    return;
                }
                ConnectionEventNotifier.post(2, null);
                setTvBtDisClickable(false);
            }
        });
        EventLogger.getInstance().logEvent("disable_connection");

    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Runs when loading ends: the time is reset and the card is shown or hidden by whether
        // health data is available now.
        if (!active && mHealthDetailView != null) {
            mHealthDetailView.setTime(0);
            if (!mHealthDataPresenter.isHealthAvailable()) {
                mHealthDetailView.setVisibility(View.GONE);
            } else {
                mHealthDetailView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void deleteWatch() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setButtonTexts(getResources().getString(R.string.cancel),
                getResources().getString(R.string.confirm));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        // While connected, a factory-reset message is sent to the watch before the local device is
        // deleted; when disconnected only the local side is deleted. Both paths clear watch data
        // outside lite mode and finish the activity.
        if (TicwearMainUIHelper.isDeviceConnnected()) {
            dialog.setMessage((CharSequence) getString(R.string.delete_device_connect_msg));
            dialog.setOnActionListener(new CommonDialog.OnActionListener() {
                @Override
                public void onSubmit() {
                    TransmitionClient.getInstance().sendMessage("/companion/factory_reset", new byte[0]);
                    TicwearMainUIHelper.deleteDevice(TicwearWatchMainActivity.this);
                    if (!AppEnv.isLiteMode(TicwearWatchMainActivity.this)) {
                        WatchDataCleaner.clear(TicwearWatchMainActivity.this);
                    }
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
        } else {
            dialog.setMessage((CharSequence) getString(R.string.delete_device_disconnect_msg));
            dialog.setOnActionListener(new CommonDialog.OnActionListener() {
                @Override
                public void onSubmit() {
                    TicwearMainUIHelper.deleteDevice(TicwearWatchMainActivity.this);
                    if (!AppEnv.isLiteMode(TicwearWatchMainActivity.this)) {
                        WatchDataCleaner.clear(TicwearWatchMainActivity.this);
                    }
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the action-bar menu has no items.
        return true;
    }

    /**
     * Control the banner on the top of mainpage
     */
    class BannerAdapter extends PagerAdapter {

        private BannerAdapter() {
        }

        @Override
        public int getCount() {
            if (mBannerList == null || mBannerList.isEmpty()) {
                return 1;
            }
            return mBannerList.size();

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(TicwearWatchMainActivity.this).inflate(R.layout.wear_main_banner_item, container, false);
            RatioImageView img = view.findViewById(R.id.ratio_iamge);
            // Position 0 is the only page when the list is empty, so the default banner always
            // gets its click handler.
            if (mBannerList == null || mBannerList.isEmpty()) {
                img.setImageResource(R.drawable.appstore_banner);
                if (position == 0) {
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BrowserActivity.startActivityForAppstore(view.getContext());
                            EventLogger.getInstance().logEvent("banner_default");
                        }
                    });
                }
            } else {
                final BannerItem response = mBannerList.get(position);
                String url = response.imageUrl;
                String link = response.link;
                // Each banner's link goes into an OperationAction with target 1; clicks pass it to
                // OperationActionHandler and log the banner id.
                final OperationAction action = new OperationAction();
                action.target = 1;
                action.link = link;
                final String title = response.title;
                // An empty image URL skips Glide, and the view keeps whatever image the layout
                // gives it.
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(TicwearWatchMainActivity.this)
                            .load(url)
                            .dontAnimate()
                            .placeholder(R.drawable.banner_default)
                            .into(img);
                }
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OperationActionHandler.handle(TicwearWatchMainActivity.this, title, action);
                        Properties properties = new Properties();
                        properties.put("banner_click_event", response.id);
                        mms.TrackerManager.getInstance().getTracker("companion")
                                .simple().key("banner_pop_event").extras(properties).track();
                    }
                });
            }
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough here.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so notifyDataSetChanged in onBannerFetched rebuilds
            // all pages instead of keeping stale ones.
            return POSITION_NONE;
        }

    }

}

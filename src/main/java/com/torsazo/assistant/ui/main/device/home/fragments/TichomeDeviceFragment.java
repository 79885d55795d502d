/*
 * Shows the user's devices in a swipeable pager and, for the selected device, a grid of feature
 * entries, a music bar, a daily music recommendation and a paged list of recommend cards. Device
 * messages and channel state changes arrive through DeviceMessageManager listeners and are posted
 * onto the fragment's handler. There they update the DeviceEntry objects in the devices list,
 * which is also handed to the pager adapter. Selecting a page sets currentDevice, which the grid,
 * music bar, recommend requests and open methods read, so loadDevices must run before the pager,
 * grid and music bar are built in onViewCreated. Devices whose channel is not in state 2 are
 * retried by ReconnectTask every five seconds, and onDestroyView removes the listeners and drops
 * pending handler work.
 */
package com.torsazo.assistant.ui.main.device.home.fragments;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.community.publish.PublishActivity;
import com.torsazo.assistant.ui.main.device.home.AmusementActivity;
import com.torsazo.assistant.ui.main.device.home.AnsweringActivity;
import com.torsazo.assistant.ui.main.device.home.BrowserUIActivity;
import com.torsazo.assistant.ui.main.device.home.FunctionCenterActivity;
import com.torsazo.assistant.ui.main.device.home.OfflineResourceActivity;
import com.torsazo.assistant.ui.main.device.home.TicHomeOtaActivity;
import com.torsazo.assistant.ui.main.device.home.adapters.GridCenterControlAdapter;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.ui.widget.NestedGridView;
import com.torsazo.assistant.ui.widget.QQVipTipTextView;
import com.torsazo.assistant.ui.widget.ViewPagerSwipeRefreshLayout;
import com.torsazo.baiding.R;
import com.torsazo.companion.view.ObservableScrollView;
import com.torsazo.tichome.device.HomeInfo;
import com.torsazo.tichome.device.TtsParam;
import com.torsazo.tichome.media.MediaSessionInfo;
import com.torsazo.tichome.ota.VersionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import mms.AppContextProvider;
import mms.Logger;
import mms.NetworkUtils;
import mms.ApiClient;
import mms.SessionInfo;
import mms.Tracker;
import mms.VoiceMessageStatus;
import mms.VoiceRequest;
import mms.PageRepository;
import mms.RecommendItem;
import mms.PageResponse;
import mms.DeviceStore;
import mms.AccountSession;
import mms.TtsSettings;
import mms.DeviceMessageManager;
import mms.ChannelStateManager;
import mms.BaseFragment;
import mms.PlaybackState;
import mms.DevicePagerAdapter;
import mms.DeviceEntry;
import mms.TrackEvent;
import mms.MusicRecommendResponse;
import mms.CardFactory;
import mms.DeviceTypeResolver;
import mms.CardItem;
import mms.CardListAdapter;
import mms.AlertDialogBuilder;
import mms.ImageTransforms;
import mms.ModelThemeHelper;
import mms.DisplayUtils;
import mms.EventHub;
import mms.FragmentDeviceListener;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * devices fragment
 *
 */

public class TichomeDeviceFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, FragmentDeviceListener {

    private static final String TAG = "TichomeDeviceFragment";
    /**
     * Message paths exchanged with devices through DeviceMessageManager; MEDIA_STATUS,
     * DEVICE_STATE, DEVICE_BASIC_INFO and OTA_UPDATE are also the keys the message listener is
     * registered under in registerReceivers.
     */
    private static final String MEDIA_STATUS = "/media/media_session_info";
    private static final String DEVICE_BASIC_INFO = "/device/basic_info";
    private static final String DEVICE_STATE = "/device/online_status";
    private static final String TTS_EFFECT = "/device/set_tts_effect";
    private static final String HOT_WORD = "/device/set_hotword";
    private static final String HEART_BEAT = "/device/heartbeat";
    private static final String TTS_PARAM = "/device/set_tts_param";
    private static final String OTA_UPDATE = "/ota";

    /**
     * Number of recommend cards shown at first and added on each loadMoreCards call; with 7 cards
     * the list grows 3, 6, 7.
     */
    private static final int PAGE_SIZE = 3;
    /**
     * Device type values that openUserCenter compares against currentDevice.info.deviceType to
     * pick a forum page.
     */
    private static final int TYPE_SPEAKER = 3;
    private static final int TYPE_ROBOT = 6;

    /**
     * One entry per device from the fragment arguments. The same list object is given to
     * DevicePagerAdapter, so loadDevices refills it in place and pager positions index into it.
     */
    private List<DeviceEntry> devices;
    /**
     * Entry of the selected pager page. It is set by loadDevices and onDeviceSelected and read by
     * the grid, the music bar, the recommend requests and each open method.
     */
    private DeviceEntry currentDevice;
    @BindView(R.id.recommend_list)
    RecyclerView mListView;
    private CardListAdapter listAdapter;
    @BindView(R.id.device_pager)
    ViewPager mViewPage;
    private DevicePagerAdapter pagerAdapter;
    private List<GridCenterControlAdapter.GridItem> gridItems;
    private GridCenterControlAdapter gridAdapter;
    /**
     * Created in onCreate on the thread that runs the fragment lifecycle. Device callbacks,
     * broadcasts and delayed UI work are posted to it, so entries and views are only changed on
     * that thread.
     */
    private Handler handler;
    private LinearLayoutManager layoutManager;
    private Context context;
    /**
     * Prefix of allCards currently given to listAdapter. It grows in PAGE_SIZE steps until it
     * matches allCards, and both lists are cleared when a new recommend page arrives.
     */
    private List<CardItem> displayedCards = new ArrayList<>();
    private List<CardItem> allCards = new ArrayList<>();
    @BindView(R.id.swipe_layout)
    ViewPagerSwipeRefreshLayout mSwipeLayout;

    @BindView(R.id.music_bar_layout)
    FrameLayout musicLayout;

    @BindView(R.id.music_bar_icon)
    ImageView musicIcon;
    @BindView(R.id.music_bar_title)
    TextView musicTitle;
    @BindView(R.id.music_bar_artist)
    TextView musicArtist;
    @BindView(R.id.tichome_forum)
    View mTichomeForum;
    // recommend animation
    @BindView(R.id.music_animation)
    LottieAnimationView mAnimationView;
    @BindView(R.id.music_qq_vip)
    QQVipTipTextView mMusicQQVip;
    /**
     * Child fragment found or added under the tag music_bar in onViewCreated; it is null before
     * then, which handleQuery checks.
     */
    private MusicBarFragment musicBarFragment;
    private DeviceMessageManager deviceManager;
    /**
     * Tracks from the last music recommendation response, cycled through by the Lottie animation
     * listener.
     */
    private List<MusicRecommendResponse.Track> recommendMusicList = new ArrayList<>();
    @BindView(R.id.recommend_music_rl)
    View recommendMusicRl;
    /**
     * Grid item whose red dot marks new voice messages. It is recreated on each buildGridItems
     * call, so later red-dot changes apply to the item in the current grid.
     */
    private GridCenterControlAdapter.GridItem answeringItem;
    @BindView(R.id.grid_view)
    NestedGridView mGridView;
    @BindView(R.id.scroll_view)
    ObservableScrollView scrollView;

    /**
     * Recommend page requests are collected here, and onDestroy calls clear() on it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Handed to the pager adapter in onViewCreated; it opens the function center for
     * currentDevice.
     */
    private View.OnClickListener functionCenterClickListener = view -> onFunctionCenterClick(view);

    private void onFunctionCenterClick(View view) {
        openFunctionCenter();
    }

    private View.OnClickListener forumClickListener = view -> onForumClick(view);

    private void onForumClick(View view) {
        openPublish();
    }

    /**
     * Records the device as published in DeviceStore before opening the publish screen, so the
     * next onDeviceSelected for this device hides the forum entry.
     */
    private void openPublish() {
        DeviceStore.markForumPublished(currentDevice.info.deviceId);
        PublishActivity.startWithDeviceInfo(getActivity(), currentDevice.info.model);
    }

    /**
     * Index into recommendMusicList of the track shown in the recommend bar. It is -1 until a
     * response arrives, then a random start that the animation listener advances.
     */
    private int recommendIndex = -1;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Only page selection matters here; the scroll callbacks are left empty.
            onDeviceSelected(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * May be called on any thread. The payload is logged as text, and the work is posted to the
     * handler so entries and views are only touched there.
     */
    private void onDeviceMessage(String path, byte[] payload, String deviceId) {
        Logger.debug(TAG, "path " + path + "  " + new String(payload) + "  " + deviceId);
        if (handler == null) {
            return;
        }
        handler.post(() -> handleMessage(path, deviceId, payload));
    }

    private DeviceMessageManager.MessageListener deviceEventListener = (path, payload, deviceId) -> {
        onDeviceMessage(path, payload, deviceId);
    };

    /**
     * Every message first calls resetDeviceStatus, which marks the current device online; the path
     * then picks the update. Media info goes to the sender's entry and refreshes the music bar.
     * DEVICE_STATE updates only currentDevice. Basic info is parsed and cached in DeviceStore,
     * where loadDevices restores it. OTA version replies store the version name.
     */
    private void handleMessage(String path, String deviceId, byte[] payload) {
        resetDeviceStatus();
        if (MEDIA_STATUS.equals(path)) {
            DeviceEntry entry = findDevice(deviceId);
            if (entry != null) {
                MediaSessionInfo info =
                        JSON.parseObject(payload, MediaSessionInfo.class);
                entry.sessionInfo = info;
            }
            // Posted again so the music bar refresh runs after the entry update. The refresh
            // itself ignores devices other than the selected one.
            handler.post(() -> refreshMusicBar(deviceId));
        } else if (DEVICE_STATE.equals(path)) {
            // Reads the channel state of the sending device but writes currentDevice: channel
            // state 2 gives onlineStatus 2, and anything else gives 1.
            if (deviceManager.isChannelState(deviceId, 2)) {
                currentDevice.info.onlineStatus = 2;
            } else {
                currentDevice.info.onlineStatus = 1;
            }
        } else if (DEVICE_BASIC_INFO.equals(path)) {
            DeviceEntry entry = findDevice(deviceId);
            if (null != entry && null != entry.info) {
                String jsonData = new String(payload);
                entry.info.homeInfo =
                        JSON.parseObject(jsonData, HomeInfo.class);
                // The raw JSON is cached so loadDevices can restore homeInfo before the device
                // answers again.
                DeviceStore.saveHomeInfo(entry.info.deviceId, jsonData);
            }
        } else if ("/ota/get_version".equals(path) || "/ota/download_ready".equals(path)) {
            // Both OTA reply paths carry a VersionInfo body; only its version_name is kept, keyed
            // by the sending device id.
            VersionInfo versionInfo =
                    new Gson().fromJson(new String(payload), VersionInfo.class);
            DeviceStore.saveVersionName(deviceId, versionInfo.version_name);
        }
    }

    /**
     * Acts only when the update belongs to the selected device. The bar is shown when that
     * device's channel is in state 2 and its session has a title; otherwise it is hidden.
     */
    private void refreshMusicBar(String deviceId) {
        if (currentDevice.info.deviceId.equals(deviceId)) {
            if (deviceManager.isChannelState(currentDevice.info.deviceId, 2)
                    && null != currentDevice.sessionInfo && null != currentDevice.sessionInfo.metadataInfo
                    && null != currentDevice.sessionInfo.metadataInfo.title) {
                musicBarFragment.setData(currentDevice.info, currentDevice.sessionInfo);
                musicLayout.setVisibility(View.VISIBLE);
            } else {
                musicLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Retries one device's connection on the handler. Each run while the channel is not in state 2
     * requests the device state (unless status is 2), asks DeviceMessageManager to reconnect, and
     * reposts itself 5000 ms later. After 24 failed runs, about two minutes, it stops with
     * reconnectState 2. Once the channel reaches state 2 it resets the counter, sets
     * reconnectState 0 and redraws the pager.
     */
    public class ReconnectTask implements Runnable {

        DeviceEntry device;

        ReconnectTask(DeviceEntry device) {
            this.device = device;
        }

        @Override
        public void run() {
            if (handler == null) {
                return;
            }
            if (!deviceManager.isChannelState(device.info.deviceId, 2)) {

                if (device.retryCount < 24) {
                    Logger.debug("onAvailableChanged", " device " + device.info.deviceId + " reconnect times " + device.retryCount);
                    // Status 2 is the value onAvailableChanged writes when a channel comes up, so
                    // the extra state request is skipped for such an entry.
                    if (device.status != 2) {
                        deviceManager.sendMessage(DEVICE_STATE, null, device.info.deviceId, 0);
                    }
                    deviceManager.reconnect(device.info.deviceId);// reconnect device
                    device.retryCount++;
                    // reconnectState 1 tells onAvailableChanged that a retry loop is already
                    // running, so another disconnect does not post a second one.
                    device.reconnectState = 1;
                    handler.postDelayed(this, 5000);
                } else {
                    // Giving up also removes any queued copy of this task, and the counter is
                    // reset so a later run starts again from zero.
                    handler.removeCallbacks(this);
                    device.retryCount = 0;
                    device.reconnectState = 2;
                }

            } else {
                handler.removeCallbacks(this);
                device.retryCount = 0;
                device.reconnectState = 0;
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Forwards channel state changes from ChannelStateManager to onAvailableChanged.
     */
    private ChannelStateManager.ChannelStateListener messageListener = (deviceId, channelType, state) -> {
        onAvailableChanged(deviceId, channelType, state);
    };

    /**
     * message channel state change
     *
     * @param deviceId    device id
     * @param channelType channel type
     * @param state       channel state
     */
    private void onAvailableChanged(String deviceId, int channelType, int state) {
        Logger.debug(TAG, "onAvailableChanged " + deviceId + ", " + channelType + ", " + state);
        if (handler == null) {
            Logger.debug(TAG, "view may be destroyed, ignore this available change");
            return;
        }
        // State 1 marks the entry online (status and onlineStatus 2), resyncs its settings and
        // stops any retry loop. State 3 sets status to Integer.MAX_VALUE, so the next other state
        // does not start a retry loop; that call then resets status to 1, and a further one can
        // start retries. Any other state starts ReconnectTask when no loop is running and marks
        // the entry with status and onlineStatus 1.
        DeviceEntry entry = findDevice(deviceId);
        if (state == 1) {
            if (entry != null) {
                entry.status = 2;
                entry.info.onlineStatus = 2;
                handler.post(() -> refreshPager());
            }
            // Runs even when the id matched no entry, so an unlisted device still has its settings
            // pushed.
            syncDeviceSettings(deviceId);
            sendTtsEffect(deviceId);
            sendHotword(deviceId);
            resetDeviceStatus();
            noOp();
            if (null != entry) {
                // The channel is up, so pending retries are cancelled; reconnectState 0 lets a
                // later disconnect start a new loop.
                handler.removeCallbacks(entry.reconnectTask);
                entry.retryCount = 0;
                entry.reconnectState = 0;
            }
        } else if (state == 3) {
            // exception
            if (null != entry) {
                entry.status = Integer.MAX_VALUE;
                entry.info.onlineStatus = 0;
            }
        } else {
            if (null != entry) {
                if (entry.status != Integer.MAX_VALUE &&
                        entry.reconnectState == 0) {
                    noOp();
                    // The entry's own task is removed and reposted, so only one copy is queued and
                    // its counter starts from zero.
                    handler.removeCallbacks(entry.reconnectTask);
                    entry.retryCount = 0;
                    // Posted rather than run inline, so by the first run status is already 1 below
                    // and the task also requests DEVICE_STATE.
                    handler.post(entry.reconnectTask);
                }
                entry.status = 1;
                entry.info.onlineStatus = 1;
            }
        }
    }

    private void refreshPager() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends the next PAGE_SIZE cards, or the remainder when fewer are left. With 8 cards and 6
     * shown, 8 > 9 is false, so cards 6 and 7 are added. A call with every card already shown only
     * displays a toast.
     */
    private void loadMoreCards() {
        if (displayedCards.size() >= allCards.size()) {
            Toast.makeText(getActivity(), R.string.data_all_end, Toast.LENGTH_SHORT).show();
            return;
        }
        if (allCards.size() > displayedCards.size() + PAGE_SIZE) {
            displayedCards.addAll(allCards.subList(displayedCards.size(), displayedCards.size() + PAGE_SIZE));
        } else {
            if ((allCards.size() - displayedCards.size()) + PAGE_SIZE > 0) {
                displayedCards.addAll(allCards.subList(displayedCards.size(), allCards.size()));
            }
        }
        // The adapter receives the grown displayedCards list after each append.
        listAdapter.updateCards(displayedCards);
    }

    /**
     * marks the current device online and clears a stored state of 3
     */
    private void resetDeviceStatus() {
        if (null == currentDevice) {
            return;
        }
        String deviceId = currentDevice.info.deviceId;
        // Uses the default 0 when nothing is stored. Only a stored 3 is written back, as 0, while
        // onlineStatus is set to 2 whatever the store holds.
        int state = DeviceStore.getDeviceState(deviceId, 0);
        currentDevice.info.onlineStatus = 2;

        if (state == 3) {
            DeviceStore.saveDeviceState(deviceId, 0);
        }
    }

    /**
     * when destroy this fragment, send heart beat
     */
    private void sendHeartbeat() {
        if (null == currentDevice) {
            return;
        }
        // The heartbeat is only sent over a channel in state 2; with no selected device nothing is
        // sent.
        if (deviceManager.isChannelState(currentDevice.info.deviceId, 2)) {
            deviceManager.sendRequest(HEART_BEAT, "".getBytes(), currentDevice.info.deviceId);
        }
    }

    /**
     * Local broadcasts cover rename, playback query and new voice message events, and device
     * listeners are keyed by path. Called once from onViewCreated and undone by
     * unregisterReceivers in onDestroyView.
     */
    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.RENAME_DEVICE");
        intentFilter.addAction("action.SEND_QUERY");
        intentFilter.addAction("action.PUSH_VOICE_MESSAGE_INSERT");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);

        deviceManager.addMessageListener(MEDIA_STATUS, deviceEventListener);
        deviceManager.addMessageListener(DEVICE_STATE, deviceEventListener);
        deviceManager.addMessageListener(OTA_UPDATE, deviceEventListener);
        deviceManager.addMessageListener(DEVICE_BASIC_INFO, deviceEventListener);
        deviceManager.addChannelStateListener(messageListener);
    }

    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        deviceManager.removeMessageListener(deviceEventListener);
        deviceManager.removeChannelStateListener(messageListener);
        // pagerAdapter is released before the handler is cleared, so its resources go with the
        // view.
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }

        // Drops every pending post, including ReconnectTask loops, delayed animation restarts, the
        // recommend bar hide and the refresh stop, so none of them runs after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (handler == null) {
                Logger.debug(TAG, "view may be destroyed, ignore this receiver");
                return;
            }
            String action = intent.getAction();
            if ("action.RENAME_DEVICE".equals(action)) {
                // The extra holds the renamed DeviceInfo; only the name is copied onto the
                // matching entry.
                DeviceInfo modifiedDevice = (DeviceInfo) intent.getParcelableExtra("devices");
                DeviceEntry device = findDevice(modifiedDevice.deviceId);
                if (device != null) {
                    device.info.deviceName = modifiedDevice.deviceName;
                }
            } else if ("action.SEND_QUERY".equals(action)) {
                // Queries that arrive while the fragment is not resumed are dropped rather than
                // queued.
                if (isResumed()) {
                    handler.post(() -> handleQuery(intent));
                }
            }
            // Checked separately from the branches above; it turns on the answering item's red dot
            // and redraws the grid on the handler.
            if ("action.PUSH_VOICE_MESSAGE_INSERT".equals(action)) {
                answeringItem.showRedDot = true;
                handler.post(() -> refreshAdapter());
            }
        }

        // Forwards the params extra to the music bar for the selected device. The bar is shown
        // only when that device's channel is in state 2, and it is hidden when no music bar
        // exists.
        private void handleQuery(Intent intent) {
            if (musicBarFragment != null) {
                musicBarFragment.setData(currentDevice.info, currentDevice.sessionInfo);
                String voiceOrUrl = intent.getStringExtra("params");
                musicBarFragment.playVoiceQuery(currentDevice.info.deviceId, voiceOrUrl);
                if (deviceManager.isChannelState(currentDevice.info.deviceId, 2)) {
                    musicLayout.setVisibility(View.VISIBLE);
                } else {
                    musicLayout.setVisibility(View.GONE);
                }
            } else {
                musicLayout.setVisibility(View.GONE);
            }
        }

        private void refreshAdapter() {
            gridAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        context = AppContextProvider.getContext();
        // The application object provides the shared DeviceMessageManager, so the context from
        // AppContextProvider is cast to AssistantApplication.
        deviceManager = ((AssistantApplication) context).getService(DeviceMessageManager.class);
        // Registers on the tichome channel for the lifetime of the fragment; onDestroy unregisters
        // it.
        EventHub.getInstance().channel("tichome").register(this);
        // The card adapter is created before the view, so loadDevices can check its item count on
        // the first onViewCreated.
        listAdapter = new CardListAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes pending recommend page requests, so their callbacks do not run after
        // destruction.
        subscriptions.clear();
        // The last heartbeat goes out only if the selected device's channel is in state 2.
        sendHeartbeat();
        EventHub.getInstance().channel("tichome").unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment is visible and a device is known, that device's model theme is
        // applied; otherwise an empty model is applied.
        if (currentDevice != null && currentDevice.info != null && isVisibleToUser) {
            ModelThemeHelper.applyModel(currentDevice.info.model, getActivity());
        } else {
            ModelThemeHelper.applyModel("", getActivity());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /**
         * recommend card list
         */
        layoutManager = new LinearLayoutManager(context);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(listAdapter);
        mListView.addOnScrollListener(scrollListener);

        /**
         * devices pager
         */
        loadDevices();
        // devices may still be null if the arguments held no devices; the adapter gets that same
        // reference.
        pagerAdapter = new DevicePagerAdapter(getContext(), devices);
        pagerAdapter.setup(functionCenterClickListener, deviceManager);
        mViewPage.setAdapter(pagerAdapter);
        mViewPage.addOnPageChangeListener(pageChangeListener);
        // Restores the page saved in onPause. When it equals the page already shown,
        // onDeviceSelected is called directly, because the change listener only reports a
        // different page. Otherwise setCurrentItem triggers it through the listener.
        int position = DeviceStore.getSelectedPosition();
        if (position == mViewPage.getCurrentItem()) {
            onDeviceSelected(mViewPage.getCurrentItem());
        } else {
            mViewPage.setCurrentItem(position, true);
        }

        // Built after page selection, because the current device's model decides which entries
        // exist.
        buildGridItems();
        gridAdapter = new GridCenterControlAdapter(context);
        mGridView.setOnItemClickListener(gridItemClickListener);
        // Five items fill one row of five columns; any other count uses four columns.
        mGridView.setNumColumns((gridItems.size() == 5) ? (gridItems.size()) : (4));
        mGridView.setAdapter(gridAdapter);
        gridAdapter.setItems(gridItems);

        // register receiver
        registerReceivers();

        // request status and sync settings of all devices
        refreshAllDevices();

        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        mSwipeLayout.setOnRefreshListener(this);

        scrollView.setOnScrollChangedListener(new ObservableScrollView.ScrollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView who, int l, int t, int oldl, int oldt) {
                // Past 75 dp of scroll the theme is reset with an empty model; above that the
                // selected device's theme is applied.
                if (t >= DisplayUtils.dpToPx(getActivity(), 75.0F)) {
                    ModelThemeHelper.applyModel("", getActivity());
                } else {
                    ModelThemeHelper.applyModel(currentDevice.info.model, getActivity());
                }
            }
        });
        // Starts a retry loop for each device whose channel is not yet in state 2.
        if (devices != null && !devices.isEmpty()) {
            for (DeviceEntry device : devices) {
                if (!deviceManager.isChannelState(device.info.deviceId, 2)) {
                    handler.post(new ReconnectTask(device));//reconnect all device
                }
            }
        }

        /**
         * music bar
         */
        Bundle args = new Bundle();
        // Arguments for a new music bar. A child fragment already found under the tag is reused
        // instead of adding a second one.
        args.putParcelable("device_info", currentDevice.info);
        args.putParcelable("media_session_info", currentDevice.sessionInfo);
        MusicBarFragment fragment = (MusicBarFragment) getChildFragmentManager().findFragmentByTag("music_bar");
        // The bar stays hidden until a media update, a page selection or a query shows it.
        musicLayout.setVisibility(View.GONE);
        if (null == fragment) {
            fragment = MusicBarFragment.newInstance(args);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.music_bar_container, fragment, "music_bar")
                    .commit();
        }
        musicBarFragment = fragment;
        mTichomeForum.setOnClickListener(forumClickListener);

        // Recommendation views stay hidden until a music recommendation arrives and
        // setupRecommendAnimation shows them.
        mAnimationView.setVisibility(View.GONE);
        recommendMusicRl.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are removed with the view because their callbacks update views bound to it.
        unregisterReceivers();
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        // Last visible adapter position from the latest scroll, read when scrolling stops.
        private int lastVisiblePosition;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Loads more only after scrolling stops with the adapter's final item visible and
                // cards still unshown.
                if (lastVisiblePosition + 1 == listAdapter.getItemCount()) {
                    if (displayedCards.size() < allCards.size()) {
                        loadMoreCards();
                    } else {
                        return;
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }
    };

    @Override
    public void onPause() {
        // Stores the selected page for the next onViewCreated; indexOf returns -1 if currentDevice
        // is no longer in the list.
        DeviceStore.saveSelectedPosition(devices.indexOf(currentDevice));
        super.onPause();
    }

    /**
     * Rebuilds devices from the params list in the arguments. For each device it restores cached
     * home info from DeviceStore, resolves the type from the model and sets isQQNoVip to 1. It
     * returns early, leaving devices unchanged, when there are no arguments or the list is empty.
     * The VIP tip view is then pointed at the current device, and its VIP result starts the music
     * recommendation request.
     */
    private void loadDevices() {

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        List<DeviceInfo> infos = bundle.getParcelableArrayList("params");

        if (null == infos || infos.isEmpty()) {
            return;
        }

        // The pager adapter holds this list, so it is refilled rather than replaced.
        if (devices == null) {
            devices = new ArrayList<>();
        }
        devices.clear();
        DeviceEntry entry;
        Gson converter = new Gson();
        for (DeviceInfo info : infos) {
            entry = new DeviceEntry();
            entry.info = info;
            // Each entry owns one ReconnectTask, so onAvailableChanged can cancel and repost it by
            // reference.
            entry.reconnectTask = new ReconnectTask(entry);
            String jsonData = DeviceStore.getHomeInfo(entry.info.deviceId);
            if (!TextUtils.isEmpty(jsonData)) {
                entry.info.homeInfo = converter.fromJson(jsonData, HomeInfo.class);
            }
            if (!TextUtils.isEmpty(info.model)) {
                entry.info.deviceType = DeviceTypeResolver.fromModel(entry.info.model);
            }
            entry.info.isQQNoVip = 1;
            devices.add(entry);
        }
        // The first device is selected only while the card adapter is empty, as on the first load;
        // later reloads keep the existing selection.
        if (listAdapter.getItemCount() == 0) {
            currentDevice = devices.get(0);
            ModelThemeHelper.applyModel(currentDevice.info.model, getActivity());
        }
        mMusicQQVip.setMCurrentItem(currentDevice);

        mMusicQQVip.loadVipInfo();

        mMusicQQVip.setQQVipChange(new QQVipTipTextView.QqVipChangeListener() {
            @Override
            public void onVipChanged(int isVip) {
                requestRecommendMusic(isVip);
            }
        });
    }

    /**
     * Clears and refills gridItems. The base order is skill, entertainment, answering, OTA, user.
     * For the two model strings checked below, download center goes before answering and offline
     * resource after it, giving 7 items. For other models the answering item at index 2 is moved
     * to the end, giving skill, entertainment, OTA, user, answering.
     */
    private void buildGridItems() {
        if (gridItems != null) {
            gridItems.clear();
        } else {
            gridItems = new ArrayList<>();
        }
        GridCenterControlAdapter.GridItem gridItem;
        gridItem = new GridCenterControlAdapter.GridItem();
        gridItem.iconRes = R.drawable.ic_skill_center;
        gridItem.labelRes = R.string.skill_center;
        gridItem.showRedDot = false;
        gridItem.itemId = 0;
        gridItems.add(gridItem);

        gridItem = new GridCenterControlAdapter.GridItem();
        gridItem.iconRes = R.drawable.ic_entertainment_center;
        gridItem.labelRes = R.string.entertainment_center;
        gridItem.showRedDot = false;
        gridItem.itemId = 1;
        gridItems.add(gridItem);

        if ((null != currentDevice) && (null != currentDevice.info)
                && "TicKasa Nano".equals(currentDevice.info.model)
                || "TicKasa Fox".equals(currentDevice.info.model)) {

            // download center
            gridItem = new GridCenterControlAdapter.GridItem();
            gridItem.iconRes = R.drawable.ic_download_center;
            gridItem.labelRes = R.string.download_center;
            gridItem.showRedDot = false;
            gridItem.itemId = 7;
            gridItems.add(gridItem);
        }

        answeringItem = new GridCenterControlAdapter.GridItem();
        answeringItem.iconRes = R.drawable.ic_answer_machine;
        answeringItem.labelRes = R.string.answering_machine;
        answeringItem.showRedDot = false;
        answeringItem.itemId = 2;
        gridItems.add(answeringItem);

        if ((null != currentDevice) && (null != currentDevice.info)
                && "TicKasa Nano".equals(currentDevice.info.model)
                || "TicKasa Fox".equals(currentDevice.info.model)) {

            // offline resource
            gridItem = new GridCenterControlAdapter.GridItem();
            gridItem.iconRes = R.drawable.ic_my_xiaowen;
            gridItem.labelRes = R.string.offline_resource;
            gridItem.showRedDot = false;
            gridItem.itemId = 6;
            gridItems.add(gridItem);
        }

        gridItem = new GridCenterControlAdapter.GridItem();
        gridItem.iconRes = R.drawable.ic_ota_center;
        gridItem.labelRes = R.string.ota_center;
        gridItem.showRedDot = false;
        gridItem.itemId = 4;
        gridItems.add(gridItem);

        gridItem = new GridCenterControlAdapter.GridItem();
        gridItem.iconRes = R.drawable.ic_user_center;
        gridItem.labelRes = R.string.user_center;
        gridItem.showRedDot = false;
        gridItem.itemId = 5;
        gridItems.add(gridItem);

        if (((null == currentDevice) || (null == currentDevice.info)
                || !"TicKasa Nano".equals(currentDevice.info.model))
                && !"TicKasa Fox".equals(currentDevice.info.model)) {

            // Appending and then removing index 2 moves the answering item: with five items it
            // goes from index 2 to index 4.
            gridItems.add(gridItems.get(2));
            gridItems.remove(2);
        }

    }

    /**
     * Needs a stored access token; without one nothing is requested. Any VIP value other than 1 is
     * sent as -1.
     */
    private void requestRecommendMusic(int vipType) {
        String accessToken = AccountSession.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        VoiceRequest request = new VoiceRequest();
        String userId = AccountSession.getUserId();
        if (vipType != 1) {
            vipType = -1;
        }
        request.fetchRecommendMusic(accessToken, userId, "vpa-android",
                currentDevice.info.deviceId, vipType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onRecommendMusicLoaded(response), error -> {
                    logMusicError(error);
                });
    }

    private void onRecommendMusicLoaded(MusicRecommendResponse response) {
        // Null, missing or empty track lists leave the previous recommendation and animation as
        // they were.
        if (null == response || null == response.tracks ||
                response.tracks.isEmpty() || response.tracks.size() == 0) {
            return;
        }

        recommendMusicList.clear();
        recommendMusicList.addAll(response.tracks);
        // Random starting track; the animation listener advances it before each showing.
        recommendIndex = new Random().nextInt(recommendMusicList.size());
        setupRecommendAnimation();
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.eventName = "music_today_impression";
        trackEvent.eventId = "music_today_impression";
        trackEvent.tracks = response.tracks;
        // Logs one impression event carrying every track of the response as JSON.
        Tracker.getInstance().logEvent("device", new Gson().toJson(trackEvent), null);
    }

    private static void logMusicError(Throwable error) {
        Logger.debugError(TAG, "error refresh music", error);
    }

    /**
     * Makes a click on the recommend bar broadcast the shown track's query as action.SEND_QUERY,
     * which the receiver above plays through the music bar. Old listeners are removed first so
     * repeated responses do not stack them. Each animation start shows the next track for 12 s,
     * and each end pauses and schedules a replay 10 s later, so the cycle repeats until onStop
     * cancels it or the handler is cleared.
     */
    private void setupRecommendAnimation() {
        recommendMusicRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("action.SEND_QUERY");
                intent.putExtra("params", recommendMusicList.get(recommendIndex).query);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                Tracker.getInstance().logAction("device", "daily_play", "daily_recommend",
                        new Gson().toJson(recommendMusicList.get(recommendIndex)), null);
            }
        });

        mAnimationView.removeAllAnimatorListeners();
        mAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                recommendMusicRl.setVisibility(View.VISIBLE);
                // Advances while the following index stays below the last one. With five tracks,
                // index 2 becomes 3 and index 3 wraps to 0; -1 also becomes 0.
                if (!(recommendIndex > -1 && recommendMusicList.size() - 1 > recommendIndex + 1)) {
                    recommendIndex = 0;
                } else {
                    recommendIndex = recommendIndex + 1;
                }
                // The artists value is printed with its brackets stripped, so a list reads as its
                // elements separated by commas.
                musicArtist.setText(recommendMusicList.get(recommendIndex).artists.toString()
                        .replace("[", "").replace("]", ""));
                musicTitle.setText(recommendMusicList.get(recommendIndex).title);
                Glide.with(getActivity()).load(recommendMusicList.get(recommendIndex).coverUrl)
                        .asBitmap().transform(
                        new CenterCrop(getActivity()),
                        ImageTransforms.create(getActivity(), getResources().getDimensionPixelSize(R.dimen.device_card_height))
                )
                        .into(musicIcon);
                // Hides the bar 12000 ms after it appears, whatever the animation does.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recommendMusicRl.setVisibility(View.GONE);
                    }
                }, 12000L);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimationView.pauseAnimation();
                // mAnimationView.playAnimation() is scheduled 10 s after each end.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAnimationView.playAnimation();
                    }
                }, 10000L);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimationView.playAnimation();
        mAnimationView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the animation on each resume; onStop cancels it.
        mAnimationView.playAnimation();
    }

    @Override
    public void onStop() {
        super.onStop();
        mAnimationView.cancelAnimation();
    }

    /**
     * Added to subscriptions so onDestroy can unsubscribe it; the page type comes from the
     * selected device's type.
     */
    private void requestRecommendPage() {
        subscriptions.add(
                PageRepository.getInstance().getRecommendPage(90,
                        DeviceTypeResolver.toPageType(currentDevice.info.deviceType))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> onRecommendPageLoaded(response),
                                error -> onRecommendPageError(error)));
    }

    /**
     * A null response or a non-zero errorCode shows a server error, and an empty result keeps the
     * current cards. Otherwise both lists are rebuilt. Each item is stamped with the selected
     * device's model, type, id and, when known, OEM version, and items for which CardFactory
     * returns null are dropped.
     */
    private void onRecommendPageLoaded(PageResponse response) {
        if (null == response || response.errorCode != 0) {
            Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (null == response.result || response.result.length == 0) {
            return;
        }
        allCards.clear();
        displayedCards.clear();
        for (RecommendItem item : response.result) {
            item.model = currentDevice.info.model;
            item.deviceType = currentDevice.info.deviceType;
            item.deviceId = currentDevice.info.deviceId;
            if (currentDevice.info.homeInfo != null) {
                item.version = currentDevice.info.homeInfo.oemVersion;
            }
            CardItem cardItem = CardFactory.create(item);
            if (cardItem != null) {
                allCards.add(cardItem);
            }
        }
        if (null == listAdapter) {
            return;
        }
        // Shows at most PAGE_SIZE cards: 2 cards give subList(0, 2), and 10 cards give subList(0,
        // 3).
        displayedCards.addAll(
                allCards.subList(0, allCards.size() <= PAGE_SIZE
                        ? allCards.size() : PAGE_SIZE));
        listAdapter.setCards(displayedCards);
    }

    private void onRecommendPageError(Throwable error) {
        Logger.debugError(TAG, "error get recommend page data.", error);
        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Ignores positions beyond the list. Otherwise it makes the page's entry current, requests its
     * recommend page, applies its theme and publishes its session and info to the shared
     * PlaybackState. It also rebuilds the grid, because the entries depend on the model, checks
     * for voice messages, and sets the music bar and forum entry visibility.
     */
    private void onDeviceSelected(int i) {
        if (devices.size() > i) {
            currentDevice = devices.get(i);
            mMusicQQVip.setMCurrentItem(currentDevice);
            requestRecommendPage();
            ModelThemeHelper.applyModel(currentDevice.info.model, getActivity());

            PlaybackState.getInstance().mediaSessionInfo = currentDevice.sessionInfo;
            PlaybackState.getInstance().deviceInfo = currentDevice.info;
            // gridAdapter is null on the first call from onViewCreated, which builds the grid
            // right afterwards.
            if (gridAdapter != null) {
                buildGridItems();
                mGridView.setNumColumns((gridItems.size() == 5) ? (gridItems.size()) : (4));
                gridAdapter.notifyDataSetChanged();
            }
            checkVoiceMessage();
            if (deviceManager.isChannelState(currentDevice.info.deviceId, 2)
                    && null != currentDevice.sessionInfo && null != currentDevice.sessionInfo.metadataInfo
                    && null != musicLayout && null != currentDevice.sessionInfo.metadataInfo.title) {
                musicBarFragment.setData(currentDevice.info, currentDevice.sessionInfo);
                musicLayout.setVisibility(View.VISIBLE);
            } else {
                if (null != musicLayout) {
                    musicLayout.setVisibility(View.GONE);
                }
            }
            // The forum entry is shown only for a device whose channel is in state 2 and that
            // openPublish has not yet recorded.
            if (deviceManager.isChannelState(currentDevice.info.deviceId, 2)
                    && !DeviceStore.getForumPublishedDevices().contains(currentDevice.info.deviceId)) {
                mTichomeForum.setVisibility(View.VISIBLE);
            } else {
                mTichomeForum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Linear search by id over devices; returns null when the list is missing or no entry matches.
     */
    @Nullable
    private DeviceEntry findDevice(@NonNull String deviceId) {
        if (devices != null) {
            for (DeviceEntry entry : devices) {
                if (deviceId.equals(entry.info.deviceId)) {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * The cases match the itemId values set in buildGridItems; unknown ids do nothing.
     */
    private AdapterView.OnItemClickListener gridItemClickListener =
            (AdapterView<?> parent, View view, int position, long id) -> {
                switch ((int) (id)) {
                    case 0://skill center
                        openSkillCenter();
                        break;

                    case 1://entertainment center
                        openEntertainment();
                        break;

                    case 5:// user center
                        openUserCenter();
                        break;

                    case 2://answering machine
                        openAnswering();
                        break;

                    case 4://ota center
                        openOta();
                        break;

                    case 6://offline resource
                        openOfflineResource();
                        break;

                    case 7://download center
                        openDeviceBrowser();
                        break;

                    default:
                        break;
                }
            };

    /**
     * Opens a fixed web page in BrowserUIActivity, not tied to the selected device.
     */
    private void openSkillCenter() {
        BrowserUIActivity.startUrl(context, "https://discovery.vendor.example/pages/skill",
                getResources().getString(R.string.skill_center));
    }

    private void openEntertainment() {
        if (null == currentDevice) {
            return;
        }
        Intent intent = new Intent(context, AmusementActivity.class);
        intent.putExtra("device_info", currentDevice.info);
        intent.putExtra("media_session_info", currentDevice.sessionInfo);
        startActivity(intent);
    }

    /**
     * Picks the forum page by device type: TYPE_SPEAKER has its own page, while TYPE_ROBOT and
     * every other type share one.
     */
    private void openUserCenter() {
        if (null == currentDevice) {
            return;
        }
        switch (currentDevice.info.deviceType) {
            case TYPE_ROBOT:
                BrowserUIActivity.startUrl(context,
                        "https://bbs.vendor.example/forum.php?mod=forumdisplay&fid=275&mobile=2",
                        getResources().getString(
                                R.string.user_center));
                break;

            case TYPE_SPEAKER:
                BrowserUIActivity.startUrl(context,
                        "https://bbs.vendor.example/forum.php?mod=forumdisplay&fid=274&mobile=2",
                        getResources().getString(
                                R.string.user_center));
                break;

            default:
                BrowserUIActivity.startUrl(context,
                        "https://bbs.vendor.example/forum.php?mod=forumdisplay&fid=275&mobile=2",
                        getResources().getString(
                                R.string.user_center));
                break;
        }

    }

    /**
     * Passes the selected device's type and info to the function center; with no selected device
     * nothing opens.
     */
    private void openFunctionCenter() {
        if (null == currentDevice) {
            return;
        }
        Intent intent = new Intent(context, FunctionCenterActivity.class);
        intent.putExtra("device_type", currentDevice.info.deviceType);
        intent.putExtra("devices", currentDevice.info);
        startActivity(intent);
    }

    /**
     * ota center
     */
    private void openOta() {
        // Opens the OTA screen with the selected device's info; with no selected device nothing
        // opens.
        if (null == currentDevice) {
            return;
        }
        Intent intent = new Intent(context, TicHomeOtaActivity.class);
        intent.putExtra("devices", currentDevice.info);
        startActivity(intent);
    }

    /**
     * Asks the server only when the cached home info reports a voiceMessageVersion above 0. A
     * status with state 1 turns on the answering red dot; other states and errors leave it
     * unchanged.
     */
    private void checkVoiceMessage() {
        boolean supportAnswer = currentDevice.info.homeInfo != null
                && currentDevice.info.homeInfo.voiceMessageVersion > 0;
        if (!supportAnswer) {
            return;
        }

        String accessToken = SessionInfo.getAccessToken();
        ApiClient.getApi()
                .getVoiceMessageStatus(accessToken, currentDevice.info.deviceId)
                .subscribeOn(ApiClient.getSchedulers().subscribeScheduler())
                .observeOn(ApiClient.getSchedulers().observeScheduler())
                .subscribe(new Action1<VoiceMessageStatus>() {
                    @Override
                    public void call(VoiceMessageStatus status) {
                        if (null != status) {
                            if (status.state == 1) {
                                answeringItem.showRedDot = true;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        gridAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }


    /**
     * Without voice message support it shows a dialog, whose message depends on whether home info
     * is missing or the device lacks the feature, and stops. Otherwise it clears any red dot,
     * redraws the grid and opens the answering screen for the selected device.
     */
    private void openAnswering() {
        boolean supportVoice = currentDevice.info.homeInfo != null
                && currentDevice.info.homeInfo.voiceMessageVersion > 0;

        if (!supportVoice) {
            int msgResId = currentDevice.info.homeInfo == null
                    ? R.string.not_data_support_answer : R.string.not_support_answer;
            AlertDialogBuilder.Builder builder = new AlertDialogBuilder.Builder(getActivity());
            builder.setMessage(msgResId);
            builder.setPositiveButton(R.string.secret_draw_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return;
        }
        if (answeringItem.showRedDot) {
            answeringItem.showRedDot = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    gridAdapter.notifyDataSetChanged();
                }
            });
        }
        Intent intent = new Intent(context, AnsweringActivity.class);
        intent.putExtra("device_type", currentDevice.info.deviceType);
        intent.putExtra("devices", currentDevice.info);
        startActivity(intent);
    }

    private void openOfflineResource() {
        if (null == currentDevice) {
            return;
        }
        // The offline resource screen receives type, model and id as separate extras rather than
        // the DeviceInfo parcel.
        Intent intent = new Intent(context, OfflineResourceActivity.class);
        intent.putExtra("device_type", currentDevice.info.deviceType);
        intent.putExtra("model", currentDevice.info.model);
        intent.putExtra("device_id", currentDevice.info.deviceId);
        startActivity(intent);
    }

    private void openDeviceBrowser() {
        if (null == currentDevice) {
            return;
        }
        // Passes -1 as the OEM version when the device has not reported home info.
        HomeInfo homeInfo = currentDevice.info.homeInfo;
        BrowserUIActivity.startDownloadCenterForDevice(getActivity(), currentDevice.info,
                homeInfo == null ? -1 : homeInfo.oemVersion,
                currentDevice.sessionInfo);
    }

    /**
     * send message to all device, for obtain their current configs
     */
    private void refreshAllDevices() {
        // Skips null entries and entries without info; replies arrive through the listeners
        // registered for these paths.
        if (devices == null || devices.isEmpty()) {
            return;
        }
        for (DeviceEntry device : devices) {
            if (null == (device != null ? device.info : null)) {
                continue;
            }
            syncDeviceSettings(device.info.deviceId);
        }
    }

    /**
     * Sends four queries, whose replies come back through handleMessage, then pushes the stored
     * TTS effect, the TTS parameters as JSON and the hotword to the device.
     */
    private void syncDeviceSettings(String deviceId) {
        // get media session
        deviceManager.sendMessage(MEDIA_STATUS, null, deviceId, 0);

        // get device online status
        deviceManager.sendMessage(DEVICE_STATE, null, deviceId, 0);

        // get device basic info
        deviceManager.sendMessage(DEVICE_BASIC_INFO, null, deviceId, 0);

        // get device version
        deviceManager.sendRequest("/ota/get_version", null, deviceId);

        // sync tts settings to device
        deviceManager.sendMessage(TTS_EFFECT, TtsSettings.getTtsEffect().getBytes(), deviceId, 0);

        TtsParam ttsParam = new TtsParam(TtsSettings.getTtsEffect(), TtsSettings.getTtsParamValue());
        deviceManager.sendMessage(TTS_PARAM, new Gson().toJson(ttsParam)
                .getBytes(), deviceId, 0);

        // sync hotword settings to device
        deviceManager.sendMessage(HOT_WORD, TtsSettings.getHotword().getBytes(),
                deviceId, 0);
    }

    /**
     * Pushes only the stored TTS effect; called after a channel comes up, alongside
     * syncDeviceSettings.
     */
    private void sendTtsEffect(String deviceId) {
        deviceManager.sendMessage(TTS_EFFECT, TtsSettings.getTtsEffect().getBytes(), deviceId, 0);
    }

    private void sendHotword(String deviceId) {
        deviceManager.sendMessage(HOT_WORD, TtsSettings.getHotword().getBytes(), deviceId, 0);
    }

    /**
     * Called through FragmentDeviceListener when the device list changes; the arguments are read
     * again into the shared list and the pager is redrawn.
     */
    @Override
    public void onFragmentDeviceChanged() {
        loadDevices();
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // With network it reloads devices, requests recommend cards only if none were loaded, and
        // starts a retry loop for the selected device. Without network nothing reloads; in both
        // cases the spinner stops 500 ms later.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // refresh devices
            loadDevices();
            pagerAdapter.notifyDataSetChanged();

            // refresh recommend page, reconnect current device
            if (allCards.size() < 1) {
                requestRecommendPage();
            }
            if (currentDevice != null) {
                // A new task instance is posted, separate from the entry's own reconnectTask,
                // which onAvailableChanged cancels by reference.
                handler.post(new ReconnectTask(currentDevice));
            }
        }

        handler.postDelayed(this::stopRefreshing, 500L);
    }

    private void stopRefreshing() {
        mSwipeLayout.setRefreshing(false);
    }

    private void noOp() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_tichome_device_fragment;
    }
}

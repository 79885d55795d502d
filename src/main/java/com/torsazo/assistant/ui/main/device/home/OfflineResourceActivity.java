/*
 * Shows a device's offline playlists in six category rows, along with its connection state and,
 * when deviceType is 6, its battery level. On creation it registers a message listener and a
 * channel-state listener with DeviceMessageManager, then asks the device for battery, online
 * status and media session info. It then fetches playlists, either at once using the oemVersion of
 * a cached HomeInfo or after the device answers /device/basic_info. The fetch runs on a background
 * scheduler, and each returned playlist is routed by its playlistType into one of six bean fields
 * and its row's labels. Tapping a row opens the detail screen for that bean, a need_refresh result
 * triggers another fetch, and onDestroy removes the listeners and any pending handler callbacks.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.torsazo.android.common.ui.widget.BatteryIconView;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.data.network.model.LocalPlayListResponse;
import com.torsazo.assistant.ui.widget.TichomeImageView;
import com.torsazo.baiding.R;
import com.torsazo.tichome.device.BatteryStatus;
import com.torsazo.tichome.device.HomeInfo;

import java.util.Collections;
import java.util.List;

import mms.ApiClient;
import mms.BaseActivity2;
import mms.ChannelStateManager;
import mms.DeviceMessageManager;
import mms.HomeInfoCache;
import com.google.gson.Gson;
import mms.Logger;
import mms.LogBuilder;
import mms.SessionInfo;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class OfflineResourceActivity extends BaseActivity2 {
    @BindView(R.id.connect_status) TextView mConnectStatus;
    @BindView(R.id.connected_status_iv) ImageView mConnectStatusIv;
    @BindView(R.id.battery_layout) ViewGroup mBatteryLayout;
    @BindView(R.id.battery_charging) ImageView mBatteryChargingIv;
    @BindView(R.id.battery_icon) BatteryIconView mBatteryIcon;
    @BindView(R.id.battery_hint) TextView mBatteryLevel;
    @BindView(R.id.preview)TichomeImageView mPreview;
    @BindView(R.id.offline_playlist) TextView mOfflinePlaylistTv;
    @BindView(R.id.my_upload) TextView mMyUploadTv;
    @BindView(R.id.child_songs) TextView mChildSongsTv;
    @BindView(R.id.fairy_tale) TextView mFairyTaleTv;
    @BindView(R.id.chinese_classic) TextView mChineseClassicTv;
    @BindView(R.id.enlighten_english) TextView mEnlightenEnglishTv;

    @BindView(R.id.offline_playlist_count) TextView mOfflinePlaylistCount;
    @BindView(R.id.my_upload_count) TextView mMyUploadCount;
    @BindView(R.id.child_songs_count) TextView mChildSongsCount;
    @BindView(R.id.fairy_tale_count) TextView mFairyTaleCount;
    @BindView(R.id.chinese_classic_count) TextView mChineseClassicCount;
    @BindView(R.id.enlighten_english_count) TextView mEnlightenEnglishCount;

    /**
     * True from the start of a playlist fetch until its first onNext or onError; loadUserDetails
     * returns early while it is set, so only one request is in flight at a time.
     */
    private boolean loading;
    /**
     * Set once a fetch has emitted an item and cleared on error; onClick answers every row tap
     * with a try-later toast while it is false.
     */
    private boolean playlistsReady;
    /**
     * Last known state of channel type 2, changed only through updateConnectState so the
     * connection views are redrawn whenever it flips.
     */
    boolean connected;

    private String deviceId;
    private String model;

    /**
     * Taken from the device's HomeInfo, cached or freshly received, and passed both to the
     * playlist API and to the detail screen as the params extra.
     */
    private int oemVersion;
    private HomeInfo homeInfo;
    private DeviceMessageManager messageClient;
    private Handler handler;

    /**
     * One bean per category row, filled by showPlaylist from the playlistType of each fetched
     * item; a tap on a row does nothing while its bean is still null.
     */
    private LocalPlayListResponse.UserDetailListBean offlinePlaylistBean;
    private LocalPlayListResponse.UserDetailListBean myUploadBean;
    private LocalPlayListResponse.UserDetailListBean childSongsBean;
    private LocalPlayListResponse.UserDetailListBean fairyTaleBean;
    private LocalPlayListResponse.UserDetailListBean chineseClassicBean;
    private LocalPlayListResponse.UserDetailListBean enlightenEnglishBean;

    /**
     * Handles device replies for this activity's device id only. The payload is parsed and applied
     * inside handler.post so that views are touched on the main thread.
     */
    private DeviceMessageManager.MessageListener messageListener = new DeviceMessageManager.MessageListener() {
        @Override
        public void onMessageReceived(String path, final byte[] data, String id) {
            if (!id.equals(deviceId)) {
                return;
            }
            switch (path) {
                case "/device/basic_info":
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Replaces homeInfo with the fresh basic info; while channel type 2 is
                            // unavailable, the wifi SSID is shown in place of the status text.
                            homeInfo = new Gson().fromJson(new String(data), HomeInfo.class);
                            oemVersion = homeInfo.oemVersion;

                            if (!messageClient.isChannelAvailable(deviceId, 2) && homeInfo != null && homeInfo.wifiSsid != null) {
                                mConnectStatus.setText(homeInfo.wifiSsid);
                            }
                            // A basic_info reply starts the playlist fetch unless one is already
                            // running, in which case only the UI is refreshed.
                            if (!loading) {
                                loadUserDetails(oemVersion);
                            } else {
                                refreshUi();
                            }
                        }
                    });
                    break;
                case "/device/get_battery_status":
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Battery replies are parsed with fastjson rather than Gson, and
                            // updateBattery ignores them unless deviceType is 6.
                            BatteryStatus batteryStatus = JSON.parseObject(data, BatteryStatus.class);
                            updateBattery(batteryStatus);
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Reacts only to channel type 2 for this activity's device. State 1 counts as connected and
     * any other state as disconnected; other channel types are ignored.
     */
    private ChannelStateManager.ChannelStateListener wearChannelListener
            = new ChannelStateManager.ChannelStateListener() {
        @Override
        public void onAvailableChanged(String deviceId, int channelType, int state) {
            LogBuilder.withTag("OfflineResource").message("onAvailableChanged deviceId = "
                    + deviceId + ", state = " + state + ", channelType = " + channelType);
            if (!deviceId.equals(OfflineResourceActivity.this.deviceId)) {
                LogBuilder.withTag("OfflineResource").message("device is not exist, ignore.");
                return;
            }
            switch (channelType) {
                case 2: {
                    if (state == 1) {
                        // Passing false for forceUpdate means the views are redrawn only when the
                        // state actually changes.
                        updateConnectState(false, true);
                    } else {
                        updateConnectState(false, false);
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // device_id and model come from the launching intent and key every message, the cache
        // lookup and the playlist request.
        deviceId = getIntent().getStringExtra("device_id");
        model = getIntent().getStringExtra("model");
        handler = new Handler();
        setupToolbar(R.string.offline_resource, R.drawable.ic_back_light_green);
        messageClient = ((AssistantApplication) getApplication()).getService(DeviceMessageManager.class);
        messageClient.addMessageListener("/device", messageListener);
        // Needs messageClient, so it must run after the service lookup; it sets battery visibility
        // and forces the first connection redraw.
        initBatteryAndState();
        messageClient.sendMessage("/device/get_battery_status", null, deviceId, 2);
        messageClient.sendMessage("/device/online_status", null, deviceId, 0);
        messageClient.sendMessage("/media/media_session_info", null, deviceId, 2);
        messageClient.addChannelStateListener(wearChannelListener);
        messageClient.addMessageListener("/device/basic_info", messageListener);
        // A cached HomeInfo lets the playlist fetch start at once. Without one, the activity asks
        // the device for basic_info and waits for messageListener to start the fetch.
        String value = HomeInfoCache.getCachedHomeInfo(deviceId);
        if (value != null) {
            HomeInfo localHomeInfo = new Gson().fromJson(value, HomeInfo.class);
            oemVersion = localHomeInfo.oemVersion;
            showLoading();
            loadUserDetails(oemVersion);
            if (!messageClient.isChannelAvailable(deviceId, 2) && localHomeInfo.wifiSsid != null) {
                mConnectStatus.setText(localHomeInfo.wifiSsid);
            }
        } else {
            showLoading();
            messageClient.sendMessage("/device/basic_info", null, deviceId, 0);
        }
        // Schedules one refreshUi call five seconds after creation; onActivityResult re-arms the
        // same task after starting a new fetch.
        handler.postDelayed(refreshTask, 5 * 1000);
    }

    /**
     * Draws the preview, icon, text and color from the connected field. When disconnected, the
     * text is replaced only if it still reads the connected string, so an SSID placed there by the
     * basic_info handling is kept.
     */
    private void updateConnectionViews() {
        mPreview.setDeviceState(connected, deviceType);
        if (connected) {
            mConnectStatus.setText(R.string.status_connected);
        } else {
            if (mConnectStatus.getText().equals(getString(R.string.status_connected))) {
                mConnectStatus.setText(R.string.status_disconnected);
            }
        }
        mConnectStatusIv.setImageResource(connected ? R.drawable.ic_tic_wifi_con : R.drawable.ic_tic_wifi_no_con);
        mConnectStatus.setTextColor(getResources().getColor(connected ? R.color.common_text_yes : R.color.common_text_no));
    }

    /**
     * Unregisters both listeners and drops every pending handler runnable, including refreshTask
     * and any queued message handling, before the activity goes away.
     */
    @Override
    public void onDestroy() {
        messageClient.removeMessageListener(messageListener);
        messageClient.removeChannelStateListener(wearChannelListener);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Single handler for all six rows. The upload row only shows a toast, even when its bean
     * exists; the other rows open the detail screen only if their playlist has arrived.
     */
    @OnClick({
            R.id.my_upload_wrapper,
            R.id.offline_playlist_wrapper,
            R.id.child_songs_wrapper,
            R.id.fairy_tale_wrapper,
            R.id.chinese_classic_wrapper,
            R.id.enlighten_english_wrapper,
    }) public void onClick(View v) {
        if (playlistsReady == false) {
            Toast.makeText(this, getString(R.string.try_later), Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.my_upload_wrapper:
                Toast.makeText(this, getString(R.string.tichome_upload_delay), Toast.LENGTH_SHORT).show();
                break;
            case R.id.offline_playlist_wrapper:
                if (offlinePlaylistBean != null) {
                    startDetailActivity(offlinePlaylistBean);
                }
                break;
            case R.id.child_songs_wrapper:
                if (childSongsBean != null) {
                    startDetailActivity(childSongsBean);
                }
                break;
            case R.id.fairy_tale_wrapper:
                if (fairyTaleBean != null) {
                    startDetailActivity(fairyTaleBean);
                }
                break;
            case R.id.chinese_classic_wrapper:
                if (chineseClassicBean != null) {
                    startDetailActivity(chineseClassicBean);
                }
                break;
            case R.id.enlighten_english_wrapper:
                if (enlightenEnglishBean != null) {
                    startDetailActivity(enlightenEnglishBean);
                }
                break;
        }
    }

    /**
     * Launches the detail screen with request code 1024, which onActivityResult checks. It passes
     * the chosen bean together with deviceType, model, oemVersion as params, and the device id.
     */
    private void startDetailActivity(LocalPlayListResponse.UserDetailListBean detailBean) {
        Intent intent = new Intent(this, OfflineResourceDetailActivity.class);
        intent.putExtra("detail", detailBean);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("model", model);
        intent.putExtra("params", oemVersion);
        intent.putExtra("device_id", deviceId);
        startActivityForResult(intent, 1024);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the detail screen with need_refresh set triggers a reload; if a
        // fetch is already in progress, the UI is just refreshed.
        if (requestCode == 1024 && Activity.RESULT_OK == resultCode) {
            boolean needRefresh = data.getBooleanExtra("need_refresh", false);
            if (needRefresh) {
                if (!loading) {
                    showLoading();
                    loadUserDetails(oemVersion);
                    // Removing the task first keeps a single pending refreshTask instead of
                    // stacking one per return.
                    handler.removeCallbacks(refreshTask);
                    handler.postDelayed(refreshTask, 5 * 1000);
                } else {
                    refreshUi();
                }
            }
        }
    }

    /**
     * Fetches this device's playlists from the API and emits them one by one on the main thread. A
     * failed response or an empty list becomes a single null item, so onNext still runs and clears
     * loading but fills no row. For example, a response with three playlists gives three onNext
     * calls, each routed through showPlaylist, followed by onCompleted.
     */
    private void loadUserDetails(int oemVersion) {
        if (loading) {
            return;
        }
        String sessionId = SessionInfo.getSessionId();
        Observable<LocalPlayListResponse> localPlayListResponseObservable = ApiClient.getApi()
                .getLocalPlayList(sessionId, deviceId, oemVersion, model);
        // Set before subscribing, so that a basic_info reply or an activity result arriving
        // meanwhile does not start a second request.
        loading = true;
        localPlayListResponseObservable.flatMap(new Func1<LocalPlayListResponse, Observable<LocalPlayListResponse.UserDetailListBean>>() {
            @Override
            public Observable<LocalPlayListResponse.UserDetailListBean> call(LocalPlayListResponse localPlayListResponse) {
                if (!localPlayListResponse.isSuccess()) {
                    Logger.error("OfflineResource", "get empty user detail response");
                    return Observable.just((LocalPlayListResponse.UserDetailListBean) null);
                }
                List<LocalPlayListResponse.UserDetailListBean> userDetailListBeens = localPlayListResponse.userDetailList;
                if (userDetailListBeens == null || userDetailListBeens.size() == 0) {
                    Logger.error("OfflineResource", "get empty user detail item");
                    return Observable.just((LocalPlayListResponse.UserDetailListBean) null);
                }
                return Observable.from(userDetailListBeens);
            }
        }).subscribeOn(ApiClient.schedulers().backgroundScheduler()).observeOn(ApiClient.schedulers().mainScheduler())
          .subscribe(new Subscriber<LocalPlayListResponse.UserDetailListBean>() {
            @Override
            public void onNext(LocalPlayListResponse.UserDetailListBean userDetail) {
                // Runs for every item, so the first item already unlocks taps; playlistsReady
                // becomes true even when that item is the null placeholder.
                loading = false;
                playlistsReady = true;
                refreshUi();
                if (userDetail != null) {
                    showPlaylist(userDetail);
                }
            }

            @Override
            public void onCompleted() {
                refreshUi();
            }

            @Override
            public void onError(Throwable e) {
                loading = false;
                playlistsReady = false;
                LogBuilder.withTag("OfflineResource").exception(e);
                refreshUi();
            }
        });
    }

    /**
     * forceUpdate redraws unconditionally, which is how start-up draws the initial state;
     * otherwise the views change only on a real transition.
     */
    private void updateConnectState(boolean forceUpdate, boolean isConnect) {
        if (forceUpdate) {
            connected = isConnect;
            updateConnectionViews();
        } else {
            if (connected != isConnect) {
                connected = isConnect;
                updateConnectionViews();
            }
        }
    }

    private void initBatteryAndState() {
        // Availability of channel type 2 at start-up sets the initial connected state before any
        // channel event arrives.
        boolean isConnected = messageClient.isChannelAvailable(deviceId, 2);
        if (deviceType == 6) {
            mBatteryLayout.setVisibility(View.VISIBLE);
            updateBattery(null);
        } else {
            mBatteryLayout.setVisibility(View.GONE);
        }
        updateConnectState(true, isConnected);
    }

    /**
     * A null status shows an unknown battery: the charging icon and the text are hidden and the
     * icon is set to -1. Otherwise the charging icon follows plugged, and the text shows the
     * percent; for example, percent 80 formats the hint string with "80" and appends "%".
     */
    private void updateBattery(BatteryStatus batteryStatus) {
        if (deviceType != 6) {
            return;
        }
        if (batteryStatus == null) {
            mBatteryChargingIv.setVisibility(View.GONE);
            mBatteryLevel.setVisibility(View.GONE);
            mBatteryIcon.setBattery(-1);
            return;
        }

        if (batteryStatus.plugged) {
            mBatteryChargingIv.setVisibility(View.VISIBLE);
        } else {
            mBatteryChargingIv.setVisibility(View.GONE);
        }
        mBatteryLevel.setVisibility(View.VISIBLE);
        final int level = batteryStatus.percent;
        mBatteryIcon.setBattery(level);
        mBatteryLevel.setVisibility(View.VISIBLE);
        mBatteryLevel.setText(getString(R.string.battery_level_hint, String.valueOf(level)) + "%");
    }

    /**
     * Sorts the item's resources in place with ResourceComparator, then stores the bean and fills
     * the row matching playlistType 1 to 6. Any other type is logged but not shown, and a later
     * item with the same type replaces the earlier one.
     */
    private void showPlaylist(LocalPlayListResponse.UserDetailListBean detailListBean) {
        int type = detailListBean.userPlaylist.playlistType;

        Collections.sort(detailListBean.userResourceList, new LocalPlayListResponse.UserDetailListBean.UserResourceListBean.ResourceComparator());

        Logger.info("OfflineResource", "type is " + detailListBean.userPlaylist.playlistType + " name is " + detailListBean.userPlaylist.playlistName);
        switch(type) {
            case 1:
                childSongsBean = detailListBean;
                mChildSongsCount.setText(String.valueOf(childSongsBean.userPlaylist.resourceCount));
                mChildSongsTv.setText(childSongsBean.userPlaylist.playlistName);
                break;
            case 2:
                fairyTaleBean = detailListBean;
                mFairyTaleCount.setText(String.valueOf(fairyTaleBean.userPlaylist.resourceCount));
                mFairyTaleTv.setText(fairyTaleBean.userPlaylist.playlistName);
                break;
            case 3:
                chineseClassicBean = detailListBean;
                mChineseClassicCount.setText(String.valueOf(chineseClassicBean.userPlaylist.resourceCount));
                mChineseClassicTv.setText(chineseClassicBean.userPlaylist.playlistName);
                break;
            case 4:
                enlightenEnglishBean = detailListBean;
                mEnlightenEnglishCount.setText(String.valueOf(enlightenEnglishBean.userPlaylist.resourceCount));
                mEnlightenEnglishTv.setText(enlightenEnglishBean.userPlaylist.playlistName);
                break;
            case 5:
                myUploadBean = detailListBean;
                mMyUploadCount.setText(String.valueOf(myUploadBean.userPlaylist.resourceCount));
                mMyUploadTv.setText(myUploadBean.userPlaylist.playlistName);
                break;
            case 6:
                offlinePlaylistBean = detailListBean;
                mOfflinePlaylistCount.setText(String.valueOf(offlinePlaylistBean.userPlaylist.resourceCount));
                mOfflinePlaylistTv.setText(offlinePlaylistBean.userPlaylist.playlistName);
                break;
        }
    }

    /**
     * Delayed UI refresh scheduled from onCreate and onActivityResult and cancelled in onDestroy.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshUi();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_resource_offline;
    }

    @Override
    public String getPageName() {
        return "tichome_offline_resource_center";
    }

    @Override
    public String getModuleName() {
        return "tichome";
    }
}

/*
 * Daily recommendation screen: onCreate reads the device and media session extras, builds the list
 * and a music bar fragment, registers a local SEND_QUERY receiver plus scroll and refresh
 * listeners, then fetches recommendations. The full response is kept in allItems and revealed to
 * the adapter ten at a time through shownItems, with more appended when scrolling stops on the
 * last row. SEND_QUERY broadcasts play a voice query through the music bar on the current device,
 * asking the user to pick a speaker when none is known. onDestroy unregisters the receiver and
 * drops pending handler work.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.BindView;

import com.torsazo.assistant.ui.main.device.home.adapters.RecommendDayAdapter;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.ui.main.device.home.fragments.MusicBarFragment;
import com.torsazo.assistant.ui.widget.ViewPagerSwipeRefreshLayout;
import com.torsazo.baiding.R;
import com.torsazo.tichome.media.MediaSessionInfo;

import java.util.ArrayList;
import java.util.List;

import mms.AccountSession;
import mms.BaseActivity2;
import mms.DevicePicker;
import mms.DeviceManager;
import mms.Logger;
import mms.RecommendApi;
import mms.RecommendData;
import mms.RecommendResponse;
import mms.Tracker;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecommendActivity extends BaseActivity2 {
  private static final String TAG = "RecommendActivity";

  @BindView(R.id.list) RecyclerView list;
  @BindView(R.id.swipe_ll) ViewPagerSwipeRefreshLayout swipeLl;
  /**
   * allItems holds the whole fetched list and shownItems the prefix handed to the adapter;
   * shownItems never grows past allItems.
   */
  private List<RecommendData.RecommendItem> allItems = new ArrayList<>();
  private List<RecommendData.RecommendItem> shownItems = new ArrayList<>();

  private RecommendDayAdapter recommendAdapter;
  private DeviceInfo deviceInfo;
  private MediaSessionInfo mediaSessionInfo;
  private Handler handler;
  private LinearLayoutManager layoutManager;
  private MusicBarFragment musicBarFragment;

  private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    // Updated on every scroll so the idle check knows which row ended the gesture.
    private int lastVisiblePosition;
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      // Loads more only when scrolling settles with the final adapter row visible, e.g. 10 rows
      // shown and position 9 visible.
      if (newState == RecyclerView.SCROLL_STATE_IDLE
          && lastVisiblePosition + 1 == recommendAdapter.getItemCount()) {

        loadMore();
      }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
    }
  };

  private BroadcastReceiver sendQueryReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // handler is created in onCreate before the receiver is registered, so this only guards
      // against a broadcast arriving without it.
      if (handler == null) {
        Logger.log(TAG, "view may be destroyed, ignore this receiver");
        return;
      }

      if ("action.SEND_QUERY".equals(intent.getAction())) {
        // Handling is posted to the handler rather than run inside onReceive.
        handler.post(() -> handleSendQuery(intent));
      }
    }

    private void handleSendQuery(Intent intent) {
      if (musicBarFragment != null) {
        // A device with a non-empty id is used directly; otherwise a picker is shown and the
        // chosen device replaces deviceInfo, so later queries skip the picker. Nothing happens
        // when the music bar fragment is missing.
        if (deviceInfo != null && deviceInfo.deviceId != null && !deviceInfo.deviceId.isEmpty()) {
          musicBarFragment.setData(deviceInfo, mediaSessionInfo);
          String query = intent.getStringExtra("params");
          musicBarFragment.playVoiceQuery(deviceInfo.deviceId, query);
        } else {
          showDevicePicker(selectedDevice -> handleSendQueryWithDevice(intent, selectedDevice));
        }
      }
    }

    private void handleSendQueryWithDevice(Intent intent, DeviceInfo selectedDevice) {
      deviceInfo = selectedDevice;
      musicBarFragment.setData(selectedDevice, mediaSessionInfo);
      String query = intent.getStringExtra("params");
      musicBarFragment.playVoiceQuery(selectedDevice.deviceId, query);
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setTitleAndIcon(R.string.day_recommended, R.drawable.ic_back_light_green);
    Tracker.getInstance().forModule("tichome").onCreate("daily_recommend");
    Tracker.getInstance().forModule("tichome").onShow("daily_recommend");

    deviceInfo = getIntent().getParcelableExtra("device_info");
    mediaSessionInfo = getIntent().getParcelableExtra("media_session_info");
    // The handler, views and listeners must exist before loadRecommendations, since the receiver,
    // scroll and refresh callbacks use them.
    handler = new Handler();
    initViews();
    registerListeners();
    loadRecommendations();
  }

  private void registerListeners() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("action.SEND_QUERY");
    LocalBroadcastManager.getInstance(this).registerReceiver(sendQueryReceiver, intentFilter);

    list.addOnScrollListener(scrollListener);
    swipeLl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadRecommendations();
        // The spinner is hidden after 500 ms whatever the request's state; a late response still
        // replaces the list.
        handler.postDelayed(() -> stopRefreshing(), 500);
      }

      private void stopRefreshing() {
        swipeLl.setRefreshing(false);
      }
    });
  }

  private void initViews() {
    layoutManager = new LinearLayoutManager(this);
    list.setLayoutManager(layoutManager);
    recommendAdapter = new RecommendDayAdapter();
    list.setAdapter(recommendAdapter);
    swipeLl.setColorSchemeResources(android.R.color.holo_blue_light);

    Bundle arg = new Bundle();
    arg.putParcelable("device_info", deviceInfo);
    arg.putParcelable("media_session_info", mediaSessionInfo);

    // Reuses a fragment already attached under the music_bar tag, such as after the activity is
    // recreated, so a second one is not added.
    musicBarFragment = (MusicBarFragment) getSupportFragmentManager().findFragmentByTag("music_bar");
    if (musicBarFragment == null) {
      musicBarFragment = MusicBarFragment.newInstance(arg);
      getSupportFragmentManager().beginTransaction()
          .add(R.id.music_bar_container, musicBarFragment, "music_bar").commit();
    }
  }

  private void loadRecommendations() {
    String accountId = AccountSession.getAccountId();
    // Without an account id no request is made and the list keeps its contents.
    if (TextUtils.isEmpty(accountId)) {
      return;
    }
    RecommendApi recommendApi = new RecommendApi();
    String channelSource = "";
    recommendApi
        .fetchDailyRecommend(accountId, AccountSession.getToken(), "vpa-android", channelSource, 0)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe((recommendResponse) -> showRecommendations(recommendResponse),
            RecommendActivity::logError);
  }

  private void showRecommendations(RecommendResponse recommendResponse) {
    // An empty or missing response leaves the current items in place.
    if (recommendResponse == null || recommendResponse.items == null
        || recommendResponse.items.isEmpty()) {
      return;
    }
    shownItems.clear();
    allItems.clear();
    // allItems now refers to the response's own list, and only its first ten entries are shown,
    // e.g. 25 items gives rows 0 to 9.
    allItems = recommendResponse.items;
    shownItems.addAll(allItems.subList(0, Math.min(10, allItems.size())));
    recommendAdapter.setItems(shownItems);
  }

  private static void logError(Throwable error) {
    Logger.log(TAG, "error refresh music", error);
  }

  private void loadMore() {
    // With 25 items: at 10 shown, 25 > 20 so items 10 to 19 are added; at 20, 25 > 30 fails so
    // items 20 to 24 are added; at 25 the end toast appears.
    if (shownItems.size() >= allItems.size()) {
      Toast.makeText(this, R.string.data_all_end, Toast.LENGTH_SHORT).show();
      return;
    }
    if (allItems.size() > shownItems.size() + 10) {
      shownItems.addAll(allItems.subList(shownItems.size(), shownItems.size() + 10));
    } else {
      shownItems.addAll(allItems.subList(shownItems.size(), allItems.size()));
    }
    recommendAdapter.setItems(shownItems);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(sendQueryReceiver);
    // Removes pending callbacks, including a delayed stopRefreshing and queued query handling, so
    // none runs after destruction.
    handler.removeCallbacksAndMessages(null);

    Tracker.getInstance().forModule("tichome").onHide("daily_recommend");
    Tracker.getInstance().forModule("tichome").onDestroy("daily_recommend");
  }

  private void showDevicePicker(DevicePicker.Listener listener) {
    List<DeviceInfo> devices = DeviceManager.getSpeakers();
    // With no speakers the user sees a toast and the listener is never called, so the query is
    // dropped.
    if (devices == null || devices.isEmpty()) {
      Toast.makeText(this, R.string.no_suitable_devices, Toast.LENGTH_SHORT).show();
      return;
    }

    DevicePicker.Builder builder = new DevicePicker.Builder(this);
    builder.setDevices(devices);
    builder.setListener(listener);
    builder.setTitle(R.string.qq_music_select_device);
    builder.show();
  }

  @Override
  public int getLayoutResId() {
    return R.layout.activity_recommend;
  }

  @Override
  public String getPageName() {
    return "tichome_function_center";
  }

  @Override
  public String getModuleName() {
    return "tichome";
  }
}

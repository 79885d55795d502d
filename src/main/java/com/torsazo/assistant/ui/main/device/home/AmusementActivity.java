/*
 * Shows recommended content for a device. It loads the recommended pages for the device's category
 * and shows them as tabs. It loads one page's cards into a list and reveals four more each time
 * the user scrolls to the end. A music bar fragment handles playback, and local
 * "action.SEND_QUERY" broadcasts are passed to it as voice queries. pageName holds the page id
 * asked for by the intent until the first loadPage sets it to -1, and only then does tab selection
 * switch pages.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;

import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.ui.main.device.home.fragments.MusicBarFragment;
import com.torsazo.baiding.R;
import com.torsazo.tichome.media.MediaSessionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mms.BaseActivity2;
import mms.CardAdapter;
import mms.CardItem;
import mms.CardMapper;
import rx.subscriptions.CompositeSubscription;
import mms.DeviceCategories;
import mms.DeviceManager;
import mms.DevicePicker;
import rx.android.schedulers.AndroidSchedulers;
import mms.Logger;
import mms.PageResponse;
import mms.RawCard;
import mms.RecommendApi;
import mms.RecommendResponse;
import rx.schedulers.Schedulers;
import mms.TabHelper;
import mms.TabSelectListener;
import mms.Tracker;

/**
 * 互动娱乐页面
 */
public class AmusementActivity extends BaseActivity2 {
  private static final String TAG = "AmusementActivity";
  /**
   * The page whose Tracker onHide/onDestroy events are sent when the tab changes or the screen is
   * destroyed.
   */
  private int currentPageId;
  /**
   * 0 by default, a page id from the intent, or -1 once any page has been loaded.
   */
  private int pageName;
  private CompositeSubscription subscriptions = new CompositeSubscription();
  private LinearLayoutManager layoutManager;
  private DeviceInfo deviceInfo;
  private MediaSessionInfo mediaSessionInfo;
  private CardAdapter cardAdapter;
  /**
   * allCards holds every mapped card of the current page; visibleCards is the prefix of it handed
   * to the adapter.
   */
  private List<CardItem> allCards = new ArrayList<>();
  private List<CardItem> visibleCards = new ArrayList<>();
  private List<RecommendResponse.Result.Item> tabItems = new ArrayList<>();
  private MusicBarFragment musicBarFragment;

  @BindView(R.id.tab)
  TabLayout tab;

  @BindView(R.id.list)
  RecyclerView list;

  private Handler handler;

  @Override
  public void onCreate(Bundle savedInstance) {
    super.onCreate(savedInstance);
    setTitle(R.string.more_recommended);

    deviceInfo = getIntent().getParcelableExtra("device_info");
    mediaSessionInfo = getIntent().getParcelableExtra("media_session_info");
    pageName = getIntent().getIntExtra("page_name", 0);

    handler = new Handler();

    setupList();
    setupTabs();

    loadRecommendPages(DeviceCategories.fromDeviceType(deviceInfo.deviceType));
  }

  private void setupTabs() {
    TabHelper.setTabSelectListener(tab, new TabSelectListener() {
      @Override
      public void onSelected(TabLayout.Tab tab) {
        // 仅在已加载过页面后响应切换
        if (tabItems.size() > tab.getPosition() && pageName == -1) {
          Tracker.getInstance().forModule("tichome").onHide("webpage_" + currentPageId);
          Tracker.getInstance().forModule("tichome").onDestroy("webpage_" + currentPageId);
          loadPage(tabItems.get(tab.getPosition()).id);
        }
      }
    });

    IntentFilter filter = new IntentFilter();
    filter.addAction("action.SEND_QUERY");
    // The receiver is unregistered in onDestroy.
    LocalBroadcastManager.getInstance(this).registerReceiver(queryReceiver, filter);
  }

  private void setupList() {
    layoutManager = new LinearLayoutManager(this);
    list.setLayoutManager(layoutManager);

    cardAdapter = new CardAdapter();
    list.setAdapter(cardAdapter);
    list.addOnScrollListener(scrollListener);

    Bundle bundle = new Bundle();
    bundle.putParcelable("device_info", deviceInfo);
    bundle.putParcelable("media_session_info", mediaSessionInfo);
    // An existing fragment with the "music_bar" tag is reused, so a recreated activity does not
    // add a second one.
    musicBarFragment = (MusicBarFragment) getSupportFragmentManager().findFragmentByTag("music_bar");
    if (musicBarFragment == null) {
      musicBarFragment = MusicBarFragment.newInstance(bundle);
      getSupportFragmentManager().beginTransaction().add(R.id.music_bar_container, musicBarFragment, "music_bar").commit();
    }
  }

  private void loadRecommendPages(int deviceType) {
    subscriptions.add(RecommendApi.getInstance().getRecommendPages(deviceType)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> onRecommendLoaded(response),
            e -> onRecommendError(e)));
  }

  private void onRecommendLoaded(RecommendResponse response) {
    // A null response or a nonzero errorCode counts as a server error.
    if (response == null || response.errorCode != 0) {
      Toast.makeText(this, R.string.server_error, Toast.LENGTH_SHORT).show();
      return;
    }

    if (response.result == null || response.result.items == null || response.result.items.length == 0) {
      return;
    }

    // Tabs are built only while tabItems is empty, so a later response cannot replace existing
    // tabs.
    if (tabItems.size() < 1) {
      tabItems.clear();
      tab.removeAllTabs();
      tabItems.addAll(Arrays.asList(response.result.items));

      List<String> titles = new ArrayList<>();
      for (int i = 0; i < response.result.items.length; i++) {
        titles.add(response.result.items[i].title);
      }
      TabHelper.setupTabs(titles, tab, this, pageName);
    }

    // Picks the first page. If the response has cards or pageName is nonzero, pageName is loaded
    // as a page id when it is not -1. For example, pageName 7 loads page 7, while pageName 0 with
    // cards loads page 0. Only pageName 0 with no cards falls back to the first tab's id.
    if (response.result.cards != null && response.result.cards.length != 0 || pageName != 0) {
      if (pageName > -1) {
        loadPage(pageName);
      }
    } else {
      loadPage(response.result.items[0].id);
    }
  }

  private void onRecommendError(Throwable e) {
    Logger.logError(TAG, "error get recommend page data.", e);
    Toast.makeText(this, R.string.server_error, Toast.LENGTH_SHORT).show();
  }

  private void loadPage(int id) {
    currentPageId = id;
    // From here on, tab selection is allowed to switch pages.
    pageName = -1;
    Tracker.getInstance().forModule("tichome").onCreate("webpage_" + id);
    Tracker.getInstance().forModule("tichome").onShow("webpage_" + id);
    subscriptions.add(RecommendApi.getInstance().getPageCards(id, DeviceCategories.fromDeviceType(deviceInfo.deviceType))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> onPageLoaded(id, response),
            e -> onPageError(e)));
  }

  private void onPageLoaded(int id, PageResponse response) {
    if (response == null || response.errorCode != 0) {
      Toast.makeText(this, R.string.server_error, Toast.LENGTH_SHORT).show();
      return;
    }
    if (response.result == null || response.result.length == 0) {
      return;
    }

    allCards.clear();
    visibleCards.clear();
    for (RawCard rawCard : response.result) {
      // Each card is tagged with the device's model, type and id, the page id, and the oemVersion
      // when homeInfo exists, before it is mapped.
      rawCard.model = deviceInfo.model;
      rawCard.deviceType = deviceInfo.deviceType;
      rawCard.deviceId = deviceInfo.deviceId;
      if (deviceInfo.homeInfo != null) {
        rawCard.version = deviceInfo.homeInfo.oemVersion;
      }
      rawCard.pageId = id;
      CardItem card = CardMapper.toCardItem(rawCard);
      // Cards the mapper cannot convert come back as null and are dropped.
      if (card != null) {
        allCards.add(card);
      }
    }
    if (cardAdapter == null) {
      return;
    }
    // Only the first four cards are shown at first; for example, 10 cards show 4.
    if (allCards.size() > 4) {
      visibleCards.addAll(allCards.subList(0, 4));
    } else {
      visibleCards.addAll(allCards);
    }
    cardAdapter.setItems(visibleCards);
  }

  private void onPageError(Throwable e) {
    Logger.logError(TAG, "error get recommend page data.", e);
    Toast.makeText(this, R.string.server_error, Toast.LENGTH_SHORT).show();
  }

  private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

    private int lastVisiblePosition;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      if (newState == RecyclerView.SCROLL_STATE_IDLE
          && lastVisiblePosition + 1 == cardAdapter.getItemCount()) {
        if (visibleCards.size() >= allCards.size()) {
          return;
        }
        loadMoreCards();
      }
    }
  };

  private void loadMoreCards() {
    if (visibleCards.size() >= allCards.size()) {
      Toast.makeText(this, R.string.data_all_end, Toast.LENGTH_SHORT).show();
      return;
    }
    // Reveals up to four more cards. With 10 cards and 4 shown, 10 > 8, so cards 4 to 7 are added.
    // Next time 10 > 12 fails and 10 - 8 + 4 = 6 > 0, so cards 8 and 9 are added, leaving all 10
    // shown.
    if (allCards.size() > visibleCards.size() + 4) {
      visibleCards.addAll(allCards.subList(visibleCards.size(), visibleCards.size() + 4));
    } else if (allCards.size() - visibleCards.size() + 4 > 0) {
      visibleCards.addAll(allCards.subList(visibleCards.size(), allCards.size()));
    }

    cardAdapter.setItems(visibleCards);
  }

  private BroadcastReceiver queryReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // A null handler means onCreate has not set it up, so the broadcast is dropped.
      if (handler == null) {
        Logger.log(TAG, "view may be destroyed, ignore this receiver");
        return;
      }

      if ("action.SEND_QUERY".equals(intent.getAction())) {
        // The query is handled in a later pass of the main loop instead of inside onReceive.
        handler.post(() -> handleQuery(intent));
      }
    }

    private void handleQuery(Intent intent) {
      if (musicBarFragment == null) {
        return;
      }

      // With no usable device id, the user picks a speaker, and that choice becomes this screen's
      // device.
      if (deviceInfo == null || deviceInfo.deviceId == null || deviceInfo.deviceId.isEmpty()) {
        showDevicePicker(deviceInfo -> handleQuery(intent, deviceInfo));
        return;
      }

      musicBarFragment.setData(deviceInfo, mediaSessionInfo);
      String params = intent.getStringExtra("params");
      musicBarFragment.playVoiceQuery(deviceInfo.deviceId, params);
    }

    private void handleQuery(Intent intent, DeviceInfo deviceInfo) {
      AmusementActivity.this.deviceInfo = deviceInfo;
      musicBarFragment.setData(deviceInfo, mediaSessionInfo);
      String params = intent.getStringExtra("params");
      musicBarFragment.playVoiceQuery(deviceInfo.deviceId, params);
    }
  };

  @Override
  public void onDestroy() {
    super.onDestroy();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(queryReceiver);
    // Removes any query still queued so it does not run after destruction.
    handler.removeCallbacksAndMessages(null);
    Tracker.getInstance().forModule("tichome").onHide("webpage_" + currentPageId);
    Tracker.getInstance().forModule("tichome").onDestroy("webpage_" + currentPageId);
  }

  private void showDevicePicker(DevicePicker.Listener listener) {
    // Only speakers are offered; when there are none, a toast is shown and no picker opens.
    List<DeviceInfo> deviceInfos = DeviceManager.getSpeakers();
    if (deviceInfos == null || deviceInfos.isEmpty()) {
      Toast.makeText(this, R.string.no_suitable_devices, Toast.LENGTH_SHORT).show();
      return;
    }

    DevicePicker.Builder builder = new DevicePicker.Builder(this);
    builder.setDevices(deviceInfos);
    builder.setListener(listener);
    builder.setTitle(R.string.qq_music_select_device);
    builder.show();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_amusement;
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

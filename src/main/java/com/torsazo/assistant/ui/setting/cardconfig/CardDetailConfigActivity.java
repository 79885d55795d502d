/*
 * Lets the user view and change one card's configuration: a master switch that enables the card,
 * plus a list of per-property editors. The screen opens either with a key and title or with a
 * whole card. readIntent picks the path, and refreshContent either fetches the config or first
 * pushes the card's status. Each server call runs on the io scheduler, delivers on the main thread
 * and is held in one CompositeSubscription that onDestroy unsubscribes. A fetched config goes
 * through renderConfig, which builds the editors and binds the switch. A switch change pushes the
 * new state back and announces success with a local broadcast.
 */
package com.torsazo.assistant.ui.setting.cardconfig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.proto.CardStreamRecProto;
import com.torsazo.assistant.proto.LaboratoryProto;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.setting.cardconfig.data.CardConfigData;
import com.torsazo.assistant.ui.setting.cardconfig.template.MultiSelectViewTemplate;
import com.torsazo.assistant.ui.setting.cardconfig.template.SwitchViewTemplate;
import com.torsazo.assistant.ui.setting.cardconfig.template.ValueViewTemplate;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.CardConfigAdapter;
import mms.CardConfigService;
import mms.CardViewUtils;
import mms.DividerItemDecoration2;
import mms.Logger;
import mms.SelectViewTemplate;
import mms.SessionInfo;
import mms.Tracker;
import mms.ViewTemplate;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CardDetailConfigActivity extends BaseActivity {

  @BindView(R.id.root_ll)
  LinearLayout mRootLl;
  @BindView(R.id.major_switch_ll)
  LinearLayout mSwitchLl;
  @BindView(R.id.major_card_switch_text)
  TextView mCardSwitchTv;
  @BindView(R.id.major_card_config_switch)
  SwitchButton mMajorSwitch;
  @BindView(R.id.major_switch_tips)
  TextView mTipsTv;
  @BindView(R.id.list)
  RecyclerView mRecyclerView;

  private CardConfigService cardConfigService = new CardConfigService();
  private CompositeSubscription subscriptions = new CompositeSubscription();
  private String configKey;
  /**
   * Non-null only when the screen was opened through startWithCard. refreshContent uses it to
   * choose between a plain fetch and a push followed by a fetch.
   */
  LaboratoryProto.LaboratoryCard card;
  private String title;
  /**
   * A value of 0 shows the master switch. It comes from the card on the card path and is
   * overwritten by each rendered config.
   */
  private int selectable = 0;
  private CardConfigAdapter adapter;

  /**
   * Opening by key leaves card null, so on start the screen only fetches and never pushes.
   */
  public static void startWithKey(Context context, String cardKey, String title) {
    Intent intent = new Intent(context, CardDetailConfigActivity.class);
    intent.putExtra("key", cardKey);
    intent.putExtra("title", title);
    context.startActivity(intent);
  }

  /**
   * readIntent reads the card back with getSerializableExtra and takes the config key, title and
   * selectable value from it.
   */
  public static void startWithCard(Context context, LaboratoryProto.LaboratoryCard card) {
    Intent intent = new Intent(context, CardDetailConfigActivity.class);
    intent.putExtra("data", card);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (mTitleTv != null) {
      mTitleTv.setTextColor(getResources().getColor(R.color.card_manager_title_color));
    }
    // readIntent has to run before refreshContent, because the fetch or push needs configKey and
    // card.
    readIntent();
    initRecyclerView();
    setTitle(title);
    refreshContent();
  }

  private void initRecyclerView() {
    adapter = new CardConfigAdapter(this);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    int margin = getResources().getDimensionPixelSize(R.dimen.agenda_item_margin);
    int color = ContextCompat.getColor(this, android.R.color.transparent);
    mRecyclerView.addItemDecoration(new DividerItemDecoration2(0, color, margin, 0));
    mRecyclerView.setAdapter(adapter);
  }

  private void refreshContent() {
    if (card == null) {
      fetchConfig();
    } else {
      // push the card's current status, then reload the config
      pushConfig(buildRequest(card.getConfigKey(), card.getStatus()), true);
    }
  }

  private void fetchConfig() {
    // Clearing the error view first lets a retry replace the retry screen with the loading
    // message.
    CardViewUtils.hideErrorView(mRootLl);
    showLoadingMessage(getString(R.string.loading));
    String sessionId = SessionInfo.getSessionId();
    Subscription subscription =
        cardConfigService.fetchConfig(SessionInfo.getWwid(), sessionId == null ? "" : sessionId,
            configKey)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::renderConfig, this::onLoadError);
    subscriptions.add(subscription);
  }

  private void onLoadError(Throwable throwable) {
    // The retry view replaces the list only when nothing has been shown yet. If an earlier load
    // succeeded, the old items stay and the failure is only logged.
    if (adapter.getItemCount() == 0) {
      mRecyclerView.setVisibility(View.GONE);
      showRetryView();
    }
    Logger.e("CardConfigActivity", "error = " + (throwable == null ? "" : throwable.getMessage()));
    dismissLoading();
  }

  private void showRetryView() {
    CardViewUtils.showErrorView(this, mRootLl, this::onRetryClick);
  }

  private void onRetryClick(View view) {
    fetchConfig();
  }

  private void renderConfig(CardStreamRecProto.UserCustomCardConfig config) {
    // Loading is dismissed before the early return, so a result that arrives after finish still
    // clears it.
    dismissLoading();
    if (isFinishing() || config == null || adapter == null) {
      return;
    }
    mSwitchLl.setVisibility(View.VISIBLE);
    adapter.setTemplates(buildTemplates(config));
    // If the list is already shown it is only refreshed. Otherwise its visibility follows the
    // enable flag, so a disabled card keeps its editors hidden.
    if (mRecyclerView.getVisibility() == View.VISIBLE) {
      adapter.notifyDataSetChanged();
    } else {
      mRecyclerView.setVisibility(config.getEnable() ? View.VISIBLE : View.GONE);
    }
    mCardSwitchTv.setText(config.getShowName());
    mTipsTv.setVisibility(View.VISIBLE);
    mTipsTv.setText(config.getDesc());
    mMajorSwitch.setCheckedImmediately(config.getEnable());
    selectable = config.getSelectable();
    mMajorSwitch.setVisibility(selectable == 0 ? View.VISIBLE : View.GONE);
    // The listener is bound again on every render, so later toggles use the config that was just
    // received.
    bindSwitch(mMajorSwitch, config);
  }

  private List<ViewTemplate> buildTemplates(CardStreamRecProto.UserCustomCardConfig config) {
    // A null return reaches adapter.setTemplates when the config has no property list.
    if (config == null || config.getPropertiesList() == null) {
      return null;
    }
    List<ViewTemplate> templates = new ArrayList<>();
    for (CardStreamRecProto.CustomCardProperty property : config.getPropertiesList()) {
      if (property == null || property.getType() == null) {
        continue;
      }
      ViewTemplate template = null;
      CardConfigData data = new CardConfigData();
      data.cardKey = config.getCardKey();
      data.property = property;
      // TYPE_JSON uses the same multi-select editor as TYPE_MUL. Any other type, and any template
      // whose view is null, is left out of the list.
      switch (property.getType()) {
        case TYPE_BOOLEAN:
          template = new SwitchViewTemplate(this, data);
          break;
        case TYPE_STRING:
          template = new ValueViewTemplate(this, data);
          break;
        case TYPE_SELECT:
          template = new SelectViewTemplate(this, data);
          break;
        case TYPE_MUL:
          template = new MultiSelectViewTemplate(this, data);
          break;
        case TYPE_JSON:
          template = new MultiSelectViewTemplate(this, data);
          break;
        default:
          break;
      }
      if (template != null && template.getView() != null) {
        templates.add(template);
      }
    }
    return templates;
  }

  private void readIntent() {
    Intent intent = getIntent();
    card = (LaboratoryProto.LaboratoryCard) intent.getSerializableExtra("data");
    if (card != null) {
      configKey = card.getConfigKey();
      title = card.getDisplayName();
      selectable = card.getSelectable();
    } else {
      configKey = intent.getStringExtra("key");
      title = intent.getStringExtra("title");
    }
  }

  @Override
  public String getPageId() {
    // Falls back to a fixed page id when no config key is known.
    return TextUtils.isEmpty(configKey) ? "stream_setting_detail" : configKey;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_card_detail_config;
  }

  @Override
  public void onLoginSucceeded() {
    super.onLoginSucceeded();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    fetchConfig();
    sendConfigChangedBroadcast();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unsubscribing drops pending requests so their callbacks do not reach the views of a
    // destroyed activity.
    subscriptions.unsubscribe();
  }

  @Override
  public void showLoadingMessage(String msg) {
    super.showLoadingMessage(msg);
  }

  @Override
  public void dismissLoading() {
    super.dismissLoading();
  }

  @Override
  public String getPageName() {
    return "user";
  }

  public void bindSwitch(SwitchButton button, CardStreamRecProto.UserCustomCardConfig config) {
    button.setOnCheckedChangeListener((buttonView, isChecked) -> {
      onSwitchChanged(config, buttonView, isChecked);
    });
  }

  private void onSwitchChanged(CardStreamRecProto.UserCustomCardConfig config,
      CompoundButton buttonView, boolean isChecked) {
    // The list is shown or hidden at once, before the server answers. A failed push shows an error
    // but does not flip the switch back.
    mRecyclerView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    if (cardConfigService != null) {
      pushConfig(buildRequest(config.getCardKey(), isChecked), false);
      Tracker.getInstance().logEvent("user", config.getCardKey(), config.getCardKey(), isChecked ? "on"
          : "off", null);
    }
  }

  /**
   * refresh selects how the result is handled. False is a user toggle whose outcome is reported to
   * the user. True is the start-up push, which always ends in a fetch.
   */
  public void pushConfig(CardStreamRecProto.UserCustomCardConfigRequest request, boolean refresh) {
    showLoadingMessage(getString(R.string.loading));
    Subscription subscription = cardConfigService.pushConfig(request)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> onPushResponse(refresh, response), throwable -> onPushError(refresh,
            throwable));
    subscriptions.add(subscription);
  }

  private void onPushResponse(boolean refresh, CardStreamRecProto.CustomCardConfigResponse
      response) {
    // For a toggle, success sends the changed broadcast and failure shows a server error. In both
    // cases loading is dismissed here.
    if (!refresh) {
      if (response == null || !response.getSuccess()) {
        showServerError();
      } else {
        sendConfigChangedBroadcast();
      }
      dismissLoading();
    } else {
      // For the start-up push, the fetch runs even when the push failed. The fetch's own
      // renderConfig or onLoadError dismisses loading.
      fetchConfig();
      if (response == null || !response.getSuccess()) {
        Logger.e("CardConfigActivity", "pushConfig  response is null or failure");
      }
    }
  }

  private void onPushError(boolean refresh, Throwable throwable) {
    Logger.e("CardConfigActivity", "pushConfig exception : " + throwable.getMessage());
    if (!refresh) {
      showServerError();
      dismissLoading();
    } else {
      // An error on the start-up push still falls back to fetching, so the screen gets filled.
      fetchConfig();
    }
  }

  private CardStreamRecProto.UserCustomCardConfigRequest buildRequest(String cardKey,
      boolean isChecked) {
    CardStreamRecProto.UserCustomCardConfigRequest.Builder builder =
        CardStreamRecProto.UserCustomCardConfigRequest.newBuilder();
    builder.setCardKey(cardKey);
    builder.setEnable(isChecked);
    builder.setWwid(SessionInfo.getWwid());
    return builder.build();
  }

  @Override
  public void showServerError() {
    super.showServerError();
  }

  private void sendConfigChangedBroadcast() {
    // Sent through LocalBroadcastManager, so only receivers registered for this action inside this
    // app's process see it.
    Intent intent = new Intent("action.CARD_MANAGER_CONFIG_CHANGED");
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }
}

/*
 * Shows the user's followed and not-followed topics in one RecyclerView, loads them from
 * ContentRecApi, and uploads follow, unfollow, create and reorder changes back to it. Data runs
 * loadTopics → showTopics → parseTopics, which refills two lists that the adapter indexes by
 * position: row 0 is the followed header, then the followed topics, then the second header, then
 * the not-followed topics. The add icon and the context menu move a topic between the lists and
 * call applyChanges; dragging swaps followed topics and uploads the new order; the create dialog
 * goes through followTopic. Successful changes and some list changes broadcast
 * action.REFRESH_NEWS, and the five topic and account broadcasts from elsewhere make the list
 * reload.
 */
package com.torsazo.assistant.ui.cardstream;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.assistant.proto.CardStreamRecProto;
import com.torsazo.assistant.proto.ContentRecProto;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.cardstream.bean.KeywordInfo;
import com.torsazo.assistant.ui.cardstream.bean.WxAccountInfo;
import com.torsazo.assistant.ui.widget.MultiCircleView;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mms.AccountSession;
import mms.BindResult;
import mms.ContentRecApi;
import mms.CreateTopicDialog;
import mms.DividerItemDecoration2;
import mms.DragSortAdapter;
import mms.DragSortCallback;
import mms.DragSortViewHolder;
import mms.Logger;
import mms.Tracker;
import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 关注话题
 */
public class TopicListActivity extends BaseActivity {

  private static final String TAG = "TopicListActivity";
  RecyclerView recyclerView;
  private View errorView;
  private View errorButton;
  private TextView errorText;
  private ImageView errorIcon;
  private CustomLinearLayoutManager layoutManager;

  /**
   * Holds only the latest sort-order upload from syncSortOrder, so onDestroy can unsubscribe it;
   * the other requests are not stored here.
   */
  Subscription subscription;

  private ContentRecApi apiClient = new ContentRecApi();

  /**
   * Followed topics in display order; adapter position p in 1..size maps to index p - 1, and this
   * order is what buildSortRequest uploads.
   */
  private List<KeywordInfo> followedKeywords = new ArrayList<>();
  /**
   * Not-followed topics; adapter position p maps to index p - followedKeywords.size() - 2,
   * skipping both header rows.
   */
  private List<KeywordInfo> unfollowedKeywords = new ArrayList<>();

  private View contentView;
  private ItemTouchHelper itemTouchHelper;

  /**
   * 是否拖动调整过排序
   */
  private boolean orderChanged;
  private TopicAdapter adapter;
  /**
   * Adapter position of the row last long-pressed, captured in onLongClick before the context menu
   * opens.
   */
  private int contextPosition;
  /**
   * Whether contextPosition fell in the followed section at long-press time; it picks the menu
   * title and is re-checked when an item is chosen.
   */
  private boolean contextItemFollowed;

  @Override
  public int getLayoutId() {
    return R.layout.activity_topic_list;
  }

  @Override
  public String getPageId() {
    return "forum_topic_post";
  }

  @Override
  public String getPageName() {
    return "forum";
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setTitle(R.string.topic_manage);
    setStatusBarWhite();
    if (null != mTitleTv) {
      mTitleTv.setTextColor(0xff4a4a4a);
    }
    ActionBar actionBar = getSupportActionBar();
    if (null != actionBar) {
      getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_card);
      actionBar.setBackgroundDrawable(
          new ColorDrawable(
              getResources().getColor(R.color.common_bg_card_white)));
    }
    if (mToolbar != null) {
      mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_green);
    }

    IntentFilter filter = new IntentFilter();
    filter.addAction("action.FOLLOW_TOPIC");
    filter.addAction("action.RENAME_TOPIC");
    filter.addAction("action.DELETE_TOPIC");
    filter.addAction("action.ADD_WECHAT_ACCOUNT");
    filter.addAction("action.REMOVE_WECHAT_ACCOUNT");

    // Registered before the first load so edits made on other screens while this one is open
    // trigger loadTopics; it is unregistered in onDestroy.
    LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter);

    recyclerView = (RecyclerView) findViewById(R.id.list);
    layoutManager = new CustomLinearLayoutManager(TopicListActivity.this);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    adapter = new TopicAdapter();
    recyclerView.setAdapter(adapter);

    // The density is truncated to int, so on a 2.75 density screen the divider thickness passed
    // below is 2.
    int density = (int) (getResources().getDisplayMetrics().density);
    recyclerView.addItemDecoration(
        new DividerItemDecoration2(
            0,
            0x1924242a,
            density,
            0));

    // DragSortCallback receives the adapter, whose onItemMove swaps followed topics and starts an
    // order upload.
    DragSortCallback dragCallback = new DragSortCallback(adapter);
    itemTouchHelper = new ItemTouchHelper(dragCallback);
    itemTouchHelper.attachToRecyclerView(recyclerView);

    // The list stays hidden until showTopics or showLoadError makes it visible.
    recyclerView.setVisibility(View.GONE);

    contentView = findViewById(R.id.content);
    errorView = findViewById(R.id.error);
    errorButton = findViewById(R.id.error_btn);
    errorIcon = (ImageView) findViewById(R.id.error_icon);
    errorText = (TextView) findViewById(R.id.error_text);
    errorIcon.setImageResource(R.drawable.ic_no_network);
    errorText.setText(R.string.err_network);
    // The retry button on the error view runs the same load as the first start.
    errorButton.setOnClickListener(this::reload);
    registerForContextMenu(recyclerView);

    loadTopics();
  }

  private void reload(View v) {
    loadTopics();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
    // Only a pending sort upload is cancelled; other requests in flight still deliver to their
    // callbacks.
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
  }

  /**
   * Shows the loading indicator, fetches topics for the current account on an IO thread, and
   * delivers the result or error on the main thread.
   */
  private void loadTopics() {
    showLoading();
    apiClient
        .getTopics(AccountSession.getWwid())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::showTopics, this::showLoadError);
  }

  /**
   * Reveals the list and hides the error view; when the result is null or has no topics,
   * parseTopics is skipped and both lists keep their previous contents before the adapter redraws.
   */
  private void showTopics(ContentRecProto.KeywordMetaList result) {
    dismissLoading();
    recyclerView.setVisibility(View.VISIBLE);
    errorView.setVisibility(View.GONE);
    contentView.setVisibility(View.VISIBLE);
    /*服务器返回的keyword/account数据对象为空*/
    if (result != null && result.getKeywordContentsCount() > 0) {
      parseTopics(result);
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * Hides the content area and shows the network error view, whose button calls reload.
   */
  private void showLoadError(Throwable error) {
    dismissLoading();
    recyclerView.setVisibility(View.VISIBLE);
    Logger.error("TopicListActivity", "error getTopics.", error);
    contentView.setVisibility(View.GONE);
    errorView.setVisibility(View.VISIBLE);
  }

  /**
   * Called after each drag step; buildSortRequest yields a null result when nothing changed, and
   * any non-null result broadcasts action.SORT_TOPIC.
   */
  private void syncSortOrder() {
    subscription =
        buildSortRequest()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Observer<BindResult>() {
                  @Override
                  public void onCompleted() {}

                  @Override
                  public void onError(Throwable e) {
                    Logger.error("TopicListActivity", "error getTopics.", e);
                  }

                  @Override
                  public void onNext(BindResult bindResult) {
                    handleSortResult(bindResult);
                  }

                  public void handleSortResult(BindResult result) {
                    Logger.debug("TopicListActivity", "getTopics.", "uploadSort" + result.toString());
                    LocalBroadcastManager.getInstance(TopicListActivity.this)
                        .sendBroadcast(new Intent("action.SORT_TOPIC"));
                  }
                });
  }

  /**
   * Rebuilds both lists from the server reply, keeping the server's order inside each list and
   * splitting topics by their attention flag.
   */
  private void parseTopics(ContentRecProto.KeywordMetaList keywordList) {
    // Size before clearing, compared afterwards to detect a change in how many topics are
    // followed.
    int previousFollowedCount = followedKeywords.size();

    followedKeywords.clear();
    unfollowedKeywords.clear();

    for (ContentRecProto.KeywordAccounts keywordContent : keywordList.getKeywordContentsList()) {
      KeywordInfo info = new KeywordInfo();
      info.id = keywordContent.getKid();
      info.keyword = keywordContent.getKeyword();
      info.image = keywordContent.getTopicImage();
      boolean follow = keywordContent.getAttention();
      if (keywordContent.getAcountsCount() > 0) { // 如果包含公众号，解析相应字段
        List<WxAccountInfo> accounts = new ArrayList<>();
        for (ContentRecProto.WeChatAccountInfo accountInfo : keywordContent.getAcountsList()) {
          WxAccountInfo wxAccountInfo = new WxAccountInfo();
          wxAccountInfo.id = accountInfo.getAccountId();
          wxAccountInfo.name = accountInfo.getAccountName();
          wxAccountInfo.introduction = accountInfo.getIntroduction();
          wxAccountInfo.image = accountInfo.getImage();
          // Each account carries its parent topic's keyword and id, so it can be handled on its
          // own elsewhere.
          wxAccountInfo.keyword = info.keyword;
          wxAccountInfo.kid = info.id;
          wxAccountInfo.isFollow = accountInfo.getAttention();
          accounts.add(wxAccountInfo);
        }
        info.accounts = accounts;
      }
      if (follow) {
        followedKeywords.add(info);
      } else {
        unfollowedKeywords.add(info);
      }
    }
    // Skipped on the first load, when the followed list starts empty; for example going from 3 to
    // 4 followed topics broadcasts action.REFRESH_NEWS, while 3 to 3 does not.
    if (previousFollowedCount > 0 && previousFollowedCount != followedKeywords.size()) {
      Intent intent = new Intent("action.REFRESH_NEWS");
      LocalBroadcastManager.getInstance(TopicListActivity.this).sendBroadcast(intent);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.single_text, menu);
    menu.findItem(R.id.action).setTitle(R.string.create_new);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int i = item.getItemId();
    if (i == R.id.action) {
      showCreateTopicDialog();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Used for failed or false results of applyChanges; it dismisses loading and shows a short
   * server error toast.
   */
  private void showServerError2() {
    dismissLoading();
    Toast.makeText(getApplicationContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
  }

  private void showCreateTopicDialog() {
    // The dialog hands the entered keyword to followTopic.
    CreateTopicDialog dialog = new CreateTopicDialog(this, this::followTopic);
    String page = "interest_topic_setting";
    Tracker.event()
        .tag("interest")
        .click()
        .button("create_topic")
        .page(page)
        .track();
    dialog.show();
  }

  /**
   * Each of the five registered actions runs the same full reload, showing loading and replacing
   * both lists.
   */
  private BroadcastReceiver actionReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          String action = intent.getAction();
          if ("action.FOLLOW_TOPIC".equals(action)) {
            loadTopics();
          } else if ("action.RENAME_TOPIC".equals(action)) {
            loadTopics();
          } else if ("action.DELETE_TOPIC".equals(action)) {
            loadTopics();
          } else if ("action.ADD_WECHAT_ACCOUNT".equals(action)) {
            loadTopics();
          } else if ("action.REMOVE_WECHAT_ACCOUNT".equals(action)) {
            loadTopics();
          }
        }
      };

  /**
   * Uploads a single attention action for a new keyword typed in the create dialog; no key id or
   * accounts are sent, unlike uploadKeywordActions.
   */
  private void followTopic(String keyword) {
    showLoading();
    String wwid = AccountSession.getWwid();
    CardStreamRecProto.UserUploadData.Builder userData =
        CardStreamRecProto.UserUploadData.newBuilder();
    CardStreamRecProto.UserAction.Builder attentionAction =
        CardStreamRecProto.UserAction.newBuilder();
    attentionAction.setAction("attention");
    attentionAction.setDomain("cardstream_content");
    attentionAction.setKeyWord(keyword);
    userData.setWwid(wwid);
    userData.addActionList(attentionAction.build());

    apiClient
        .uploadUserData(userData.build())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::handleFollowResult, this::onAddTopicError);
  }

  /**
   * On success, news is refreshed and the topic list is fetched again. A failed result logs and
   * dismisses the loading indicator.
   */
  private void handleFollowResult(BindResult result) {
    if (result != null && result.isSuccess()) {
      Intent intent = new Intent("action.REFRESH_NEWS");
      LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
      apiClient
          .getTopics(AccountSession.getWwid())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(this::refreshTopics, this::onRefreshError);
    } else {
      dismissLoading();
      Logger.warn(TAG, "error upload user attention.");
    }
  }

  /**
   * Unlike showTopics, it leaves view visibility untouched and, with an empty or null result,
   * keeps both lists as they were.
   */
  private void refreshTopics(ContentRecProto.KeywordMetaList result) {
    dismissLoading();
    if (result != null && result.getKeywordContentsCount() > 0) {
      parseTopics(result);
    }
    adapter.notifyDataSetChanged();
  }

  private void onRefreshError(Throwable error) {
    dismissLoading();
    Logger.error(TAG, "error getTopics.", error);
  }

  /**
   * Upload failure of a new topic: loading is dismissed and a toast shows, and the lists are left
   * unchanged.
   */
  private void onAddTopicError(Throwable error) {
    dismissLoading();
    Logger.error(TAG, "error add topic", error);
    Toast.makeText(getApplicationContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
  }

  /**
   * Lets the activity freeze vertical scrolling while a row's context menu is open, so the
   * long-pressed row stays put.
   */
  public class CustomLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
      super(context);
    }

    public void setScrollEnabled(boolean flag) {
      this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
      // Scrolling needs both this flag and the base layout manager's own permission.
      return scrollEnabled && super.canScrollVertically();
    }
  }

  /**
   * Shared by header and topic rows; header rows only use titleView.
   */
  static class TopicViewHolder extends DragSortViewHolder {

    MultiCircleView iconView;
    TextView titleView;
    ImageView actionView;

    TopicViewHolder(View itemView) {
      super(itemView);
      iconView = (MultiCircleView) itemView.findViewById(R.id.icon);
      titleView = (TextView) itemView.findViewById(R.id.title);
      actionView = (ImageView) itemView.findViewById(R.id.action);
    }
  }

  private void startDrag(RecyclerView.ViewHolder viewHolder) {
    itemTouchHelper.startDrag(viewHolder);
  }

  /**
   * Adapter positions are shifted by one for the header row: moving from 1 to 2 swaps list indices
   * 0 and 1, then animates the row move.
   */
  private void swapKeywords(int fromPosition, int toPosition) {
    Collections.swap(followedKeywords, fromPosition - 1, toPosition - 1);
    adapter.notifyItemMoved(fromPosition, toPosition);
  }

  /**
   * Builds one upload with an "attention" or "cancel" action per keyword in the list, running on
   * an IO thread.
   */
  private Observable<BindResult> uploadKeywordActions(List<KeywordInfo> keywords, boolean follow) {
    final int size = keywords.size();
    // An empty list yields a single null result instead of a request, so Observable.zip in
    // applyChanges still receives an item from this source.
    if (size == 0) {
      return Observable.just((BindResult) null);
    }

    String wwid = AccountSession.getWwid();

    CardStreamRecProto.UserUploadData.Builder userData =
        CardStreamRecProto.UserUploadData.newBuilder();
    for (KeywordInfo info : keywords) {
      CardStreamRecProto.UserAction.Builder keywordAction =
          CardStreamRecProto.UserAction.newBuilder();
      keywordAction.setAction(
          follow ? "attention" : "cancel");
      keywordAction.setDomain("cardstream_content");
      keywordAction.setKeyWord(info.keyword);
      // The key id is only set when present; the keyword text is always sent.
      if (info.id != null) {
        keywordAction.setKeyId(info.id);
      }
      // Account names go only with follow actions; cancel actions carry keyword and id only.
      if (follow && info.accounts != null) {
        for (WxAccountInfo accountInfo : info.accounts) {
          keywordAction.addAccount(accountInfo.name);
        }
      }
      userData.addActionList(keywordAction.build());
    }

    userData.setWwid(wwid);
    return apiClient.uploadUserData(userData.build()).subscribeOn(Schedulers.io());
  }

  /**
   * Updates the local follow flags of every account under each topic to match the topic's new
   * state, once the server has accepted the change.
   */
  private void setAccountsFollow(List<KeywordInfo> keywords, boolean follow) {
    for (KeywordInfo info : keywords) {
      if (info.accounts != null) {
        for (WxAccountInfo accountInfo : info.accounts) {
          accountInfo.isFollow = follow;
        }
      }
    }
  }

  /***
   * 构造话题排序的请求对象，仅在排序有变化时
   */
  private Observable<BindResult> buildSortRequest() {
    // No request is sent with no followed topics or when no drag happened since the last
    // successful applyChanges; a null result stands for that case.
    if (followedKeywords.size() == 0 || !orderChanged) {
      return Observable.just((BindResult) null);
    }

    String wwid = AccountSession.getWwid();
    ContentRecProto.SortRenameBar.Builder builder = ContentRecProto.SortRenameBar.newBuilder();
    for (int i = 0; i < followedKeywords.size(); i++) {
      KeywordInfo info = followedKeywords.get(i);
      ContentRecProto.KeywordOrder.Builder order = ContentRecProto.KeywordOrder.newBuilder();
      order.setKeyId(info.id);
      order.setKeyWord(info.keyword);
      // The order index is the list index, so the first followed topic gets 0.
      order.setOrderIndex(i);
      builder.addOrders(order);
    }
    builder.setWwid(wwid);
    return apiClient.uploadTopicOrder(builder.build()).subscribeOn(Schedulers.io());
  }

  /**
   * Appends the topic to the end of the target list and removes it from the other; a topic just
   * followed therefore lands last in the followed order.
   */
  private void moveKeyword(KeywordInfo info, boolean follow) {
    if (follow) {
      followedKeywords.add(info);
      unfollowedKeywords.remove(info);
    } else {
      followedKeywords.remove(info);
      unfollowedKeywords.add(info);
    }
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    getMenuInflater().inflate(R.menu.menu_topic_item, menu);
    MenuItem item = menu.getItem(0);
    // The first menu item's title depends on the section captured in onLongClick.
    item.setTitle(contextItemFollowed ? R.string.remove_account : R.string.add_wx_accounts);
    // Scrolling is re-enabled in onContextMenuClosed.
    layoutManager.setScrollEnabled(false);
  }

  @Override
  public void onContextMenuClosed(Menu menu) {
    super.onContextMenuClosed(menu);
    layoutManager.setScrollEnabled(true);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // Recomputes the section from the current list sizes; if a reload or move since the long press
    // shifted the row into the other section, the choice is dropped.
    boolean followed = (contextPosition > 0 && contextPosition <= followedKeywords.size());
    if (followed != contextItemFollowed) {
      return false; // context menu item changed
    }
    if (item.getItemId() == R.id.item_action) {
      if (followed) {
        int position = contextPosition - 1; // -1 for title row
        // Guards against a stale position, including -1 when the holder had no adapter position,
        // for example when the lists shrank after the menu opened.
        if (position < 0 || position >= followedKeywords.size()) {
          return false;
        }
        moveKeyword(followedKeywords.get(position), false);
      } else {
        // With 3 followed topics, position 5 maps to index 0 of the not-followed list.
        int position = contextPosition - followedKeywords.size() - 2; // -2 for both title rows
        if (position < 0 || position >= unfollowedKeywords.size()) {
          return false;
        }
        moveKeyword(unfollowedKeywords.get(position), true);
      }
      applyChanges();
      return true;
    }
    return false;
  }

  /**
   * Uploads the whole current state at once: a cancel for every not-followed topic, a follow for
   * every followed topic, and the order if it changed.
   */
  private void applyChanges() {
    Observable.zip(
            uploadKeywordActions(unfollowedKeywords, false),
            uploadKeywordActions(followedKeywords, true),
            buildSortRequest(),
            (cancelResult, followResult, sortResult) -> {
              boolean ok = true;
              ok &= cancelResult != null ? cancelResult.isSuccess() : true;
              ok &= followResult != null ? followResult.isSuccess() : true;
              ok &= sortResult != null ? sortResult.isSuccess() : true;
              return ok;
            })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onChangesApplied, this::onApplyError);
  }

  /**
   * On success, clears the drag flag, syncs account follow flags, reloads from the server and
   * broadcasts action.REFRESH_NEWS; otherwise the local lists keep the move while the toast shows.
   */
  private void onChangesApplied(Boolean ok) {
    dismissLoading();
    if (ok) {
      orderChanged = false;
      setAccountsFollow(followedKeywords, true);
      setAccountsFollow(unfollowedKeywords, false);
      loadTopics();
      Intent intent = new Intent("action.REFRESH_NEWS");
      LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    } else {
      showServerError2();
    }
  }

  private void onApplyError(Throwable error) {
    showServerError2();
  }

  /**
   * Flattens both lists and the two header rows into one adapter, reading the activity's lists
   * directly.
   */
  class TopicAdapter extends DragSortAdapter {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      bindRow((DragSortViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
        @NonNull ViewGroup parent, int viewType) {
      return createTopicViewHolder(parent, viewType);
    }

    @Override
    public void onItemDismiss(int position) {
    }

    @Override
    public int getFollowedCount() {
      return followedKeywords.size();
    }

    @NonNull
    public TopicViewHolder createTopicViewHolder(@NonNull ViewGroup parent, int viewType) {
      // View type 0 covers both header rows and uses the header layout; every topic row uses the
      // manage layout.
      if (viewType == 0) {
        return new TopicViewHolder(
            LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.row_topic_header, parent, false));
      } else {
        return new TopicViewHolder(
            LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.row_topic_manage, parent, false));
      }
    }

    /**
     * Header rows only get their title; topic rows get an action icon, click handlers and either
     * account images or a default icon.
     */
    public void bindRow(@NonNull DragSortViewHolder holder, int position) {
      TopicViewHolder vh = (TopicViewHolder) holder;
      int viewType = getItemViewType(position);
      if (viewType == 0) {
        vh.titleView.setText(
            isTitleRow(position) ? R.string.topic_cared : R.string.topic_not_care);
        return;
      }
      boolean followed = isFollowedRow(position);
      Drawable action =
          getResources().getDrawable(followed ? R.drawable.ic_group_manager : R.drawable.ic_group_add);
      vh.actionView.setImageDrawable(action);

      KeywordInfo info;

      // With 3 followed topics, position 2 reads followed index 1 and position 6 reads
      // not-followed index 1.
      int followedCount = followedKeywords.size();
      if (!followed) {
        info = unfollowedKeywords.get(position - followedCount - 2);
      } else {
        info = followedKeywords.get(position - 1); //-1 for title row
      }

      // Not-followed rows follow on tapping the icon; followed rows start a drag when the icon is
      // pressed, and the listeners that don't apply are cleared because holders are reused.
      if (!followed) {
        vh.actionView.setOnClickListener(v -> onAddClick(info, v));
        vh.actionView.setOnTouchListener(null);
      } else {
        vh.actionView.setOnClickListener(null);
        vh.actionView.setOnTouchListener((v, event) -> onDragTouch(vh, v, event));
      }
      vh.itemView.setOnLongClickListener(v -> onLongClick(vh, v));

      if (info.accounts != null && info.accounts.size() > 0) {
        String[] urls = new String[info.accounts.size()];
        // The array has one slot per account, but at most the first four image URLs are filled in.
        for (int i = 0; i < Math.min(4, info.accounts.size()); i++) {
          urls[i] = info.accounts.get(i).image;
        }
        vh.iconView.setDrawablesUrl(urls);
        vh.titleView.setText(info.keyword);
      } else {
        vh.titleView.setText(info.keyword);
        vh.iconView.clearDrawablesUrls();
        vh.iconView.setDefault(R.drawable.ic_group_default);
      }

      // Tapping anywhere on the row opens the topic's detail screen.
      vh.itemView.setOnClickListener(v -> onItemClick(info, v));
    }

    private void onAddClick(KeywordInfo info, View v) {
      moveKeyword(info, true);
      applyChanges();
    }

    private boolean onDragTouch(TopicViewHolder vh, View view, MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        startDrag(vh);
      }
      // Returning false leaves the touch unconsumed, so other handlers on the view still receive
      // it.
      return false;
    }

    private boolean onLongClick(TopicViewHolder vh, View v) {
      // Saved before the menu is built, since onCreateContextMenu reads contextItemFollowed to set
      // its title.
      contextPosition = vh.getAdapterPosition();
      contextItemFollowed = isFollowedRow(contextPosition);
      // Returning false leaves the long press unconsumed, so the context menu can still open.
      return false;
    }

    private void onItemClick(KeywordInfo info, View v) {
      Intent intent = new Intent(TopicListActivity.this, TopicInfoActivity.class);
      intent.putExtra("params", info);
      startActivity(intent);

      Tracker.event()
          .tag("interest")
          .click()
          .button("topic_click")
          .page("interest_topic_setting")
          .category(info.keyword)
          .track();
    }

    @Override
    public int getSectionCount() {
      return 1;
    }

    @Override
    public int getItemCount() {
      // The two extra rows are the headers; with no topics at all the list still shows both
      // headers.
      return followedKeywords.size() + unfollowedKeywords.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
      if (isTitleRow(position) || isDividerRow(position)) {
        return 0;
      } else {
        return 1;
      }
    }

    private boolean isDividerRow(int position) {
      // With 3 followed topics the second header sits at position 4.
      return position == followedKeywords.size() + 1;
    }

    private boolean isFollowedRow(int position) {
      // Positions from 1 to the followed count, for example 1 to 3 with 3 followed topics; headers
      // and not-followed rows give false.
      return position > 0 && position <= followedKeywords.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
      // A move onto the same position is rejected with no swap and no upload.
      if (fromPosition == toPosition) {
        return false;
      }

      swapKeywords(fromPosition, toPosition);
      orderChanged = true;
      // An order upload is started on every drag step, and each new one replaces the subscription
      // kept for onDestroy.
      syncSortOrder();
      return true;
    }

    private boolean isTitleRow(int position) {
      return position == 0;
    }
  }
}

/*
 * Shows a three-column grid of recommended topics for the current account and lets the user follow
 * or unfollow each topic. Topics are fetched on an IO thread, delivered on the main thread and
 * parsed into keywordInfos, the one list that the adapter, item decoration, follow receiver,
 * action button and finish() all read. A follow tap uploads a user action and, on success, marks
 * every account of that topic. A local "action.FOLLOW_TOPIC" broadcast changes a single account.
 * While any account is followed, the action button is enabled and closing the screen broadcasts a
 * news refresh.
 */
package com.torsazo.assistant.ui.cardstream;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.assistant.proto.CardStreamRecProto;
import com.torsazo.assistant.proto.ContentRecProto;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.cardstream.bean.KeywordInfo;
import com.torsazo.assistant.ui.cardstream.bean.WxAccountInfo;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.AccountSession;
import mms.BaseViewHolder;
import mms.BindResult;
import mms.CardStreamClient;
import com.bumptech.glide.Glide;
import mms.Logger;
import mms.Tracker;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NewsRecommendActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Rebuilt in place by parseTopics rather than replaced, so the adapter and decoration, which
   * index it by position, always see the same instance.
   */
  private List<KeywordInfo> keywordInfos = new ArrayList<>();
  private CardStreamClient cardStreamClient = new CardStreamClient();
  private NewsTopicAdapter topicAdapter;
  private Button actionButton;
  /**
   * Holds the topic-load subscription; cleared in onDestroy so a late result does not reach the
   * destroyed activity's views.
   */
  private CompositeSubscription subscriptions = new CompositeSubscription();

  /**
   * Looks up the topic by keyword, then the account by id inside that topic. Only the first topic
   * with a matching keyword is examined, and a topic with null accounts ends the search.
   */
  private BroadcastReceiver followReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (!"action.FOLLOW_TOPIC".equals(action)) {
        return;
      }

      String keyword = intent.getStringExtra("keyword");
      String account = intent.getStringExtra("account_id");
      // A broadcast without this extra counts as an unfollow.
      boolean isFollow = intent.getBooleanExtra("params", false);
      for (KeywordInfo keywordInfo : keywordInfos) {
        if (!keywordInfo.keyword.equals(keyword)) {
          continue;
        }
        if (keywordInfo.accounts == null) {
          break;
        }

        for (WxAccountInfo info : keywordInfo.accounts) {
          if (info.id.equals(account)) {
            info.isFollow = isFollow;
            // The whole list is redrawn because the loop does not track the matching topic's
            // adapter position.
            topicAdapter.notifyDataSetChanged();
            break;
          }
        }
        break;
      }
      // Runs even when nothing matched, so the button always reflects the current list.
      updateActionButton();
    }
  };

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The span of 3 must match the "3" used by NewsItemDecoration to find columns and rows.
    GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
    RecyclerView listView = (RecyclerView) findViewById(R.id.list);
    listView.setLayoutManager(layoutManager);
    listView.setHasFixedSize(true);
    listView.addItemDecoration(new NewsItemDecoration());
    topicAdapter = new NewsTopicAdapter();
    listView.setAdapter(topicAdapter);

    findViewById(R.id.close).setOnClickListener(this);
    actionButton = (Button) findViewById(R.id.action);
    actionButton.setOnClickListener(this);
    // With the list still empty this disables the button until followed accounts appear.
    updateActionButton();

    IntentFilter intentFilter = new IntentFilter("action.FOLLOW_TOPIC");
    // Paired with the unregister call in onDestroy.
    LocalBroadcastManager.getInstance(this).registerReceiver(followReceiver, intentFilter);

    showLoading();
    NewsRecommendActivity that = this;
    subscriptions.add(cardStreamClient
        .getTopics(AccountSession.getWwid())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(keywordMetaList -> that.onTopicsLoaded(keywordMetaList),
           throwable -> that.onTopicsError(throwable)));
  }

  /**
   * A null or empty response keeps whatever keywordInfos already holds; the grid and button are
   * refreshed either way.
   */
  private void onTopicsLoaded(ContentRecProto.KeywordMetaList keywordMetaList) {
    dismissLoading();
    if (keywordMetaList != null && keywordMetaList.getKeywordContentsCount() > 0) {
      parseTopics(keywordMetaList);
    }
    topicAdapter.notifyDataSetChanged();
    updateActionButton();
  }

  /**
   * Only logs, so the grid stays as it was and the button keeps its state.
   */
  private void onTopicsError(Throwable tr) {
    dismissLoading();
    Logger.logFormat("NewsRecommendActivity", "error getTopics.", tr);
  }

  /**
   * Enables the button as soon as any account in any topic is followed, otherwise disables it.
   * Topics whose accounts are null are skipped.
   */
  private void updateActionButton() {
    for (KeywordInfo info : keywordInfos) {
      if (info.accounts == null) {
        continue;
      }
      for (WxAccountInfo accountInfo : info.accounts) {
        if (accountInfo.isFollow) {
          actionButton.setEnabled(true);
          return;
        }
      }
    }
    actionButton.setEnabled(false);
  }

  /**
   * A topic with no accounts keeps accounts as null rather than an empty list, which is why every
   * reader checks for null. Each account copies its topic's keyword and id.
   */
  private void parseTopics(ContentRecProto.KeywordMetaList list) {
    keywordInfos.clear();

    for (ContentRecProto.KeywordAccounts accounts : list.getKeywordContentsList()) {
      KeywordInfo keywordInfo = new KeywordInfo();
      keywordInfo.id = accounts.getKid();
      keywordInfo.keyword = accounts.getKeyword();
      keywordInfo.image = accounts.getTopicImage();

      if (accounts.getAcountsCount() > 0) {
        List<WxAccountInfo> infoList = new ArrayList<>();
        for (ContentRecProto.WeChatAccountInfo accountInfo : accounts.getAcountsList()) {
          WxAccountInfo info = new WxAccountInfo();
          info.id = accountInfo.getAccountId();
          info.name = accountInfo.getAccountName();
          info.introduction = accountInfo.getIntroduction();
          info.image = accountInfo.getImage();
          info.keyword = keywordInfo.keyword;
          info.kid = keywordInfo.id;
          infoList.add(info);
        }
        keywordInfo.accounts = infoList;
      }
      keywordInfos.add(keywordInfo);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(followReceiver);
    subscriptions.clear();
  }

  @Override
  public void finish() {
    // Same scan as updateActionButton. The refresh broadcast is sent only if at least one account
    // is followed.
    boolean isFollow = false;
    for (KeywordInfo info : keywordInfos) {
      if (info.accounts == null) {
        continue;
      }
      for (WxAccountInfo account : info.accounts) {
        if (account.isFollow) {
          isFollow = true;
          break;
        }
      }
      if (isFollow) {
        break;
      }
    }

    if (isFollow) {
      Intent intent = new Intent("action.REFRESH_NEWS");
      LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    super.finish();
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();

    switch (id) {
      case R.id.close: {
        finish();
        break;
      }
      case R.id.action: {
        // Broadcasts this action first. finish() may then also send the refresh broadcast.
        Intent intent = new Intent("action_interests_group_added");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
        break;
      }
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_news_recommend;
  }

  @Override
  public String getPageName() {
    return "interest";
  }

  @Override
  public String getPageId() {
    // The icon-click tracking event uses this same page id.
    return "interest_guide";
  }

  static class NewsItemHolder extends BaseViewHolder {
    ImageView iconView;
    TextView typeView;
    TextView accountsView;
    LinearLayout focusView;
    TextView actionView;
    ImageView plusView;

    NewsItemHolder(View itemView) {
      super(itemView);

      // The icon id is taken from com.torsazo.log.R, while the other ids come from the app's R.
      iconView = (ImageView) itemView.findViewById(com.torsazo.log.R.id.icon);
      typeView = (TextView) itemView.findViewById(R.id.type);
      accountsView = (TextView) itemView.findViewById(R.id.accounts);
      focusView = (LinearLayout) itemView.findViewById(R.id.focus);
      actionView = (TextView) itemView.findViewById(R.id.action);
      plusView = (ImageView) itemView.findViewById(R.id.plus);
    }
  }

  /**
   * Reads keywordInfos directly, so callers must notify it after changing that list.
   */
  class NewsTopicAdapter extends RecyclerView.Adapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindHolder((NewsItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createHolder(parent, viewType);
    }

    public NewsItemHolder
    createHolder(ViewGroup parent, int viewType) {
      // Inflated with attachToRoot false because the RecyclerView attaches the item view itself.
      View newsItemView =
          LayoutInflater.from(NewsRecommendActivity.this.getApplicationContext()).inflate(
              R.layout.row_news_recommend, parent, false);
      NewsItemHolder holder = new NewsItemHolder(newsItemView);
      return holder;
    }

    public void bindHolder(final NewsItemHolder holder, int position) {
      KeywordInfo info = keywordInfos.get(position);
      Glide.with(NewsRecommendActivity.this.getApplicationContext())
          .load(info.image)
          .asBitmap()
          .into(holder.iconView);
      holder.typeView.setText(info.keyword);
      holder.accountsView.setText(
          NewsRecommendActivity.this.getString(R.string.wechat_account_number,
                                               info.accounts != null ? info.accounts.size() : 0));

      final boolean isFollow = info.isFollow();
      updateFollowView(holder, isFollow);
      // Listeners are set again on each bind so a recycled holder acts on the topic it now shows.
      holder.focusView.setOnClickListener(view -> onFollowClick(info, holder, view));
      holder.iconView.setOnClickListener(view -> onIconClick(info, view));
    }

    private void onFollowClick(KeywordInfo info,
                               NewsItemHolder holder,
                               View view) {
      // The target state is the opposite of the topic's current state. The view changes only after
      // the upload succeeds.
      boolean isFollow = !info.isFollow();

      sendFollowAction(info, isFollow, holder);
    }

    private void onIconClick(KeywordInfo info,
                             View view) {
      NewsRecommendActivity.this.openTopicPage(info);
      Tracker.getInstance()
          .event("interest")
          .click()
          .button("topic_icon")
          .page("interest_guide")
          .track();
    }

    @Override
    public int getItemCount() {
      return keywordInfos.size();
    }

    /**
     * Builds one UserAction for the topic's keyword and id. Following sends "attention" with every
     * account name. Unfollowing sends "cancel" without account names.
     */
    private void
    sendFollowAction(final KeywordInfo info,
                     final boolean isFollow,
                     final NewsItemHolder holder) {
      String wwid = AccountSession.getWwid();

      CardStreamRecProto.UserUploadData.Builder data =
          CardStreamRecProto.UserUploadData.newBuilder();
      CardStreamRecProto.UserAction.Builder action = CardStreamRecProto.UserAction.newBuilder();
      action.setAction(isFollow ? "attention" : "cancel");
      action.setDomain("cardstream_content");
      action.setKeyWord(info.keyword);
      action.setKeyId(info.id);
      if (info.accounts != null && isFollow) {
        for (WxAccountInfo account : info.accounts) {
          action.addAccount(account.name);
        }
      }

      data.setWwid(wwid);
      data.addActionList(action.build());

      NewsTopicAdapter that = this;
      // Results arrive on the main thread, so applyFollowResult and onActionError can update views
      // and show a toast directly.
      NewsRecommendActivity.this
          .cardStreamClient
          .uploadUserData(data.build())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(bindResult -> that.applyFollowResult(info, isFollow, holder, bindResult),
              throwable -> that.onActionError(throwable));
    }

    /**
     * Sets all of the topic's accounts to the same state, unlike the receiver, which changes one
     * account. It then redraws from info.isFollow().
     */
    private void applyFollowResult(KeywordInfo info, boolean isFollow,
                           NewsItemHolder holder, BindResult bindResult) {
      if (info.accounts != null) {
        for (WxAccountInfo account : info.accounts) {
          account.isFollow = isFollow;
        }
      }
      final boolean isFollowNow = info.isFollow();
      updateFollowView(holder, isFollowNow);
    }

    /**
     * On failure no follow state changes; only a short error toast is shown.
     */
    private void onActionError(Throwable throwable) {
      Toast.makeText(NewsRecommendActivity.this.getApplicationContext(), R.string.server_error,
          Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Uses small spacing on every side, and the larger size on the grid's outer edges.
   */
  class NewsItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
        RecyclerView.State state) {
      super.getItemOffsets(outRect, view, parent, state);

      outRect.left = getResources().getDimensionPixelOffset(R.dimen.card_decoration_s);
      outRect.right = getResources().getDimensionPixelOffset(R.dimen.card_decoration_s);
      outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.card_decoration_s);
      outRect.top = getResources().getDimensionPixelOffset(R.dimen.card_decoration_s);

      final int position = parent.getChildAdapterPosition(view);
      // Integer division puts positions 0 to 2 in the first row, which gets the large top gap.
      if (position / 3 == 0) {
        outRect.top = getResources().getDimensionPixelOffset(R.dimen.card_decoration_l);
      }

      // Column 0 gets the large left gap, and column 2 gets the large right gap.
      if (parent.getChildAdapterPosition(view) % 3 == 0) {
        outRect.left = getResources().getDimensionPixelOffset(R.dimen.card_decoration_l);
      }

      if (parent.getChildAdapterPosition(view) % 3 == 2) {
        outRect.right = getResources().getDimensionPixelOffset(R.dimen.card_decoration_l);
      }

      // Items in the last row get extra bottom space so they are not covered by the button.
      int lastLine = keywordInfos.size() % 3;
      // lastLine is how many items sit in the last row. For 7 items, 7 % 3 = 1, so only position 6
      // qualifies (7 - 6 - 1 = 0 < 1). For 6 items the remainder 0 becomes 3, and positions 3 to 5
      // qualify. For 0 items lastLine stays 0.
      lastLine = (lastLine == 0 && keywordInfos.size() > 0) ? 3 : lastLine;
      if (keywordInfos.size() - parent.getChildAdapterPosition(view) - 1 < lastLine) {
        outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.card_interest_item_height);
      }
    }
  }

  private void openTopicPage(KeywordInfo info) {
    Intent intent = new Intent(this, TopicInfoActivity.class);
    // The whole KeywordInfo, including its accounts, goes to the topic page under "params".
    intent.putExtra("params", info);
    startActivity(intent);
  }

  /**
   * Followed shows gray text, hides the plus icon and selects the focus view. Unfollowed shows
   * white text with the plus icon. It also re-checks the action button, since each redraw may
   * follow a state change.
   */
  private void updateFollowView(NewsItemHolder holder, boolean isFollow) {
    holder.actionView.setTextColor(isFollow
        ? ContextCompat.getColor(getBaseContext(), R.color.card_artist_text_gray)
        : ContextCompat.getColor(getBaseContext(), R.color.white));
    holder.actionView.setText(
        isFollow ? getString(R.string.card_focus_already) : getString(R.string.card_focus));
    holder.plusView.setVisibility(isFollow ? View.GONE : View.VISIBLE);
    holder.focusView.setSelected(isFollow);
    updateActionButton();
  }
}

/*
 * Shows a pull-to-refresh list of news articles and lets the user send a per-article action from a
 * "more" dialog. Callers push an initial list and a search key through updateNews. Pulls call
 * loadContent, which sends a content request off the main thread and merges the response into
 * newsList on the main thread. newsList is the one store that NewsAdapter reads for counts, view
 * types and binding, so changes to it are followed by notifyDataSetChanged. A successful action
 * removes that article and may page in more.
 */
package com.torsazo.assistant.ui.cardstream;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.assistant.community.widget.NonCrashLinearLayoutManager;
import com.torsazo.assistant.proto.ContentRecProto;
import com.torsazo.assistant.ui.cardstream.bean.NewsInfo;
import com.torsazo.assistant.ui.widget.MultiSelectionDialog;
import com.torsazo.assistant.ui.widget.pulltorefresh.CustomHeaderRecyclerView;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mms.AccountSession;
import mms.ActionRequest;
import mms.BaseFragment;
import mms.BindResult;
import mms.DataHelper;
import mms.DateUtils2;
import mms.ListDecoration;
import mms.Logger;
import mms.ReadStatus;
import com.bumptech.glide.Glide;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NewsFragment extends BaseFragment
    implements CustomHeaderRecyclerView.OnRefreshListener,
        CustomHeaderRecyclerView.OnLoadMoreListener {
  private static final String TAG = "NewsFragment";

  /**
   * Argument key for the more-button flag, read back in onCreate.
   */
  private static final String PARAMS_KEY_MORE_BUTTON = "params";

  private static final String PARAMS_KEY_EMPTY = "result";

  private CustomHeaderRecyclerView listView;

  private View emptyView;

  /**
   * Flags are kept here so that setters called before onViewCreated still take effect when the
   * list view is built.
   */
  private boolean pullLoadEnabled;

  private boolean pullRefreshEnabled;

  private boolean showMoreButton;

  private NewsAdapter adapter;

  private boolean showEmptyWhenNoData;

  /**
   * Key id and keyword from the last updateNews; both are sent with every content request, as
   * empty strings when null.
   */
  private String keyid;

  private String keyword;

  private CompositeSubscription subscriptions;

  private DataHelper dataHelper = new DataHelper();

  /**
   * Page asked for by load-more. A refresh resets it to 0, and it only advances when a load-more
   * page added new items.
   */
  private int pageIndex;

  /**
   * Backing list for the adapter: replaced by updateNews and by a non-empty refresh, appended by
   * load-more, shrunk by removeNewsItem.
   */
  private List<NewsInfo> newsList = new ArrayList<>();

  /**
   * The flags travel in the fragment arguments and are read back in onCreate.
   */
  public static NewsFragment newInstance(boolean showMoreButton, boolean showEmptyWhenNoData) {
    NewsFragment fragment = new NewsFragment();
    Bundle params = new Bundle();
    params.putBoolean(PARAMS_KEY_MORE_BUTTON, showMoreButton);
    params.putBoolean(PARAMS_KEY_EMPTY, showEmptyWhenNoData);
    fragment.setArguments(params);
    return fragment;
  }

  /**
   * Replaces the list with no key or keyword, and with hasMore false.
   */
  public void setNewsList(List<NewsInfo> newsList) {
    updateNews(null, null, newsList, false);
  }

  /**
   * The items are copied into newsList, and a null list is treated like an empty one. Views are
   * only touched once the adapter exists; before that, onViewCreated picks visibility from the
   * stored list.
   */
  public void updateNews(String id, String keyword, List<NewsInfo> newsList, boolean hasMore) {
    this.keyid = id;
    this.keyword = keyword;
    this.newsList.clear();
    if (newsList != null) {
      this.newsList.addAll(newsList);
    }
    if (adapter != null) {
      adapter.notifyDataSetChanged();
      if (showEmptyWhenNoData && (newsList == null || newsList.isEmpty())) {
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
      } else {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // Whenever data is shown, load-more is turned on here, whatever the pullLoadEnabled flag
        // holds.
        listView.setPullLoadEnable(true);
        listView.setHasMore(hasMore);
      }
    }
  }

  public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
    this.pullRefreshEnabled = pullRefreshEnabled;
    if (listView != null) {
      listView.setPullRefreshEnable(pullRefreshEnabled);
    }
  }

  public void setShowMoreButton(boolean showMoreButton) {
    this.showMoreButton = showMoreButton;
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  public void setPullLoadEnabled(boolean pullLoadEnabled) {
    this.pullLoadEnabled = pullLoadEnabled;
    if (listView != null) {
      listView.setPullLoadEnable(pullLoadEnabled);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle params = getArguments();
    if (params != null) {
      showMoreButton = params.getBoolean(PARAMS_KEY_MORE_BUTTON);
      showEmptyWhenNoData = params.getBoolean(PARAMS_KEY_EMPTY);
    }

    // Content requests are added to this set, and it is cleared in onDestroy.
    subscriptions = new CompositeSubscription();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    emptyView = view.findViewById(R.id.layout_empty);
    listView = (CustomHeaderRecyclerView) view.findViewById(R.id.list);
    listView.addItemDecoration(new ListDecoration(getActivity()));
    listView.setLayoutManager(new NonCrashLinearLayoutManager(getActivity()));
    listView.setHasFixedSize(true);
    adapter = new NewsAdapter();
    listView.setAdapter(adapter);
    listView.setPullLoadEnable(pullLoadEnabled);
    listView.setPullRefreshEnable(pullRefreshEnabled);
    listView.setOnRefreshListener(this);
    listView.setOnLoadMoreListener(this);

    // The initial visibility depends on the flag and on items already stored by an earlier
    // updateNews.
    if (showEmptyWhenNoData && newsList.isEmpty()) {
      emptyView.setVisibility(View.VISIBLE);
      listView.setVisibility(View.GONE);
    } else {
      emptyView.setVisibility(View.GONE);
      listView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onRefresh() {
    loadContent(false);
  }

  @Override
  public void onLoadMore() {
    loadContent(true);
  }

  private void loadContent(final boolean loadMore) {
    // Refresh always asks for page 0. Load-more asks for the current page, and 0 becomes 1. For
    // example, the first load-more asks for page 1; if new items arrive, pageIndex becomes 2 for
    // the next one.
    pageIndex = loadMore ? (pageIndex == 0 ? 1 : pageIndex) : 0;

    final String wwid = AccountSession.getWwid();

    ContentRecProto.ContentRecRequest.Builder builder =
        ContentRecProto.ContentRecRequest.newBuilder();
    builder.setKeyid(keyid == null ? "" : keyid);
    builder.setKeyword(keyword == null ? "" : keyword);
    builder.setClientType("android_vpa");
    builder.setType("both");
    builder.setPageIndex(pageIndex);
    builder.setTypeOfContent("news");
    builder.setWwid(wwid);
    // Results are handled on the main thread because handleContentResponse changes newsList and
    // views. A load-more error only stops the footer, while a refresh error shows a network tip.
    subscriptions.add(
        dataHelper
            .fetch(builder.build())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                resp -> handleContentResponse(loadMore, resp),
                throwable -> {
                  if (loadMore) {
                    Logger.error(TAG, "error getContentList", throwable);
                    listView.stopLoadMore();
                  } else {
                    onLoadError(throwable);
                  }
                }));
  }

  private void handleContentResponse(final boolean loadMore, ContentRecProto.ContentResp resp) {
    // Returns when the activity is gone, so no view is touched afterwards; in that case the
    // refresh or load indicator is not stopped.
    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
      return;
    }

    // Snapshot of the list before merging, which countNewItems compares with the merged result.
    List<NewsInfo> list = new ArrayList<>(newsList);
    boolean hasMore = false;

    // A null or empty response leaves newsList unchanged, even on a refresh.
    if (resp != null && resp.getNewsContentCount() > 0) {
      if (!loadMore) {
        newsList.clear();
      }

      // Items already in the list, as judged by NewsInfo equality, are skipped. hasMore becomes
      // true only when at least one item is added. For example, a load-more page of 10 items that
      // are all already shown leaves hasMore false and pageIndex unchanged.
      for (ContentRecProto.TencentNewsContent newsContent : resp.getNewsContentList()) {
        NewsInfo newsInfo = NewsInfo.from(newsContent);
        if (!newsList.contains(newsInfo)) {
          newsList.add(NewsInfo.from(newsContent));
          hasMore = true;
        }
      }
      if (loadMore && hasMore) {
        pageIndex++;
      }
    }
    // Load-more stays enabled only while something is listed.
    listView.setPullLoadEnable(!newsList.isEmpty());
    adapter.notifyDataSetChanged();
    if (!loadMore) {
      // The count decides between the "updated" tip and the "already latest" tip.
      int newItemCount = countNewItems(list);
      String refreshTips =
          newItemCount > 0
              ? getString(R.string.update_articles)
              : getString(R.string.already_latest_articles);
      listView.setRefreshTips(refreshTips);
      listView.stopRefresh();
      // After a refresh the footer always allows more.
      listView.setHasMore(true);
    } else {
      listView.setHasMore(hasMore);
      listView.stopLoadMore();
    }
  }

  private void onLoadError(Throwable throwable) {
    Logger.error(TAG, "error getContentList", throwable);
    listView.setRefreshTips(getString(R.string.refresh_network_error));
    listView.stopRefresh();
  }

  /**
   * Counts the entries of oldList that are no longer in newsList after the merge. It returns 0
   * when either list is empty. For example, old [A,B,C] and new [B,C,D] give 1.
   */
  private int countNewItems(List<NewsInfo> oldList) {
    int count = 0;
    if (oldList == null || oldList.isEmpty() || newsList.isEmpty()) {
      return count;
    }

    for (NewsInfo newsInfo : oldList) {
      if (!newsList.contains(newsInfo)) {
        count++;
      }
    }

    return count;
  }

  private void showActionDialog(final NewsInfo item) {
    // Nothing is shown when the article has no actions.
    if (item.actionMap == null || item.actionMap.isEmpty()) {
      return;
    }

    // The dialog lists the action labels, which are the map values; sendAction maps the chosen
    // label back to its key.
    final ArrayList<String> items = new ArrayList<>(item.actionMap.values());
    new MultiSelectionDialog(
            getActivity(), items, (dlg, which, extra) -> sendAction(item, dlg, which, extra))
        .show();
  }

  /**
   * The dialog is dismissed first. The request carries one action item holding the key and the
   * article id, and the article is removed only after a successful result.
   */
  private void sendAction(NewsInfo item, Dialog dialog, int which, String extra) {
    dialog.dismiss();
    final String actionKey = findKeyByValue(item.actionMap, extra);
    if (TextUtils.isEmpty(actionKey)) {
      return;
    }

    ActionRequest request = new ActionRequest();
    ActionRequest.ActionItem action;
    request.wwid = AccountSession.getWwid();
    request.service = "vpa_cardstream";
    List<ActionRequest.ActionItem> actions = new ArrayList<>();
    action = new ActionRequest.ActionItem();
    action.value = actionKey;
    action.source = "cardstream_content";
    action.type = "article";
    action.timestamp = System.currentTimeMillis();
    action.id = item.id;
    action.extra = "";
    actions.add(action);
    request.content = actions;
    dataHelper
        .send(request)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            result -> onActionSent(actionKey, item, result),
            error -> {
              onActionError(error);
            });
  }

  private void onActionSent(String action, NewsInfo newsInfo, BindResult result) {
    if (result != null && result.isSuccess()) {
      Logger.info(TAG, "success send a action %s", action);
      removeNewsItem(newsInfo);
    }
  }

  private static void onActionError(Throwable error) {
    Logger.error(TAG, "error send action.", error);
  }

  /**
   * Returns the first key whose value equals the label, in HashMap iteration order, or null when
   * none matches. With duplicate labels the key depends on that order.
   */
  private String findKeyByValue(HashMap<String, String> actionMap, @NonNull String value) {
    String key = null;
    for (Map.Entry<String, String> entry : actionMap.entrySet()) {
      if (value.equals(entry.getValue())) {
        key = entry.getKey();
        break;
      }
    }

    return key;
  }

  private void removeNewsItem(NewsInfo newsInfo) {
    // The index is taken before removal, so the check below counts the items that were after it.
    int index = newsList.indexOf(newsInfo);
    if (newsList.contains(newsInfo)) {
      newsList.remove(newsInfo);
    }
    // Load more when few items are left after the removed one
    if (index > -1 && newsList.size() - index <= 5) {
      loadContent(true);
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unsubscribes pending content requests so their handlers no longer run for this fragment.
    subscriptions.clear();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_news;
  }

  /**
   * Reads newsList directly, so its count, types and rows follow the fragment's current list.
   */
  class NewsAdapter extends RecyclerView.Adapter {
    private NewsAdapter() {}

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindItem((ArticleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
      // The item's own type becomes the view type, which picks the row layout in
      // createItemViewHolder.
      return newsList.get(position).type;
    }

    public ArticleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
      int layout = R.layout.row_news_article;
      // The layout for each row comes from its own item type, passed in as viewType.
      if (viewType == 0) {
        layout = R.layout.row_account_article;
      }
      return new ArticleViewHolder(
          LayoutInflater.from(getActivity()).inflate(layout, parent, false));
    }

    @SuppressLint("SetTextI18n")
    public void bindItem(final ArticleViewHolder holder, int position) {
      final NewsInfo item = newsList.get(position);
      final String wwid = AccountSession.getWwid();

      // Type 1 rows grey out read titles and join the account name and the date in the time field.
      // Other rows put the account name in the source field instead.
      if (item.type == 1) {
        holder.title.setText(item.title);
        holder.title.setTextColor(
            ReadStatus.isRead(item.id, wwid) ? 0xFF737373 : 0xFF000000);
        // Only the first image is loaded, if there is one; otherwise the thumbnail is hidden.
        String url = item.images != null && !item.images.isEmpty() ? item.images.get(0) : null;
        if (TextUtils.isEmpty(url)) {
          holder.thumbnail.setVisibility(View.GONE);
        } else {
          holder.thumbnail.setVisibility(View.VISIBLE);
          Glide.with(getActivity()).load(url).asBitmap().into(holder.thumbnail);
        }
        holder.time.setText(item.accountName + " " + DateUtils2.formatDate(item.pubTime));
      } else {
        holder.title.setText(item.title);
        holder.source.setText(item.accountName);
        String url = item.images != null && !item.images.isEmpty() ? item.images.get(0) : null;
        if (TextUtils.isEmpty(url)) {
          holder.thumbnail.setVisibility(View.GONE);
        } else {
          holder.thumbnail.setVisibility(View.VISIBLE);
          Glide.with(getActivity()).load(url).asBitmap().into(holder.thumbnail);
        }
        holder.time.setText(DateUtils2.formatDate(item.pubTime));
      }

      // Listeners are set again on every bind, so a recycled holder acts on its current item.
      holder.moreButton.setVisibility(showMoreButton ? View.VISIBLE : View.GONE);
      holder.moreButton.setOnClickListener(
          v -> onMoreClicked(item, v));
      holder.itemView.setOnClickListener(
          v -> onItemClicked(item, wwid, holder, v));
    }

    private void onMoreClicked(NewsInfo item, View v) {
      showActionDialog(item);
    }

    /**
     * Opens the article, marks it read, then rebinds that row so its title colour changes.
     */
    private void onItemClicked(NewsInfo item, String wwid, ArticleViewHolder holder, View v) {
      String pageTitle;
      if (item.type == 1) {
        pageTitle = getActivity().getString(R.string.tencent_news);
      } else {
        pageTitle = item.accountName;
      }

      NewsViewActivity.startNews(getActivity(), item.url, pageTitle, keyword, true, item);
      ReadStatus.markRead(item.id, wwid);
      notifyItemChanged(holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
      return newsList.size();
    }
  }

  /**
   * Views are looked up once per holder and reused on each bind.
   */
  static class ArticleViewHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView source;
    TextView title;
    TextView time;
    ImageView thumbnail;
    ImageButton moreButton;

    ArticleViewHolder(View itemView) {
      super(itemView);
      icon = (ImageView) itemView.findViewById(com.torsazo.log.R.id.icon);
      source = (TextView) itemView.findViewById(R.id.source);
      title = (TextView) itemView.findViewById(com.torsazo.log.R.id.title);
      time = (TextView) itemView.findViewById(com.torsazo.log.R.id.time);
      thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
      moreButton = (ImageButton) itemView.findViewById(R.id.more);
    }
  }
}

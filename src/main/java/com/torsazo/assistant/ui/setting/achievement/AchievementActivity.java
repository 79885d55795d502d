/*
 * Shows the signed-in user's achievements as a paged grid with three cells per row, and opens
 * AchievementDetailActivity for a chosen one. onCreate reads an optional target id or id list from
 * the intent, sizes the cells from the screen width and starts the first page request. Each
 * successful page is appended to the adapter's results and advances page, and load-more is
 * switched off once the loaded count equals the reported total. The intent extras and the
 * AchievementObserver callbacks both feed two kinds of pending navigation: targetId, used when
 * that item's cell is bound, and pendingIds, used after each page append. All requests go into one
 * CompositeSubscription, which onDestroy cancels.
 */
package com.torsazo.assistant.ui.setting.achievement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.proto.AchievementProto;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.widget.pulltorefresh.XRecyclerView;
import com.torsazo.baiding.R;
import com.sina.weibo.sdk.utils.UIUtils;

import java.util.ArrayList;

import mms.AccountUtils;
import mms.AchievementObserver;
import mms.BaseViewHolder;
import mms.CardConfigCallback;
import rx.subscriptions.CompositeSubscription;
import mms.DisplayUtils;
import mms.ErrorViewHelper;
import mms.EventTracker;
import com.bumptech.glide.Glide;
import mms.ListDividerDecoration;
import mms.LogUtils;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AchievementActivity
    extends BaseActivity
    implements XRecyclerView.OnRefreshListener, XRecyclerView.OnLoadMoreListener, AchievementObserver.Callback {

  @BindView(R.id.container) LinearLayout mContainer;
  @BindView(R.id.list) XRecyclerView mRecyclerView;
  @BindView(R.id.title_tv) TextView mTitleTv;

  /**
   * Source of the paged achievement stream; the only call made here is getAchievements(userId,
   * page, pageSize).
   */
  private CardConfigCallback achievementRepository;
  private CompositeSubscription subscriptions;

  private AchievementAdapter adapter;
  private LinearLayoutManager layoutManager;
  private AchievementObserver loadingHelper;

  /**
   * Next page number to request; starts at 1, goes up after each successful response, and is reset
   * to 1 by onRefresh and by the error view's retry.
   */
  private int page = 1;
  /**
   * Id of an achievement whose detail page should open by itself when its cell is bound; -100
   * means none. It is set from the "id" extra or from onLatestAchieved, and reset to -100 once
   * used.
   */
  private int targetId = -100;
  /**
   * Cell dimensions in pixels, computed once in initRecyclerView before the adapter builds any
   * row.
   */
  private int itemHeight;
  private int itemWidth;
  private int titleHeight;
  private int logoHeight;
  private int sidePadding;
  private int verticalSpacing;

  /**
   * Achievement ids waiting to be opened together in the detail screen once results are loaded;
   * replaced by the "params" extra when present, and cleared after openPendingDetails uses them.
   */
  private ArrayList<Integer> pendingIds = new ArrayList<>();

  public static void start(Context context) {
    context.startActivity(new Intent(context, AchievementActivity.class));
  }

  /**
   * The single id becomes targetId, so the list opens that achievement's detail page as soon as
   * its cell is bound.
   */
  public static void startWithId(Context context, int id) {
    Intent intent = new Intent(context, AchievementActivity.class);
    intent.putExtra("id", id);
    context.startActivity(intent);
  }

  /**
   * The id list becomes pendingIds, which appendPage hands to openPendingDetails after the first
   * page arrives.
   */
  public static void startWithIds(Context context, ArrayList<Integer> ids) {
    Intent intent = new Intent(context, AchievementActivity.class);
    intent.putIntegerArrayListExtra("params", ids);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_achievement;
  }

  @Override
  protected String getPageName() {
    return "honor_list";
  }

  @Override
  protected String getPageId() {
    return "tcoinhonor";
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    achievementRepository = new CardConfigCallback();
    subscriptions = new CompositeSubscription();
    if (getIntent() != null) {
      // The default of -100 matches the field's initial value, so a missing extra leaves no
      // target.
      targetId = getIntent().getIntExtra("id", -100);
      ArrayList<Integer> params = getIntent().getIntegerArrayListExtra("params");
      if (params != null) {
        pendingIds = params;
      }
    }
    if (mTitleTv != null) {
      mTitleTv.setTextColor(Color.BLACK);
    }
    setTitle(getString(R.string.my_achievement));
    ActionBar ab = getSupportActionBar();
    if (ab != null) {
      ab.setHomeButtonEnabled(true);
      ab.setDisplayHomeAsUpEnabled(true);
      ab.setHomeAsUpIndicator(R.drawable.ic_back_light_green);
      ab.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
    initRecyclerView();
    loadAchievements();
    // The response is delivered through the main-thread scheduler, so it runs after onCreate
    // returns; loadingHelper is therefore already assigned when the success handler calls check().
    loadingHelper = new AchievementObserver(this, this);
  }

  private void initRecyclerView() {
    sidePadding = UIUtils.dip2px(22, this);
    verticalSpacing = UIUtils.dip2px(15, this);
    int bottomSpacing = UIUtils.dip2px(5, this);
    layoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.addItemDecoration(new ListDividerDecoration(this,
        1, R.drawable.ic_achivement_divider,
        DisplayUtils.dpToPx(this, 45.0F)));
    adapter = new AchievementAdapter();
    mRecyclerView.setAdapter(adapter);

    // Three items per row: each cell takes a third of the screen width.
    int screenWidth = DisplayUtils.getScreenWidth(this);
    // Worked example for a 1080 px screen at density 3: sidePadding is 66, verticalSpacing 45 and
    // bottomSpacing 15, so itemHeight = 360 + 45 + 15 = 420 and itemWidth = (1080 - 132) / 3 =
    // 316.
    itemHeight = (screenWidth / 3) + verticalSpacing + bottomSpacing;
    itemWidth = (screenWidth - 2 * sidePadding) / 3;

    titleHeight = DisplayUtils.spToPx(this, 24.0F);
    // Continuing the example, a 24 sp title is 72 px, so logoHeight = 420 - 72 - 45 - 15 = 288.
    // The top margin, logo and title then fill 405 px, which leaves the 15 px bottom spacing under
    // the title.
    logoHeight = itemHeight - titleHeight - verticalSpacing - bottomSpacing;

    mRecyclerView.setPullLoadEnable(true);
    mRecyclerView.setPullRefreshEnable(false);
    mRecyclerView.setOnRefreshListener(this);
    mRecyclerView.setOnLoadMoreListener(this);
  }

  @Override
  public void onLoadMore() {
    loadAchievements();
  }

  /**
   * Restarts from page 1, so the first-page response then replaces the results instead of
   * appending to them.
   */
  @Override
  public void onRefresh() {
    page = 1;
    loadAchievements();
  }

  private void loadAchievements() {
    ErrorViewHelper.hideErrorView(mContainer);
    // While nothing has been loaded, the list stays hidden so that the first successful response
    // can reveal it.
    if (adapter.results.size() == 0) {
      mRecyclerView.setVisibility(View.GONE);
    }
    // Requests 60 achievements per page for the current user on the io scheduler, and handles the
    // result on the main thread.
    Subscription subscription = achievementRepository
        .getAchievements(AccountUtils.getUserId(), page, 60)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            response -> {
              if (response != null) {
                // A response for page 1 clears the results before appending, so a refresh or retry
                // starting at page 1 does not duplicate items.
                if (response.getPageNum() == 1) {
                  adapter.appendPage(response, true);
                } else {
                  adapter.appendPage(response, false);
                }
                page++;
                // If the list was hidden because it was empty, it is made visible instead of being
                // notified.
                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                  adapter.notifyDataSetChanged();
                } else {
                  mRecyclerView.setVisibility(View.VISIBLE);
                }
                boolean canLoadMore = false;
                // Load-more stays on until the loaded count equals the server total. With a total
                // of 130, the pages bring the count to 60, then 120, then 130, and the third
                // response turns load-more off and calls showNoMore.
                if (adapter.results.size() != response.getTotal()) {
                  canLoadMore = true;
                }
                mRecyclerView.setPullLoadEnable(canLoadMore);
                if (!canLoadMore) {
                  mRecyclerView.showNoMore();
                }
                // Called after every successful page, once the new results are in the adapter.
                loadingHelper.check();
              }
            },
            error -> {
              LogUtils.logException("achievement", "get achievement error", error);
              mRecyclerView.setRefreshTips(getString(R.string.refresh_network_error));
              mRecyclerView.refreshComplete();
              // The full-screen error view with its retry appears only when nothing has been
              // loaded; otherwise only the refresh tip is set and the existing items stay.
              if (adapter.results.size() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                ErrorViewHelper.showErrorView(this, mContainer, view -> {
                  page = 1;
                  loadAchievements();
                });
              }
            });
    subscriptions.add(subscription);
  }

  /**
   * If no results are loaded yet, the id is stored as targetId and opened when its cell binds.
   * Otherwise the detail screen is started at each index whose id matches.
   */
  @Override
  public void onLatestAchieved(AchievementProto.LatestAchievedResult achievedResult) {
    if (achievedResult == null) return;
    if (adapter == null || adapter.results == null || adapter.results.size() == 0) {
      setTargetId(achievedResult);
    } else {
      for (int i = 0; i < adapter.results.size(); i++) {
        if (adapter.results.get(i).getId() == achievedResult.getId()) {
          AchievementDetailActivity.start(this, adapter.results, i);
        }
      }
    }
  }

  /**
   * A null list only clears pendingIds. Any other list replaces pendingIds, and openPendingDetails
   * runs at once, matching the ids against whatever results are loaded.
   */
  @Override
  public void onAchievementIdsReceived(ArrayList<Integer> achievementIds) {
    if (achievementIds == null || adapter.results == null) {
      pendingIds.clear();
      if (achievementIds != null) pendingIds.addAll(achievementIds);
    } else {
      pendingIds.clear();
      pendingIds.addAll(achievementIds);
      openPendingDetails();
    }
  }

  private void setTargetId(AchievementProto.LatestAchievedResult achievedResult) {
    targetId = achievedResult.getId();
  }

  /**
   * Collects the loaded results whose id is in pendingIds, in pendingIds order, and opens the
   * detail screen at the first of them. A duplicate id adds its result twice, and an id that is
   * not loaded is skipped. pendingIds is cleared afterwards, so each batch of ids is used once; an
   * empty pendingIds does nothing.
   */
  private void openPendingDetails() {
    if (pendingIds != null && pendingIds.size() > 0) {
      ArrayList<AchievementProto.AchievementResult> results = new ArrayList<>();
      for (int id : pendingIds) {
        for (AchievementProto.AchievementResult result : adapter.results) {
          if (result.getId() == id) {
            results.add(result);
          }
        }
      }
      AchievementDetailActivity.start(this, results, 0);
      pendingIds.clear();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancels any page request still in flight, so its handlers are not delivered after
    // destruction.
    subscriptions.unsubscribe();
    if (loadingHelper != null) loadingHelper.release();
  }

  /**
   * Views of one grid cell. The ids it looks up are the ones onCreateViewHolder assigns, and
   * findViewById on the cell itself returns the cell for achievement_layout.
   */
  class AchievementItemHolder extends BaseViewHolder {

    private ImageView logoView;
    private TextView titleView;
    private LinearLayout itemLayout;

    public AchievementItemHolder(View v) {
      super(v);
      logoView = (ImageView) v.findViewById(R.id.achievement_logo);
      titleView = (TextView) v.findViewById(R.id.achievement_tv);
      itemLayout = (LinearLayout) v.findViewById(R.id.achievement_layout);
    }
  }

  /**
   * One grid row; itemViews holds its three cell holders, which onCreateViewHolder fills.
   */
  class AchievementRowHolder extends RecyclerView.ViewHolder {

    ArrayList<AchievementItemHolder> itemViews;

    public AchievementRowHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * Adapts a flat list of results to rows of three: getItemCount gives the number of rows, and
   * onBindViewHolder maps each row's cells back to result indices.
   */
  public class AchievementAdapter extends RecyclerView.Adapter {

    /**
     * The same list object is read by the click listeners and openPendingDetails and is passed to
     * the detail screen; appendPage grows or replaces its contents.
     */
    private ArrayList<AchievementProto.AchievementResult> results = new ArrayList<>();
    private AchievementProto.AchievementListResponse response;

    AchievementAdapter() {
      super();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // Each row is built in code: a horizontal row padded by sidePadding, holding three
      // fixed-size vertical cells, each an image above a single-line centred title.
      LinearLayout rowView = new LinearLayout(AchievementActivity.this);
      AchievementRowHolder rowHolder = new AchievementRowHolder(rowView);
      rowHolder.itemViews = new ArrayList<>();
      rowView.setOrientation(LinearLayout.HORIZONTAL);
      rowView.setPadding(sidePadding, 0, sidePadding, 0);
      for (int i = 0; i < 3; i++) {
        AchievementItemHolder itemHolder;
        LinearLayout layout = new LinearLayout(AchievementActivity.this);
        layout.setId(R.id.achievement_layout);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        ImageView v = new ImageView(AchievementActivity.this);
        v.setId(R.id.achievement_logo);
        LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(itemWidth,
            logoHeight);
        logoLayoutParams.topMargin = verticalSpacing;
        v.setLayoutParams(logoLayoutParams);
        layout.addView(v);
        TextView tv = new TextView(AchievementActivity.this);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        tv.setTextSize(12);
        tv.setMaxLines(1);
        tv.setTextColor(getResources().getColor(R.color.card_manager_text_color));
        tv.setId(R.id.achievement_tv);
        tv.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, titleHeight));
        layout.addView(tv);
        layout.setLayoutParams(itemLayoutParams);
        rowView.addView(layout);
        itemHolder = new AchievementItemHolder(layout);
        rowHolder.itemViews.add(itemHolder);
      }
      return rowHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // With no results nothing is bound; getItemCount also returns 0 in that case.
      if (results == null || results.size() == 0) return;
      int dataSize = results.size();
      final AchievementRowHolder rowHolder = (AchievementRowHolder) holder;
      int innerViewSize = rowHolder.itemViews.size();
      for (int i = 0; i < innerViewSize; i++) {
        AchievementItemHolder itemHolder = rowHolder.itemViews.get(i);
        // Maps a row and cell to a result index, so row 2, cell 1 gives index 7. With 8 results,
        // row 2 binds indices 6 and 7 and hides the third cell.
        final int curPos = position * 3 + i;
        // Cells past the end are set INVISIBLE rather than GONE, so they keep their width and the
        // last row's cells stay aligned with the rows above.
        itemHolder.itemLayout.setVisibility(curPos > dataSize - 1 ? View.INVISIBLE : View.VISIBLE);
        if (curPos > dataSize - 1) continue;
        final AchievementProto.AchievementResult itemResult = results.get(curPos);
        itemHolder.titleView.setText(itemResult.getShortName());
        // Unachieved items show the line picture, and achieved ones show the home picture.
        String url = !itemResult.getIsAchieved() ? itemResult.getLinePictureUrl() : itemResult
            .getHomePictureUrl();
        Glide.with(AchievementActivity.this).load(url).into(itemHolder.logoView);
        // The listener captures curPos and the live results list, so the detail screen opens at
        // this cell's index within the full list.
        itemHolder.itemLayout.setOnClickListener(v -> {
          AchievementDetailActivity.start(AchievementActivity.this, results, curPos);
          EventTracker.getInstance().onEvent(
              getPageId(), "tcoin_code", getPageName(), itemResult.getShortName(), null
          );
        });
        // Open the detail page once for the achievement passed in by id.
        if (itemResult.getId() == targetId) {
          // Reset before starting the screen, so a later rebind of the same cell does not open it
          // again.
          targetId = -100;
          AchievementDetailActivity.start(AchievementActivity.this, results, curPos);
        }
      }
    }

    @Override
    public int getItemCount() {
      if (results == null || results.size() == 0) return 0;
      int dataSize = results.size();
      // Rounds up: 8 results give 8 / 3 = 2 full rows, plus 1 for the remainder, so 3 rows.
      int rowCount = dataSize / 3;
      if (dataSize % 3 != 0) {
        rowCount += 1;
      }
      return rowCount;
    }

    /**
     * isFirstPage clears the list first. After every append, openPendingDetails runs, so ids from
     * the intent or the observer are opened once data exists.
     */
    public void appendPage(AchievementProto.AchievementListResponse response, boolean isFirstPage) {
      if (isFirstPage) {
        results.clear();
      }
      this.response = response;
      results.addAll(response.getResultList());
      openPendingDetails();
    }
  }
}

/*
 * Shows one of five FAQ lists, chosen by the list_index argument, in a swipe-to-refresh
 * RecyclerView with paged loading and with like, collect and delete actions on each row. Each
 * instance registers itself in a static array keyed by that index from onAttach until onDestroy,
 * so refreshAll and findByIndex can reach it from outside. Page 1 is fetched through
 * createPageRequest, mapped into FaqBean rows, sorted for list 0 only and handed to a newly built
 * adapter, and later pages are appended when the adapter asks for more. Toggle and delete requests
 * change local rows only after the server answers ok, and every request's subscription is kept so
 * onDestroy can cancel it.
 */
package com.torsazo.assistant.ui.training.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.assistant.proto.TrainingProto.Faq;
import com.torsazo.assistant.proto.TrainingProto.Response;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mms.ApiClient;
import mms.BaseTrainingFragment;
import mms.ConfirmDialog;
import mms.ContextSubscriber;
import mms.FaqAdapter;
import mms.FaqViewHolder;
import mms.FragmentSubscriber;
import mms.LogBuilder;
import mms.SessionInfo;
import mms.TrainingApi;
import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class FaqListFragment extends BaseTrainingFragment {

  @BindView(R.id.recyclerview) RecyclerView mRecyclerView;
  @BindView(R.id.swipe_layout) SwipeRefreshLayout mSwipeRefreshLayout;
  @BindView(R.id.progressbar) ProgressBar mProgressBar;
  @BindView(R.id.iv_empty_message) ImageView mImageViewEmpty;
  @BindView(R.id.tv_empty_message) TextView mTextViewEmpty;

  private FaqAdapter adapter;
  private CompositeSubscription subscriptions = new CompositeSubscription();
  /**
   * Registry of live fragments keyed by listIndex, filled in onAttach and emptied in onDestroy; a
   * second fragment attached with the same index replaces the first entry.
   */
  private static SparseArray<FaqListFragment> fragments = new SparseArray<>();
  /**
   * Selects the list: 0 and 1 are shared lists, while 2, 3 and 4 are the user's collected, taught
   * and liked lists, as the empty-message texts and request choices below show.
   */
  private int listIndex;
  /**
   * Next page number to request; setupAdapter sets it to 2 because page 1 is always the one just
   * shown.
   */
  private int page;

  /**
   * The index is stored under "list_index" so onAttach can read it back after the fragment is
   * recreated.
   */
  public static FaqListFragment newInstance(int index) {
    FaqListFragment fragment = new FaqListFragment();
    Bundle args = new Bundle();
    args.putInt("list_index", index);

    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Returns null when no fragment with that index is currently attached.
   */
  public static FaqListFragment findByIndex(int index) {
    return fragments.get(index);
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_faq_list;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    Bundle args = getArguments();
    // Without arguments listIndex keeps its default of 0, so the fragment behaves as list 0.
    if (args != null) {
      listIndex = args.getInt("list_index", 0);
    }
    fragments.put(listIndex, this);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    loadFirstPage();
  }

  private void loadFirstPage() {
    // A zero change duration makes rows redrawn by notifyItemChanged after a like or collect
    // update without a cross-fade animation.
    mRecyclerView.getItemAnimator().setChangeDuration(0);

    // Only the user's own lists get a specific empty text; lists 0 and 1 keep whatever the layout
    // defines.
    switch (listIndex) {
      case 2:
        mTextViewEmpty.setText(R.string.ai_training_no_collect);
        break;
      case 3:
        mTextViewEmpty.setText(R.string.ai_training_no_teach);
        break;
      case 4:
        mTextViewEmpty.setText(R.string.ai_training_no_like);
        break;
    }

    mSwipeRefreshLayout.setOnRefreshListener(this::refresh);

    // The total is reported on the main thread before the rows are parsed, and the parsed list
    // then replaces the adapter on the main thread.
    Subscription subscription =
        createPageRequest(1)
            .subscribeOn(ApiClient.getInstance().getIoScheduler())
            .observeOn(ApiClient.getInstance().getMainScheduler())
            .doOnNext(this::onInitialTotal)
            .subscribeOn(ApiClient.getInstance().getIoScheduler())
            .flatMap(this::parseFaqs)
            .observeOn(ApiClient.getInstance().getMainScheduler())
            .subscribe(
                new FragmentSubscriber(this) {

                  @Override
                  public void onNext(Object data) {
                    onFaqsLoaded((List<FaqBean>) data);
                  }

                  public void onFaqsLoaded(List<FaqBean> result) {
                    setupAdapter(result);
                  }

                  @Override
                  public void onError(Throwable e) {
                    // On failure the loading state is cleared so the list area is not left hidden
                    // behind the progress bar.
                    FaqListFragment.this.hideLoading();
                    LogBuilder.tag("FaqListFragment").error(e.getMessage());
                  }
                });

    // Kept in the composite so onDestroy can cancel the request if the fragment goes away first.
    subscriptions.add(subscription);
  }

  private void onInitialTotal(Response response) {
    notifyTotal(response.getFaqs().getTotal());
  }

  /**
   * Maps each Faq into a FaqBean: the collected-by-me flag goes to visible, the collected count to
   * type, the liked-by-me flag to enabled, the liked count to sortOrder, and the update time to
   * updateTime. The user id becomes title.
   */
  private Observable parseFaqs(Response response) {
    List<FaqBean> faqs = new ArrayList<>();
    for (Faq faq : response.getFaqs().getDataList()) {
      FaqBean faqBean = new FaqBean();
      // Without a user the title, subtitle and imageUrl fields keep their defaults, so a null
      // title never matches the current user in toggleLikeOrCollect.
      if (faq.hasUser()) {
        faqBean.title = faq.getUser().getWwid();
        faqBean.subtitle = faq.getUser().getDisplayName();
        faqBean.imageUrl = faq.getUser().getPhone();
      }
      faqBean.faqId = faq.getId();
      faqBean.answers = faq.getAnswerList();
      faqBean.questions = faq.getQuestionList();
      faqBean.visible = faq.getCollectedByMe();
      faqBean.type = faq.getCollectedNum();
      faqBean.enabled = faq.getLikedByMe();
      faqBean.sortOrder = faq.getLikedNum();
      faqBean.updateTime = faq.getUpdatedAt();
      faqs.add(faqBean);
    }
    sortFaqs(faqs);
    return Observable.just(faqs);
  }

  public void refresh() {
    loadFaqs(true);
  }

  /**
   * Reloads page 1 and rebuilds the adapter from scratch, so rows added by loadMore are dropped
   * and paging starts again at page 2.
   */
  public void loadFaqs(boolean showRefresh) {
    if (showRefresh) {
      mSwipeRefreshLayout.setRefreshing(true);
    }

    Subscription subscription =
        createPageRequest(1)
            .subscribeOn(ApiClient.getInstance().getIoScheduler())
            .observeOn(ApiClient.getInstance().getMainScheduler())
            .doOnNext(this::onRefreshTotal)
            .subscribeOn(ApiClient.getInstance().getIoScheduler())
            .flatMap(this::parseRefreshFaqs)
            .observeOn(ApiClient.getInstance().getMainScheduler())
            .subscribe(
                new ContextSubscriber(context) {

                  @Override
                  public void onNext(Object data) {
                    onFaqsLoaded((List<FaqBean>) data);
                  }

                  public void onFaqsLoaded(List<FaqBean> result) {
                    setupAdapter(result);

                    // The spinner is stopped on both success and error so a failed reload does not
                    // leave it turning.
                    if (showRefresh) {
                      mSwipeRefreshLayout.setRefreshing(false);
                    }

                    updateEmptyView();
                  }

                  @Override
                  public void onError(Throwable e) {
                    if (showRefresh) {
                      mSwipeRefreshLayout.setRefreshing(false);
                    }
                    LogBuilder.tag("FaqListFragment").error(e.getMessage());
                  }
                });

    subscriptions.add(subscription);
  }

  private void onRefreshTotal(Response response) {
    notifyTotal(response.getFaqs().getTotal());
  }

  /**
   * Same mapping and sorting as parseFaqs, used for reloads.
   */
  private Observable parseRefreshFaqs(Response response) {
    List<FaqBean> faqs = new ArrayList<>();
    for (Faq faq : response.getFaqs().getDataList()) {
      FaqBean faqBean = new FaqBean();
      if (faq.hasUser()) {
        faqBean.title = faq.getUser().getWwid();
        faqBean.subtitle = faq.getUser().getDisplayName();
        faqBean.imageUrl = faq.getUser().getPhone();
      }
      faqBean.faqId = faq.getId();
      faqBean.answers = faq.getAnswerList();
      faqBean.questions = faq.getQuestionList();
      faqBean.visible = faq.getCollectedByMe();
      faqBean.type = faq.getCollectedNum();
      faqBean.enabled = faq.getLikedByMe();
      faqBean.sortOrder = faq.getLikedNum();
      faqBean.updateTime = faq.getUpdatedAt();
      faqs.add(faqBean);
    }
    sortFaqs(faqs);
    return Observable.just(faqs);
  }

  /**
   * Only list 0 is reordered on the client; the other lists keep the order the server returned.
   */
  private void sortFaqs(List<FaqBean> data) {
    if (listIndex == 0) {
      Collections.sort(data, (t1, t2) -> compareFaqs(t1, t2));
    }
  }

  /**
   * Orders by likes plus collects, highest first, and breaks ties with the newer updateTime first.
   * Example: A with 3 likes and 1 collect scores 4, B with 2 and 5 scores 7; diff = 7 - 4 = 3 > 0,
   * so B comes before A.
   */
  private static int compareFaqs(FaqBean t1, FaqBean t2) {
    int score1 = t1.sortOrder + t1.type;
    int score2 = t2.sortOrder + t2.type;
    int diff = score2 - score1;
    return diff == 0 ? Long.compare(t2.updateTime, t1.updateTime) : diff;
  }

  /**
   * Matches by reference, not by equality, so an item held from before a reload, which rebuilt
   * every bean, yields NO_POSITION.
   */
  private int findPosition(FaqBean item) {
    for (int i = 0; i < adapter.getDataCount(); i++) {
      if (adapter.getItem(i) == item) {
        return i;
      }
    }
    return RecyclerView.NO_POSITION;
  }

  /**
   * Each call replaces the layout manager and adapter, so existing click listeners and load-more
   * state are discarded along with the old rows.
   */
  private void setupAdapter(List<FaqBean> input) {
    page = 2;

    // List 3 is the taught list; the flag is handed to the adapter for that list only.
    boolean isTeach = listIndex == 3;
    mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    adapter = new FaqAdapter(context, input, true, isTeach);
    adapter.setLoadMoreLayout(R.layout.ai_training_layout_load_more);
    adapter.setLoadEndLayout(R.layout.ai_training_layout_load_end);
    adapter.setLoadMoreListener(this::onLoadMoreRequested);
    mRecyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(this::onItemClick);
    adapter.setChildClickListener(R.id.iv_delete, this::confirmDelete);
    adapter.setChildClickListener(R.id.tv_like, this::onLikeClick);
    adapter.setChildClickListener(R.id.tv_collect, this::onCollectClick);
  }

  private void onLoadMoreRequested(boolean postedByMe) {
    loadMore();
  }

  private void onItemClick(FaqViewHolder holder, FaqBean item, int position) {
    openDescription(position);
  }

  /**
   * Confirming deletes and closes the dialog; cancelling only closes it.
   */
  private void confirmDelete(FaqViewHolder holder, FaqBean item, int position) {
    ConfirmDialog alertDialog = new ConfirmDialog(context, R.style.Dialog);
    alertDialog.setMessage(R.string.ai_training_delete_teaching);
    alertDialog.confirmButton.setOnClickListener(v -> onDeleteConfirmed(item, position,
      alertDialog, v));
    alertDialog.cancelButton.setOnClickListener(v -> onDeleteCancelled(alertDialog, v));
    alertDialog.show();
  }

  private void onDeleteConfirmed(FaqBean item, int position, ConfirmDialog alertDialog, View view) {
    deleteFaq(item, position);
    alertDialog.dismiss();
  }

  private static void onDeleteCancelled(ConfirmDialog alertDialog, View view) {
    alertDialog.dismiss();
  }

  private void onLikeClick(FaqViewHolder holder, FaqBean item, int position) {
    toggleLikeOrCollect(holder, item, true);
  }

  private void onCollectClick(FaqViewHolder holder, FaqBean item, int position) {
    toggleLikeOrCollect(holder, item, false);
  }

  /**
   * Only the taught list reports its server total to the host callback; the other lists ignore
   * totals.
   */
  public void notifyTotal(int total) {
    boolean notify = listIndex == 3;

    if (notify) {
      callback.onTotalChanged(total);
    }
  }

  /**
   * Likes when isLike is true, otherwise collects, and in each case flips the current state: a
   * liked item is unliked and a collected one uncollected.
   */
  private void toggleLikeOrCollect(FaqViewHolder holder, FaqBean item, boolean isLike) {
    // Opens the login page and stops when no user id is stored.
    if (!checkLogin()) {
      return;
    }

    // Items whose title equals the current user id belong to that user and cannot be liked or
    // collected by them.
    if (SessionInfo.getUserId().equals(item.title)) {
      if (isLike) {
        Toast.makeText(context, context.getString(R.string.ai_training_no_like_mine),
          Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(context, context.getString(R.string.ai_training_no_collect_mine),
          Toast.LENGTH_SHORT).show();
      }
      return;
    }

    TrainingApi api = TrainingApi.getInstance();
    long faqId = item.faqId;
    Observable<Response> observable;
    if (isLike) {
      if (item.enabled) {
        observable = api.unlike(String.valueOf(faqId));
      } else {
        observable = api.like(String.valueOf(faqId));
      }
    } else {
      if (item.visible) {
        observable = api.uncollect(String.valueOf(faqId));
      } else {
        observable = api.collect(String.valueOf(faqId));
      }
    }

    Subscription subscription =
        observable
            .subscribeOn(ApiClient.getInstance().getIoScheduler())
            .observeOn(ApiClient.getInstance().getMainScheduler())
            .subscribe(
                new ContextSubscriber(context) {

                  @Override
                  public void onNext(Object data) {
                    onToggled((Response) data);
                  }

                  public void onToggled(Response response) {
                    // State changes only after the server reports ok, then the flag flips and its
                    // count follows. Example: enabled false with sortOrder 5 becomes enabled true
                    // with sortOrder 6.
                    if (response.getOk()) {
                      if (isLike) {
                        item.enabled = !item.enabled;
                        if (item.enabled) {
                          item.sortOrder++;
                        } else {
                          item.sortOrder--;
                        }
                      } else {
                        item.visible = !item.visible;
                        if (item.visible) {
                          item.type++;
                        } else {
                          item.type--;
                        }
                      }
                      final int position = findPosition(item);
                      // The item may already be gone, for example after a refresh replaced every
                      // bean, and then nothing is redrawn.
                      if (position == RecyclerView.NO_POSITION) {
                        return;
                      }
                      adapter.notifyItemChanged(position);

                      // Un-collecting in the collected list or un-liking in the liked list drops the item
                      if (listIndex == 2 && !isLike || listIndex == 4 && isLike) {
                        // The position is looked up at response time from the item, not from the
                        // click, because rows may have moved in between.
                        adapter.removeAt(position);
                        // The adapter is told separately when the removed row was the first one.
                        if (position == 0) {
                          adapter.onFirstRemoved();
                        }

                        updateEmptyView();
                      }
                    }
                  }

                  @Override
                  public void onError(Throwable e) {
                    LogBuilder.tag("FaqListFragment").error(e.getMessage());
                  }
                });

    subscriptions.add(subscription);
  }

  /**
   * Requests the page in the page field and appends it; page advances only when rows arrive.
   * Example: after setupAdapter page is 2, a non-empty reply appends rows and makes it 3, and an
   * empty reply shows the end footer and keeps it at 2.
   */
  private void loadMore() {
    Subscription subscription =
        createPageRequest(page)
            .subscribeOn(ApiClient.getInstance().getIoScheduler())
            .flatMap(FaqListFragment::parseMoreFaqs)
            .observeOn(ApiClient.getInstance().getMainScheduler())
            .subscribe(
                new ContextSubscriber(context) {

                  @Override
                  public void onNext(Object data) {
                    onMoreLoaded((List<FaqBean>) data);
                  }

                  public void onMoreLoaded(List<FaqBean> faqs) {
                    if (faqs == null || faqs.size() <= 0) {
                      adapter.showLoadEnd();
                    } else {
                      page++;
                      adapter.addAll(faqs);
                    }
                  }

                  @Override
                  public void onError(Throwable e) {
                    LogBuilder.tag("FaqListFragment").error(e.getMessage());
                  }
                });

    subscriptions.add(subscription);
  }

  /**
   * Maps rows like parseFaqs but sets no updateTime and does not sort, so appended pages stay in
   * server order.
   */
  private static Observable parseMoreFaqs(Response response) {
    ArrayList<FaqBean> faqs = new ArrayList<>();
    for (Faq faq : response.getFaqs().getDataList()) {
      FaqBean faqBean = new FaqBean();
      if (faq.hasUser()) {
        faqBean.title = faq.getUser().getWwid();
        faqBean.subtitle = faq.getUser().getDisplayName();
        faqBean.imageUrl = faq.getUser().getPhone();
      }
      faqBean.faqId = faq.getId();
      faqBean.answers = faq.getAnswerList();
      faqBean.questions = faq.getQuestionList();
      faqBean.visible = faq.getCollectedByMe();
      faqBean.type = faq.getCollectedNum();
      faqBean.enabled = faq.getLikedByMe();
      faqBean.sortOrder = faq.getLikedNum();
      faqs.add(faqBean);
    }
    return Observable.just(faqs);
  }

  /**
   * Unlike the toggle path, removal uses the position captured when the row was clicked.
   */
  private void deleteFaq(FaqBean item, int position) {
    TrainingApi api = TrainingApi.getInstance();
    Subscription subscription =
        api.deleteFaq(item.faqId)
            .subscribeOn(ApiClient.getInstance().getIoScheduler())
            .observeOn(ApiClient.getInstance().getMainScheduler())
            .subscribe(
                new ContextSubscriber(context) {

                  @Override
                  public void onNext(Object data) {
                    onDeleted((Response) data);
                  }

                  public void onDeleted(Response response) {
                    if (response.getOk()) {
                      adapter.removeAt(position);
                      // The host callback is told of the deletion only after the server confirms
                      // it.
                      callback.onItemDeleted();
                      Toast.makeText(context, R.string.ai_training_delete_success,
                        Toast.LENGTH_SHORT)
                          .show();
                      if (position == 0) {
                        adapter.onFirstRemoved();
                      }

                      updateEmptyView();
                    }
                  }

                  @Override
                  public void onError(Throwable e) {
                    LogBuilder.tag("FaqListFragment").error(e.getMessage());
                  }
                });

    subscriptions.add(subscription);
  }

  /**
   * Syncs a row with like and collect flags from outside this fragment; counts change only when a
   * flag actually differs, so repeated calls with the same values never count twice. Example:
   * enabled true with sortOrder 4 and liked false gives enabled false with sortOrder 3.
   */
  public void updateStatus(int position, boolean liked, boolean collected) {
    FaqBean faq = adapter.getItem(position);
    if (faq.enabled != liked) {
      faq.enabled = liked;
      if (liked) {
        faq.sortOrder++;
      } else {
        faq.sortOrder--;
      }
    }
    if (faq.visible != collected) {
      faq.visible = collected;
      if (collected) {
        faq.type++;
      } else {
        faq.type--;
      }
    }
    adapter.notifyItemChanged(position);
  }

  /**
   * Only questions and answers are copied; counts, flags and the row's identity stay as they were.
   */
  public void updateFaq(int position, FaqBean bean) {
    FaqBean faq = adapter.getItem(position);
    faq.questions = bean.questions;
    faq.answers = bean.answers;
    adapter.notifyItemChanged(position);
  }

  /**
   * Reloads every attached list with the refresh spinner shown.
   */
  public static void refreshAll() {
    for (int index = 0; index < fragments.size(); index++) {
      FaqListFragment fragment = fragments.valueAt(index);
      if (fragment != null) {
        fragment.refresh();
      }
    }
  }

  /**
   * Chooses the endpoint by listIndex; the collected and liked lists are fetched for the current
   * user id, and any index outside 0 to 4 falls back to the liked list.
   */
  public Observable<Response> createPageRequest(int page) {
    TrainingApi api = TrainingApi.getInstance();
    String userId = SessionInfo.getUserId();
    Observable<Response> observable;

    switch (listIndex) {
      case 0:
        observable = api.fetchAllFaqs(page);
        break;
      case 1:
        observable = api.fetchHotFaqs(page);
        break;
      case 2:
        observable = api.fetchCollectedFaqs(userId, page);
        break;
      case 3:
        observable = api.fetchTaughtFaqs(page);
        break;
      case 4:
        observable = api.fetchLikedFaqs(userId, page);
        break;
      default:
        observable = api.fetchLikedFaqs(userId, page);
    }

    return observable;
  }

  /**
   * Copies the bean's answer and question lists into ArrayLists because the intent extras need
   * that type.
   */
  private void openDescription(int position) {
    Intent intent = new Intent(context, FaqDescActivity.class);
    FaqBean bean = adapter.getItem(position);
    ArrayList<String> answers = new ArrayList<>(), questions = new ArrayList<>();
    answers.addAll(bean.answers);
    intent.putStringArrayListExtra("answers", answers);
    questions.addAll(bean.questions);
    intent.putStringArrayListExtra("questions", questions);
    intent.putExtra("faq_id", bean.faqId);
    intent.putExtra("user_id", bean.title);
    intent.putExtra("likedByMe", bean.enabled);
    intent.putExtra("collectedByMe", bean.visible);
    intent.putExtra("list_index", listIndex);
    intent.putExtra("ai_training_desc_pos", position);
    // Request code 101 and the ai_training_desc_pos extra let the result be matched back to this
    // row.
    context.startActivityForResult(intent, 101);
  }

  /**
   * Only lists 2, 3 and 4 toggle the empty image and text; lists 0 and 1 never show them. The
   * adapter must already be set up.
   */
  public void updateEmptyView() {
    boolean isMine = listIndex == 2 || listIndex == 3 || listIndex == 4;

    if (!isMine) {
      return;
    }

    boolean isEmpty = adapter.getDataCount() == 0;

    if (isEmpty) {
      mImageViewEmpty.setVisibility(View.VISIBLE);
      mTextViewEmpty.setVisibility(View.VISIBLE);
    } else {
      mImageViewEmpty.setVisibility(View.GONE);
      mTextViewEmpty.setVisibility(View.GONE);
    }
  }

  /**
   * Logging in counts as having a non-empty stored user id; otherwise the login page is opened,
   * the attempt is tracked and false is returned.
   */
  private boolean checkLogin() {
    boolean loggedIn = isLoggedIn();
    if (!loggedIn) {
      openLoginPage();
      trackEvent("ai_training", "login", null);
    }
    return loggedIn;
  }

  private boolean isLoggedIn() {
    return !TextUtils.isEmpty(SessionInfo.getUserId());
  }

  /**
   * The key_type extra asks the account screen to open in login mode.
   */
  protected void openLoginPage() {
    Intent intent = new Intent(context, AccountHomeActivity.class);
    intent.putExtra("key_type", "key_login");
    startActivity(intent);
  }

  /**
   * The progress bar and the list are shown one at a time, never together.
   */
  @Override
  public void showLoading() {
    mRecyclerView.setVisibility(View.GONE);
    mProgressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideLoading() {
    mRecyclerView.setVisibility(View.VISIBLE);
    mProgressBar.setVisibility(View.GONE);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    fragments.remove(listIndex);
    // Clearing cancels every pending request, so no callback touches the views or adapter after
    // destruction.
    if (subscriptions != null) {
      subscriptions.clear();
    }
  }
}

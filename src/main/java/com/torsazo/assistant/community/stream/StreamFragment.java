/*
 * Shows a paged feed of posts in a pull-to-refresh list and reacts to user actions on its cards.
 * onViewCreated sets up the list, adapter and a StreamActionHandlerImpl loader, registers for
 * EventBus events and local login/logout broadcasts, then starts the first load. The loader
 * reports back through onRefreshSuccess, onLoadMoreSuccess and onRefreshFailed, which fill the
 * adapter, switch between the list, empty and error views, and set whether more pages exist.
 * Scroll callbacks pause and resume Glide requests and auto-play a visible video on Wi-Fi. Viewed
 * post ids collect in pendingIds and are sent as one comma-joined string on pause, and
 * onDestroyView undoes the registrations made in onViewCreated.
 */
package com.torsazo.assistant.community.stream;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.assistant.community.widget.NonCrashLinearLayoutManager;
import com.torsazo.assistant.ui.widget.pulltorefresh.CustomHeaderRecyclerView;
import com.torsazo.baiding.R;
import com.torsazo.video.view.TicVideoView;

import java.util.ArrayList;

import mms.ActionDialogFragment;
import mms.ActionInfo;
import mms.ActionSheet;
import mms.BaseFragment;
import org.greenrobot.eventbus.EventBus;
import mms.FollowEvents;
import com.google.gson.Gson;
import com.bumptech.glide.Glide;
import mms.LoadingUtils;
import mms.Logger;
import mms.NetworkUtils;
import mms.PageData;
import mms.RefreshHeaderView;
import mms.SessionInfo;
import mms.StreamActionHandler;
import mms.StreamActionHandlerImpl;
import mms.StreamAdapter;
import mms.StreamCardData;
import mms.StreamFragmentAdapter;
import mms.StreamItem;
import mms.StreamTemplateCallback;
import org.greenrobot.eventbus.Subscribe;
import mms.VideoPostData;

/**
 * Subclasses supply the source type, channel id and forum id. The loader is built from the channel
 * and forum ids, and the source type is passed on every refresh and load-more; the value
 * "activity" also turns on the second refresh argument.
 */
public abstract class StreamFragment extends BaseFragment implements
        CustomHeaderRecyclerView.OnRefreshListener,
        CustomHeaderRecyclerView.OnLoadMoreListener,
        StreamTemplateCallback<VideoPostData> {

    /**
     * Created in onViewCreated and released in onDestroyView. Its results come back through the
     * StreamTemplateCallback methods further down.
     */
    protected StreamActionHandler dataLoader;
    @BindView(R.id.list)
    protected CustomHeaderRecyclerView mListView;
    @BindView(R.id.empty_view)
    FrameLayout mEmptyView;
    protected StreamAdapter adapter;
    protected LinearLayoutManager layoutManager;
    /**
     * Ids of posts seen since the last clear. onPostViewed appends to it, clearViewedPosts empties
     * it and onPause reports it. Duplicates are not filtered, so an id added twice is reported
     * twice.
     */
    protected ArrayList<Long> pendingIds = new ArrayList<Long>();
    /**
     * Set only when the receiver was actually registered, which is skipped when there is no
     * context. onDestroyView checks it so that it unregisters only what was registered.
     */
    protected boolean receiverRegistered;
    @BindView(R.id.container)
    public RelativeLayout mContainer;
    /**
     * Created on the first "more" click and reused afterwards with the new post's data.
     */
    private ActionSheet actionSheet;

    /**
     * Serializes the whole post to JSON with Gson and opens the picture viewer at the given media
     * index. It does nothing while the fragment has no activity.
     */
    public static void openPictureViewer(Fragment fragment, VideoPostData itemData, View view, int position) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            PictureViewActivity.start(activity, new Gson().toJson(itemData), position);
        }
    }

    /**
     * Receives the four actions registered in onViewCreated. Only login and logout lead to a call;
     * the other two actions match neither branch.
     */
    protected BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.LOGIN".equals(action)) {
                onLogin();
            } else if ("action.LOGOUT".equals(action)) {
                onLogout();
            }
        }
    };

    /**
     * Both login and logout start a pull-refresh so that the feed reloads under the new session.
     * The call is skipped when the view is gone or a refresh is already running, so refreshes
     * never overlap.
     */
    protected void onLogin() {
        Logger.d("StreamFragment", "onLogin");
        if (mListView != null && !mListView.isRefreshing()) {
            mListView.startRefresh();
            Logger.d("StreamFragment", "startRefresh");
        }
    }

    protected void onLogout() {
        Logger.d("StreamFragment", "onLoginOut");
        if (mListView != null && !mListView.isRefreshing()) {
            mListView.startRefresh();
            Logger.d("StreamFragment", "startRefresh");
        }
    }

    /**
     * Override this to supply a different adapter. onViewCreated attaches it to the list only if
     * it is also a RecyclerView.Adapter.
     */
    protected StreamAdapter createAdapter() {
        return new StreamFragmentAdapter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loader must exist before loadFirstPage runs at the end of this method.
        dataLoader = new StreamActionHandlerImpl(this, getChannelId(), getForumId());
        adapter = createAdapter();

        RefreshHeaderView header = new RefreshHeaderView(getContext());
        header.setBackgroundColor(getResources().getColor(R.color.white));
        mListView.setHeaderView(header);
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until a refresh returns at least one post (see onRefreshSuccess).
        mListView.setPullLoadEnable(false);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
        layoutManager = new NonCrashLinearLayoutManager(view.getContext());
        mListView.setLayoutManager(layoutManager);
        // Turning off change animations stops a card from flashing when it is updated in place,
        // for example by a like or comment event.
        if (mListView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mListView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        if (createItemDecoration(view.getContext()) != null) {
            mListView.addItemDecoration(createItemDecoration(view.getContext()));
        }
        if (adapter instanceof RecyclerView.Adapter) {
            mListView.setAdapter((RecyclerView.Adapter) adapter);
        }

        // Rows attach a video player as they enter the window and release a player that has a data
        // source as they leave. As a result, only rows on screen hold a loaded player.
        mListView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                TicVideoView.attachToView(view, R.id.video_player_view);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                TicVideoView videoView = (TicVideoView) view.findViewById(R.id.video_player_view);
                if (videoView != null && videoView.mDataSource != null) {
                    videoView.release();
                }
            }
        });

        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Records whether the current scroll began with a user drag. Image requests are then
            // resumed only after a pause that this listener itself made.
            private boolean wasDragging;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    wasDragging = true;
                    pauseImageLoading();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (wasDragging) {
                        resumeImageLoading();
                    }
                    wasDragging = false;
                }
                //autoPlayVideo
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        NetworkUtils.isWifiConnected(recyclerView.getContext())) {
                    int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                        View view = layoutManager.findViewByPosition(i);
                        if (view == null) {
                            continue;
                        }
                        TicVideoView videoView = (TicVideoView) view.findViewById(R.id.video_player_view);
                        if (videoView != null && videoView.mDataSource != null) {
                            if (!videoView.isPlaying()) {
                                videoView.clickPlayButton();
                            }
                            break;
                        }
                    }
                }

            }
        });
        // A header height of 0 means the refresh header has fully collapsed, so paused image
        // requests can resume.
        mListView.setOnHeightChangedListener(new CustomHeaderRecyclerView.OnHeightChangedListener() {
            @Override
            public void onHeightChanged(int headerHeight) {
                if (headerHeight == 0) {
                    resumeImageLoading();
                }
            }
        });
        // This static flag is shared by all TicVideoView instances and is reset to false each time
        // this view is created.
        TicVideoView.sAutoPlayDisabled = false;


        // Pairs with the unregister in onDestroyView. The @Subscribe methods below receive events
        // only while the view exists.
        EventBus.getDefault().register(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("action.LOGIN");
        filter.addAction("action.LOGOUT");
        filter.addAction("com.torsazo.baiding.action.JUMP_TO_DEVICE");
        filter.addAction("com.torsazo.baiding.action.JUMP_TO_VOICE");
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(loginReceiver, filter);
            receiverRegistered = true;
        }

        Logger.d("StreamFragment", "onViewCreated firstLoad");
        // The first load passes true as the third argument, while reloadData passes false.
        loadFirstPage();
    }

    public CustomHeaderRecyclerView getListView() {
        return mListView;
    }

    @Subscribe
    public void onLike(FollowEvents.LikeEvent event) {
        adapter.updateLike(event);
    }

    @Subscribe
    public void onShare(FollowEvents.ShareEvent event) {
        adapter.updateShare(event);
    }

    @Subscribe
    public void onComments(FollowEvents.CommentEvent event) {
        adapter.updateComments(event);
    }

    @Subscribe
    public void onDeleteComment(FollowEvents.DeleteCommentEvent event) {
        adapter.deleteComment(event);
    }

    @Subscribe
    public void onFollow(FollowEvents.FollowStatusEvent event) {
        adapter.updateFollow(event);
    }

    /**
     * 在收到删除事件的时候,如果列表全部被删除,则重新刷新列表
     */
    @Subscribe
    public void onDelete(FollowEvents.DeletePostEvent event) {
        adapter.deletePost(event);
        if (((RecyclerView.Adapter) adapter).getItemCount() == 0) {
            onRefresh();
        }
    }

    @Subscribe
    public void onChangeUserProfile(FollowEvents.ProfileChangedEvent event) {
        if (mListView != null) {
            onRefresh();
        }
    }


    /**
     * The second argument is true only when the source type equals "activity". A null source type
     * would throw here.
     */
    protected void loadFirstPage() {
        Logger.d("StreamFragment", "firstLoad");
        dataLoader.refresh(getSourceType(),
                getSourceType().equals("activity"),
                true);
    }

    /**
     * Hides both the empty view and any error view shown by LoadingUtils before showing the list.
     */
    protected void showContent() {
        mEmptyView.setVisibility(View.GONE);
        LoadingUtils.hideErrorView(mContainer);
        mListView.setVisibility(View.VISIBLE);
    }

    protected void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }

    /**
     * Replaces any earlier empty-state content with the given view.
     */
    protected void setEmptyContent(View content) {
        mEmptyView.removeAllViews();
        mEmptyView.addView(content);
    }

    /**
     * Passed to every template that is built from loaded results. Subclasses can return false.
     */
    protected boolean useCache() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community_stream;
    }

    public abstract String getSourceType();

    public abstract String getChannelId();

    protected abstract Long getForumId();

    /**
     * Returns null by default, and onViewCreated adds a decoration only when one is returned.
     */
    public RecyclerView.ItemDecoration createItemDecoration(Context context) {
        return null;
    }


    /**
     * Opens the account screen in login mode through the "key_type" extra, asking for a result
     * with request code 1000.
     */
    @Override
    public void requestLogin() {
        Intent intent = new Intent(getContext(), AccountHomeActivity.class);
        intent.putExtra("key_type", "key_login");
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onFollowResult(String info, int followType) {
        // 重新登录
        if (info == null) {
            requestLogin();
        } else {
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.follow_success), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * The throwable's message is appended straight after the failure text, and a null throwable
     * appends nothing.
     */
    @Override
    public void onFollowError(Throwable e) {
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            Toast.makeText(getActivity(),
                    getActivity().getString(R.string.follow_failed) + (e == null ? "" : e.getMessage()),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActionResult(String info) {
        // Only a null info is handled, by asking the user to log in; any other value is ignored.
        if (info == null) {
            requestLogin();
        }
    }

    @Override
    public void onDeleteResult(long postId) {
        //返回-1时需要重新登录
        if (postId == -1) {
            requestLogin();
        }
    }

    @Override
    public void onLikeResult(long postId) {
        //返回-1时需要重新登录
        if (postId == -1) {
            requestLogin();
        }
    }

    /**
     * Results that arrive after the view is destroyed are dropped. Each post is turned into a
     * StreamItem, and a null template is skipped, so the adapter can receive fewer items than the
     * page held. A page reporting one total page or fewer ends paging. Otherwise updateHasMore
     * decides: a page with 10 results and totalPages 3 leaves paging on, and an empty page turns
     * it off.
     */
    @Override
    public void onLoadMoreSuccess(@Nullable PageData<VideoPostData> pageData, String cardType) {
        // view destroyed
        if (mListView == null) {
            return;
        }
        mListView.stopLoadMore();
        if (pageData != null && pageData.results != null && pageData.results.size() > 0) {
            ArrayList<StreamItem> items = new ArrayList<>();
            for (VideoPostData result : pageData.results) {
                StreamItem streamItem = StreamAdapterUtils.createTemplate(getContext(), result,
                        this, dataLoader, useCache() /* cache */);
                if (streamItem != null) {
                    items.add(streamItem);
                }
            }

            adapter.addItems(items, cardType);

            if (pageData.totalPages <= 1) {
                mListView.setHasMore(false);
                return;
            }
        }

        updateHasMore(pageData);
    }

    /**
     * Stops the refresh spinner and resumes images, which a drag may have paused. A non-empty page
     * replaces the adapter items, shows the list and enables load-more. An empty or null page
     * clears the adapter but does not show the empty view here.
     */
    @Override
    public void onRefreshSuccess(@Nullable PageData<VideoPostData> pageData, String cardType) {
        Logger.d("StreamFragment", " onRefresh " + this.getClass().getSimpleName() + " cardType " + cardType);
        // view destroyed
        if (mListView == null) {
            return;
        }
        mListView.stopRefresh();
        resumeImageLoading();

        // 判断服务器返回的数据是否为空
        if (pageData != null && pageData.results != null && pageData.results.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            ArrayList<StreamItem> items = new ArrayList<>();
            for (VideoPostData result : pageData.results) {
                StreamItem streamItem = StreamAdapterUtils.createTemplate(getContext(), result,
                        this, dataLoader, useCache() /* cache */);
                if (streamItem != null) {
                    items.add(streamItem);
                }
            }
            showContent();
            Logger.d("StreamFragment", "refresh success hide net error view");
            mListView.setPullLoadEnable(true);
            adapter.setItems(items, cardType);

            // A result with only one page turns paging off at once and skips updateHasMore.
            if (pageData.totalPages <= 1) {
                mListView.setHasMore(false);
                return;
            }
        } else {
            // Clears the items and leaves load-more as it was. onRefresh had switched it off.
            adapter.setItems(new ArrayList<>(0), cardType);
        }

        updateHasMore(pageData);
    }

    /**
     * Does nothing when either argument is null, so a null page keeps the previous has-more flag.
     */
    private void updateHasMore(PageData<VideoPostData> pageData) {
        if (mListView != null && pageData != null) {
            if (pageData.results == null || pageData.results.size() == 0) {
                mListView.setHasMore(false);
            } else {
                mListView.setHasMore(true);
            }
        }
    }

    /**
     * Hides the error view and turns off load-more before reloading. No page is then appended to
     * the old list until a successful refresh turns load-more back on.
     */
    @Override
    public void onRefresh() {
        Logger.d("StreamFragment", "onRefresh");
        mListView.setVisibility(View.VISIBLE);
        mListView.setPullLoadEnable(false);
        LoadingUtils.hideErrorView(mContainer);
        reloadData();
    }

    /**
     * Same call as loadFirstPage, except the third argument is false.
     */
    protected void reloadData() {
        dataLoader.refresh(getSourceType(),
                getSourceType().equals("activity"),
                false);
    }

    @Override
    public void onLoadMore() {
        dataLoader.loadMore(getSourceType());
    }

    @Override
    public String getPageName() {
        return "forum";
    }

    /**
     * Reuses one ActionSheet for all posts and swaps in the clicked post's data before showing it.
     */
    @Override
    public void onMoreClicked(VideoPostData itemData) {
        if (getActivity() != null) {
            if (actionSheet == null) {
                actionSheet = new ActionSheet(getActivity(), itemData);
            } else {
                actionSheet.setData(itemData);
            }
            actionSheet.show();
        }
    }

    @Override
    public void onActionClicked(VideoPostData itemData, ActionInfo action, @Nullable ActionInfo extraAction) {
        // An empty session token sends the user to log in instead of opening the dialog.
        if (TextUtils.isEmpty(SessionInfo.getToken())) {
            requestLogin();
            return;
        }
        showDialog(itemData);
    }

    /**
     * Any fragment already tagged "dialog" is removed in the same transaction, so only one shows
     * at a time. Adding the transaction to the back stack lets a back press pop the dialog.
     */
    private void showDialog(VideoPostData itemData) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.addToBackStack(null);
        ActionDialogFragment dialog = new ActionDialogFragment();
        dialog.setData(itemData);
        dialog.show(transaction, "dialog");
    }

    /**
     * Undoes each registration from onViewCreated. A later onViewCreated can then register again,
     * since EventBus throws when the same subscriber registers twice.
     */
    @Override
    public void onDestroyView() {
        dataLoader.release();
        if (actionSheet != null) {
            actionSheet.dismiss();
        }
        EventBus.getDefault().unregister(this);
        if (getContext() != null && receiverRegistered) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loginReceiver);
            receiverRegistered = false;
        }
        super.onDestroyView();
    }

    /**
     * Skipped while the activity is missing, finishing or destroyed, because Glide rejects
     * requests tied to a destroyed activity.
     */
    private void resumeImageLoading() {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        Glide.with(getContext()).resumeRequests();
    }

    private void pauseImageLoading() {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        Glide.with(getContext()).pauseRequests();
    }


    @Override
    public void onPictureClicked(VideoPostData itemData, View sharedView, int mediaIndex) {
        openPictureViewer(this, itemData, sharedView, mediaIndex);
    }

    /**
     * Returns 1 while a load-more is in progress and 0 otherwise.
     */
    public int getLoadMoreFlag() {
        return mListView.isLoadingMore() ? 1 : 0;
    }

    /**
     * implements streamCallback
     */
    @Override
    public void onCardsRefreshed(PageData<StreamCardData> pageData) {
        // A card refresh only resumes image loading; the other two card callbacks do nothing.
        resumeImageLoading();
    }

    @Override
    public void onCardsLoadedMore(PageData<StreamCardData> pageData) {

    }

    @Override
    public void onCardsChanged(PageData<StreamCardData> pageData) {

    }

    /**
     * Ignored when the activity is gone or the view has been destroyed. A noCache failure only
     * means there was no cached data, so nothing is shown for it. Otherwise images resume and the
     * error view is offered.
     */
    @Override
    public void onRefreshFailed(String error, boolean noCache) {
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            Logger.e("StreamFragment", "onRefreshFailed but activity state is error");
            return;
        }
        // view destroyed
        if (mListView == null) {
            return;
        }
        Logger.d("StreamFragment", "onRefreshFailed");
        if (noCache) {
            Logger.d("StreamFragment", "onRefreshFailed do not handle for just no cache");
            return;
        }
        resumeImageLoading();

        showErrorView();
    }

    /**
     * Always ends the refresh state, but shows the full-screen error only when the adapter has no
     * items. A failed refresh therefore keeps any loaded posts visible. The retry button starts a
     * refresh unless one is already running.
     */
    protected void showErrorView() {
        mListView.finishRefresh(true, false);
        FragmentActivity activity = getActivity();
        if (adapter != null && activity != null && !activity.isDestroyed() && !activity.isFinishing()
                && adapter.getItems().size() == 0) {
            Logger.d("StreamFragment", "showErrorView");
            LoadingUtils.showErrorView(activity, mContainer, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListView != null && !mListView.isRefreshing()) {
                        mListView.startRefresh();
                        Logger.d("StreamFragment", "startRefresh");
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Joins the pending ids with commas, for example [12, 34, 56] becomes "12,34,56". The list
        // is not emptied here; that is left to clearViewedPosts.
        if (dataLoader != null && pendingIds != null && pendingIds.size() > 0) {
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < pendingIds.size(); i++) {
                ids.append(pendingIds.get(i));
                if (i != pendingIds.size() - 1) {
                    ids.append(",");
                }
            }
            dataLoader.reportViewedPosts(ids.toString());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes hidden, every video player is released through the static
        // releaseAll.
        if (!isVisibleToUser) {
            TicVideoView.releaseAll();
        }
    }

    @Override
    public void clearViewedPosts() {
        if (pendingIds != null) {
            pendingIds.clear();
        }
    }

    /**
     * pendingIds is a plain ArrayList, so adds must stay on the main thread, as the annotation
     * requires.
     */
    @MainThread
    @Override
    public void onPostViewed(long postId) {
        if (pendingIds != null) {
            pendingIds.add(postId);
        }
    }
}

/*
 * Shows a pull-to-refresh, load-more list of topics. onViewCreated wires the list view, creates a
 * StreamPresenterImpl for this view and asks it to load. The presenter answers through onRefreshed
 * and onMoreLoaded, which fill TopicAdapter and decide whether more pages can be loaded. Tapping a
 * topic logs a tracking event and opens TopicStreamActivity with that topic and its list position.
 * A HomeClickEvent on the default EventBus sends the list back to the top and refreshes it, and
 * the card-based StreamView callbacks are left empty.
 */
package com.torsazo.assistant.community.stream;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.torsazo.assistant.community.widget.NonCrashLinearLayoutManager;
import com.torsazo.assistant.ui.widget.pulltorefresh.CustomHeaderRecyclerView;
import com.torsazo.baiding.R;

import java.util.ArrayList;

import mms.BaseListFragment;
import mms.FollowEvents;
import mms.PageResult;
import mms.RefreshHeader;
import mms.StreamCardData;
import mms.StreamPresenter;
import mms.StreamPresenterImpl;
import mms.StreamView;
import mms.Topic;
import mms.Tracker;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

public class TopicFragment extends BaseListFragment implements CustomHeaderRecyclerView.OnRefreshListener,
        CustomHeaderRecyclerView.OnLoadMoreListener,
        StreamView<Topic> {
    /**
     * Assigned by TopicFragment_ViewBinding from R.id.list and set back to null by its unbind.
     */
    @BindView(R.id.list)
    CustomHeaderRecyclerView mListView;

    private StreamPresenter presenter;
    private TopicAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community_stream;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is made each time the view is created and is destroyed in onDestroyView,
        // so its lifetime matches the view's.
        presenter = new StreamPresenterImpl(this);
        RefreshHeader refreshHeader = new RefreshHeader(getContext());
        refreshHeader.setBackgroundColor(getResources().getColor(R.color.white));
        mListView.setRefreshHeader(refreshHeader);
        // Load-more starts enabled; onRefreshed turns it off when a refresh brings back no topics.
        mListView.setPullLoadEnable(true);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setLayoutManager(new NonCrashLinearLayoutManager(view.getContext()));

        // The click callback gets the adapter position, which TopicStreamActivity uses to pick a
        // top-three badge for positions 0 to 2.
        adapter = new TopicAdapter((position, topic) -> {
            Tracker.getInstance().logEvent("forum", "topic_list_click", "forum_topic", null, null);
            TopicStreamActivity.start(getContext(), topic, position);
        });
        mListView.setAdapter(adapter);
        // Goes through presenter.loadData; results come back through the StreamView callbacks
        // below.
        loadData();
        // Paired with the unregister in onDestroyView; the two calls must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onClickHomePage(FollowEvents.HomeClickEvent homeClickEvent) {
        mListView.scrollToPosition(0);
        mListView.autoRefresh();
    }

    @Override
    public String getPageName() {
        return "forum_topic";
    }

    @Override
    public String getCategory() {
        return "forum";
    }

    @Override
    public void onMoreLoaded(@Nullable PageResult<Topic> topics, String errorText) {
        mListView.stopLoadMore();

        // Any non-empty page is appended and keeps load-more on. A null result, a null list or an
        // empty list ends paging, and errorText is not shown.
        if (topics != null && topics.results != null && topics.results.size() > 0) {
            adapter.addTopics(topics.results);
            mListView.setHasMore(true);
        } else {
            mListView.setHasMore(false);
        }
    }

    @Override
    public void onDataRefreshed(PageResult<StreamCardData> cards) {

    }

    @Override
    public void onRefreshed(@Nullable PageResult<Topic> data, String errorText) {
        // Only a non-empty result stops the refresh, replaces the adapter's topics and shows the
        // list.
        if (data != null && data.results != null && data.results.size() > 0) {
            mListView.stopRefresh();
            adapter.setTopics(data.results);
            mListView.setPullLoadEnable(true);
            mListView.setVisibility(View.VISIBLE);
            // For example, totalPages 1 (or 0) means nothing more to load, while totalPages 3
            // leaves load-more available.
            if (data.totalPages <= 1) {
                mListView.setHasMore(false);
            } else {
                mListView.setHasMore(true);
            }
        } else {
            // A null result keeps the topics already shown, but a non-null empty page clears them.
            if (data != null) {
                adapter.setTopics(new ArrayList<>(0));
            }
            mListView.showRefreshResult(true, false);
            mListView.setPullLoadEnable(false);
        }
    }

    @Override
    public void onDataAppended(PageResult<StreamCardData> cards) {

    }

    @Override
    public void onDataLoaded(PageResult<StreamCardData> cards) {

    }

    @Override
    public void onError(String error, boolean retry) {
        mListView.showRefreshResult(true, false);
    }

    @Override
    public void onNoContent() {

    }

    @Override
    public void loadData() {
        presenter.loadData();
    }

    @Override
    public void refresh() {
        presenter.refresh();
    }

    @Override
    public void onDestroyView() {
        // Destroying the presenter and unregistering here stops both presenter callbacks and
        // home-click events from reaching a fragment without a view.
        presenter.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}

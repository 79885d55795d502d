/*
 * Shows a paged list of the user's messages, either likes or comments as chosen by the launching
 * intent, with pull-to-refresh and load-more. onCreate first reads the title and list type. It
 * then builds the recycler view and adapter, and only after that creates a ListPresenter whose
 * callback writes results into the messages field and the adapter. Refresh, load-more and the
 * retry button all call back into that same presenter. Messages are marked read only after a
 * refresh returns a non-empty list, and tapping a row opens the comments of that message's post.
 */
package com.torsazo.assistant.community.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.torsazo.assistant.community.data.MessageBean;
import com.torsazo.assistant.community.message.adpter.MessageListAdapter;
import com.torsazo.assistant.community.postdetail.PostDetailActivity;
import com.torsazo.assistant.ui.widget.pulltorefresh.CustomHeaderRecyclerView;
import com.torsazo.baiding.R;

import java.util.List;

import mms.ListDividerDecoration;
import mms.ListLoader;
import mms.ListPresenter;
import mms.RecyclerItemTouchListener;
import mms.SessionInfo;
import mms.TitledActivity;

public class MessageListActivity extends TitledActivity implements CustomHeaderRecyclerView.OnRefreshListener,
        CustomHeaderRecyclerView.OnLoadMoreListener, RecyclerItemTouchListener.OnItemClickListener {
    @BindView(R.id.recycler_view)
    CustomHeaderRecyclerView mRecyclerView;

    private ListPresenter presenter;

    /**
     * Page names indexed by listType, so listType 1 reports "message_list_comment".
     */
    private static final String[] tabNames = new String[]{
            "message_list_like", "message_list_comment"
    };

    @Override
    public String getPageName() {
        // Any listType outside 0..1 gets no page name; a "from" extra of 5, for example, returns
        // null.
        if (listType >= 0 && listType < tabNames.length) {
            return tabNames[listType];
        } else {
            return null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_follow_list;
    }

    /**
     * Replaced on each successful refresh and appended to on load-more; onItemClick indexes into
     * it.
     */
    private List<MessageBean> messages;
    private MessageListAdapter adapter;

    private int listType = 0; // 0 like ; 1 comment

    /**
     * Maps the list type to the request type that ListPresenter, the adapter and markRead all
     * receive: 0 stays 0 and any other value becomes 2, so the comment list (1) requests type 2.
     */
    private int getRequestType() {
        return listType == 0 ? 0 : 2;
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "name" extra is a string resource id used as the title; a missing or zero id closes
        // the page before any view or presenter is set up, which is why onDestroy checks presenter
        // for null.
        int name = 0;
        if (getIntent() != null) {
            name = getIntent().getIntExtra("name", 0);
            listType = getIntent().getIntExtra("from", 0);
        }
        if (name == 0) {
            finish();
            return;
        }
        setTitle(name);

        // The adapter must exist before the presenter is built, since both success callbacks call
        // adapter.setMessages.
        setupRecyclerView();
        presenter = new ListPresenter(new ListLoader.Callback<MessageBean>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                mRecyclerView.stopRefresh();
                mRecyclerView.stopLoadMore();
                // With nothing on screen the whole page shows the network error and its retry runs
                // a fresh refresh; otherwise the loaded rows stay and only a toast appears.
                if (messages == null || messages.size() == 0) {
                    showNetworkError(v -> onRetry(v));
                } else {
                    Toast.makeText(MessageListActivity.this, R.string.err_network, Toast.LENGTH_SHORT).show();
                }
            }

            private void onRetry(View v) {
                presenter.refresh();
            }

            @Override
            public void onLoadMoreSuccess(@Nullable List<MessageBean> data, boolean hasMore) {
                mRecyclerView.stopLoadMore();
                mRecyclerView.setHasMore(hasMore);
                if (data != null) {
                    // Appends to the list from the last successful refresh and hands that same
                    // list back to the adapter; a null page changes only the has-more flag.
                    messages.addAll(data);
                    adapter.setMessages(messages);
                }
            }

            @Override
            public void onRefreshSuccess(@Nullable List<MessageBean> data, boolean hasMore) {
                mRecyclerView.stopRefresh();
                mRecyclerView.setPullLoadEnable(hasMore);
                mRecyclerView.setHasMore(hasMore);
                messages = data;
                adapter.setMessages(messages);
                // On an empty result the status view text follows the list type, its button leads
                // back home, and markRead is not called.
                if (messages == null || messages.size() == 0) {
                    int res = listType == 0 ? R.string.community_like_empty_des : R.string.community_comment_empty_des;
                    getStatusView().showEmpty(R.drawable.ic_no_data, res, R.string.community_back_home_des,
                            v -> {
                        backToHome();
                    });
                } else {
                    showContent();
                    presenter.markRead(SessionInfo.getToken(), getRequestType());
                }
            }
        }, getRequestType());
        presenter.load();
    }

    private void setupRecyclerView() {
        mRecyclerView.addDecoration(new ListDividerDecoration(this));
        mRecyclerView.setPullRefreshEnable(true);
        mRecyclerView.setPullLoadEnable(true);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Row taps reach onItemClick through this touch listener rather than through the adapter.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, this));
        adapter = new MessageListAdapter(this, getRequestType());
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Row positions run one ahead of the messages list: position 0 is ignored and position 3
        // opens the post of messages.get(2).
        if (position < 1) {
            return;
        }
        PostDetailActivity.openComment(this, messages.get(position - 1).post_id, -1L, -1L);
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    @Override
    public void onLoadMore() {
        presenter.loadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}

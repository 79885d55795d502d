/*
 * Reads the title, the user and the list type from the intent. For type 2 it hides the list and
 * hosts a posts fragment for that user. Otherwise it loads follows or followers from the community
 * server into a list adapter. Follow buttons in the rows call back into onClick, which asks
 * FollowController to follow or unfollow, and onDestroy releases both the request subscriptions
 * and the controller.
 */
package com.torsazo.assistant.community.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.community.data.FollowBean;
import com.torsazo.assistant.community.message.adpter.FollowListAdapter;
import com.torsazo.assistant.community.message.presenter.view.FollowActionButton;
import com.torsazo.baiding.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import mms.ApiClient;
import mms.ApiResult;
import mms.BaseActivity;
import rx.subscriptions.CompositeSubscription;
import mms.FollowController;
import mms.Logger;
import rx.schedulers.Schedulers;
import mms.SessionInfo;
import com.google.gson.reflect.TypeToken;

/**
 * A user's follows ("params" 0), followers (1) or posts (2); "id" names the user (the signed-in
 * user by default) and "name" the title's string. A follow button follows or unfollows its user.
 */
public class FollowListActivity extends BaseActivity implements FollowListAdapter.OnItemClickListener {

    /**
     * An anonymous TypeToken subclass keeps the generic ApiResult<FollowBean> type for parsing the
     * JSON.
     */
    static final Type FOLLOWS = new TypeToken<ApiResult<FollowBean>>() {
    }.getType();
    /**
     * A fragment class name, instantiated by name below.
     */
    static final String POSTS = "mms.MediaController";

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final FollowController followController = new FollowController();
    private final List<FollowBean> beans = new ArrayList<>();
    private FollowListAdapter adapter;
    private TextView emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.community_activity_follow_list;
    }

    @Override
    protected String getPageName() {
        return "forum_follow_list";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int title = getIntent().getIntExtra("name", 0);
        // 0 means no title resource was passed, so the default title stays.
        if (title != 0) {
            setTitle(title);
        }
        String wwid = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(wwid)) {
            wwid = SessionInfo.getWwid();
        }
        int type = getIntent().getIntExtra("params", 0);
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        emptyView = (TextView) findViewById(R.id.community_empty_text);
        // Type 2 shows posts, so the adapter is never created and no list is loaded.
        if (type == 2) {
            list.setVisibility(View.GONE);
            Bundle args = new Bundle();
            args.putString("source", "user");
            args.putString("channel", wwid);
            // The fragment manager restores the fragment after recreation, so it is added only
            // once.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.community_follow_container, Fragment.instantiate(this, POSTS, args))
                        .commit();
            }
            return;
        }
        // 0 maps to following, and every other value that reaches here maps to follower.
        adapter = new FollowListAdapter(this, beans, this, type == 0 ? "following" : "follower");
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        load(wwid, type == 0 ? "following" : "follower");
    }

    /** The list from the community server. */
    void load(String wwid, String type) {
        // The request runs on the io scheduler and its result is handled on the main thread.
        // viewer is always the signed-in user, who may differ from wwid.
        subscriptions.add(ApiClient.<ApiResult<FollowBean>>get("community/follows", FOLLOWS,
                "wwid", wwid, "type", type, "viewer", SessionInfo.getWwid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    beans.clear();
                    // Null data counts as an empty list, so the empty view shows.
                    if (result.data != null) {
                        beans.addAll(result.data);
                    }
                    adapter.setBeans(beans);
                    emptyView.setVisibility(beans.isEmpty() ? View.VISIBLE : View.GONE);
                }, e -> {
                    Logger.e("FollowListActivity", "follows failed: " + e.getMessage());
                    // On failure the list keeps what it had and the empty view turns into an error
                    // message.
                    emptyView.setText(R.string.network_error);
                    emptyView.setVisibility(View.VISIBLE);
                }));
    }

    /** A follow button: follows a user not followed, unfollows one followed. */
    @Override
    public void onClick(View view, int position) {
        // Positions out of range and clicks on anything but a FollowActionButton are ignored.
        if (position < 0 || position >= beans.size() || !(view instanceof FollowActionButton)) {
            return;
        }
        FollowActionButton button = (FollowActionButton) view;
        FollowBean bean = beans.get(position);
        // Style 0 means not followed; 1 and 2 both count as followed and lead to unfollow.
        if (button.getButtonStyle() == 0) {
            followController.follow(button, bean.wwid);
        } else {
            followController.unfollow(button, bean.wwid);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so that no late result touches the views.
        subscriptions.clear();
        followController.destroy();
        super.onDestroy();
    }
}

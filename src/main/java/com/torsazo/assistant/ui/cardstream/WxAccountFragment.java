/*
 * Lists accounts in a RecyclerView and lets a logged-in user follow or unfollow each one. The host
 * pushes data through setAccounts or updateAccounts. These copy it into the accounts list that
 * AccountAdapter reads by position, and updateAccounts also stores the keyword id and text that
 * later requests use. Tapping a row's button does one of three things: with no token it calls
 * requestLogin; otherwise it either opens a keyword picker that leads to a follow request, or it
 * sends a cancel request. On success the account's isFollow flag is flipped, the list is refreshed
 * and a local broadcast carries the account. showEmptyState, from the arguments or setEmptyState,
 * decides whether a placeholder replaces the list.
 */
package com.torsazo.assistant.ui.cardstream;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.assistant.proto.CardStreamRecProto;
import com.torsazo.assistant.ui.cardstream.bean.KeywordInfo;
import com.torsazo.assistant.ui.cardstream.bean.WxAccountInfo;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.AccountSession;
import mms.ApiClient2;
import mms.BaseFragment;
import mms.BindResult;
import mms.DividerItemDecoration2;
import mms.KeywordDialog;
import com.bumptech.glide.Glide;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Display wechat accounts.
 */

public class WxAccountFragment extends BaseFragment {

    private static final String ARG_PARAMS = "params";
    private RecyclerView recyclerView;
    private AccountAdapter adapter;
    private boolean showEmptyState;
    private View emptyView;
    /**
     * Filled in place by updateAccounts and never reassigned, because AccountAdapter reads this
     * same list object.
     */
    private List<WxAccountInfo> accounts = new ArrayList<>();
    private ApiClient2 cardStreamService = new ApiClient2();
    /**
     * Keyword id and text from the last updateAccounts call, which setAccounts resets to null.
     * keyWord presets the follow dialog, and cancelFollow sends whichever of the two are non-null.
     */
    private String keyId;
    private String keyWord;

    public static WxAccountFragment newInstance(boolean showEmptyState) {
        WxAccountFragment fragment = new WxAccountFragment();
        Bundle args = new Bundle();
        // The flag is stored in the arguments so that onCreate can read it back, also after the
        // fragment is recreated.
        args.putBoolean(ARG_PARAMS, showEmptyState);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Touches emptyView and recyclerView directly, so it works only after onViewCreated has set
     * them.
     */
    public void setEmptyState(boolean showEmptyState) {
        this.showEmptyState = showEmptyState;
        if (this.showEmptyState) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @MainThread
    public void setAccounts(List<WxAccountInfo> accounts) {
        updateAccounts(null, null, accounts);
    }

    @MainThread
    public void updateAccounts(String keyId, String keyword, List<WxAccountInfo> accounts) {
        this.keyId = keyId;
        keyWord = keyword;
        this.accounts.clear();
        if (accounts != null) {
            this.accounts.addAll(accounts);
        }
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        // The placeholder appears only when showEmptyState is set and the new list is null or
        // empty. With showEmptyState false, an empty list still shows the RecyclerView with no
        // rows.
        if (showEmptyState && (accounts == null || accounts.isEmpty())) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            showEmptyState = bundle.getBoolean(ARG_PARAMS);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.layout_empty);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        adapter = new AccountAdapter();
        recyclerView.setAdapter(adapter);
        // Density is truncated to whole pixels: at density 2.75, dp is 2 and padding is (int) 55.0
        // = 55.
        int dp = (int) getResources().getDisplayMetrics().density;
        int padding = (int) (getResources().getDisplayMetrics().density * 20.0F);
        recyclerView.addItemDecoration(new DividerItemDecoration2(0, 0x1924242A, dp, padding));
        if (showEmptyState) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Following takes two steps: the dialog, preset with keyWord, lets the user pick keywords, and
     * only its callback sends the request.
     */
    private void follow(WxAccountInfo info) {
        KeywordDialog dialog = new KeywordDialog(getActivity(), keyWord,
                keywordInfos -> onKeywordsSelected(info, keywordInfos));
        dialog.show();
    }

    private void onKeywordsSelected(WxAccountInfo info, List<KeywordInfo> keywordInfos) {
        followWithKeywords(info, keywordInfos);
    }

    private void followWithKeywords(WxAccountInfo info, List<KeywordInfo> keywords) {
        showLoading();
        String wwid = AccountSession.getWwid();
        CardStreamRecProto.UserUploadData.Builder builder = CardStreamRecProto.UserUploadData.newBuilder();
        // Builds one attention action per chosen keyword, each naming this account. An empty
        // selection sends an upload with no actions.
        for (KeywordInfo keyword : keywords) {
            CardStreamRecProto.UserAction.Builder action = CardStreamRecProto.UserAction.newBuilder();
            action.setAction("attention");
            action.setDomain("cardstream_content");
            action.setKeyWord(keyword.keyword);
            action.setKeyId(keyword.id);
            action.addAccount(info.name);
            builder.setWwid(wwid);
            builder.addActionList(action.build());
        }
        // The callbacks run on the main thread and may arrive after the fragment has left its
        // activity, which is why each one first checks getActivity().
        cardStreamService.send(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bindResult -> onFollowSuccess(info, bindResult),
                        this::onFollowError);
    }

    private void onFollowSuccess(WxAccountInfo info, BindResult result) {
        if (getActivity() == null) {
            return;
        }
        hideLoading();
        // The flag is set on the shared account object inside accounts, so the next bind shows the
        // watched icon.
        info.isFollow = true;
        adapter.notifyDataSetChanged();
        Intent intent = new Intent("action.ADD_WECHAT_ACCOUNT");
        intent.putExtra("params", info);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    private void onFollowError(Throwable throwable) {
        if (getActivity() == null) {
            return;
        }
        hideLoading();
        // On failure isFollow is left unchanged, so the button keeps its old state.
        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Unfollowing needs no dialog: it sends one cancel action for this account, carrying the
     * keyword id and text of the current list when they are present.
     */
    private void cancelFollow(WxAccountInfo info) {
        showLoading();
        String wwid = AccountSession.getWwid();
        CardStreamRecProto.UserUploadData.Builder builder = CardStreamRecProto.UserUploadData.newBuilder();
        CardStreamRecProto.UserAction.Builder action = CardStreamRecProto.UserAction.newBuilder();
        action.setAction("cancel");
        action.setDomain("cardstream_content");
        if (keyWord != null) {
            action.setKeyWord(keyWord);
        }
        if (keyId != null) {
            action.setKeyId(keyId);
        }
        action.addAccount(info.name);
        builder.setWwid(wwid);
        builder.addActionList(action.build());
        cardStreamService.send(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bindResult -> onUnfollowSuccess(info, bindResult),
                        this::onUnfollowError);

    }

    private void onUnfollowSuccess(WxAccountInfo info, BindResult bindResult) {
        if (getActivity() == null) {
            return;
        }
        hideLoading();
        info.isFollow = false;
        adapter.notifyDataSetChanged();
        Intent intent = new Intent("action.REMOVE_WECHAT_ACCOUNT");
        intent.putExtra("params", info);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    private void onUnfollowError(Throwable throwable) {
        if (getActivity() == null) {
            return;
        }
        hideLoading();
        Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wx_account;
    }

    static class AccountViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView summary;
        ImageButton action;

        /**
         * Looks up the row views once per holder, so a bind only sets their content.
         */
        AccountViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(com.torsazo.log.R.id.icon);
            title = (TextView) v.findViewById(com.torsazo.log.R.id.title);
            summary = (TextView) v.findViewById(R.id.summary);
            action = (ImageButton) v.findViewById(R.id.action);
        }
    }

    class AccountAdapter extends RecyclerView.Adapter {

        private AccountAdapter() {}

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((AccountViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        public AccountViewHolder inflateHolder(ViewGroup parent, int viewType) {
            return new AccountViewHolder(LayoutInflater.from(getActivity())
                    .inflate(R.layout.row_topic_info, parent, false));
        }

        /**
         * Each bind installs new listeners that capture this row's account, so a recycled holder
         * never acts on the account it showed before.
         */
        public void bindHolder(final AccountViewHolder holder, int position) {
            WxAccountInfo info = accounts.get(position);
            Glide.with(getActivity()).load(info.image).asBitmap().into(holder.icon);
            holder.title.setText(info.name);
            holder.summary.setText(info.introduction);

            // Both the selection state and the background follow isFollow. After a follow or
            // unfollow, notifyDataSetChanged rebinds every row so it picks up the flag.
            holder.action.setSelected(info.isFollow);
            holder.action.setBackgroundResource(info.isFollow
                    ? R.drawable.ic_watched : R.drawable.ic_watch);
            holder.action.setOnClickListener(view -> onFollowClick(info, view));
            holder.itemView.setOnLongClickListener(this::onLongClick);
        }

        private void onFollowClick(WxAccountInfo info, View v) {
            // With no session token nothing is sent and the login request is made instead;
            // otherwise isFollow chooses between follow and cancel.
            if (TextUtils.isEmpty(AccountSession.getToken())) {
                WxAccountFragment.this.requestLogin();
            } else {
                if (!info.isFollow) {
                    follow(info);
                } else {
                    cancelFollow(info);
                }
            }
        }

        /**
         * Consumes every long press, even when the host is not a TopicInfoActivity and nothing
         * else happens.
         */
        private boolean onLongClick(View view) {
            if (getActivity() instanceof TopicInfoActivity) {
                ((TopicInfoActivity) getActivity()).showMoreMenu();
            }
            return true;
        }

        @Override
        public int getItemCount() {
            return accounts.size();
        }

    }
}

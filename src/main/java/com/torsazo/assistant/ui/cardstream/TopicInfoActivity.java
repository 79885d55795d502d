/*
 * Shows one topic (a keyword and its list of accounts) passed in as the "params" extra, and lets
 * the user add accounts, rename or delete the topic and follow or unfollow each account. The
 * keywordInfo object is the shared state: onCreate reads it, the local broadcast receiver changes
 * its accounts list, and the adapter reads that list directly for its row count and rows. Delete,
 * rename and follow requests are built as protobuf messages and sent through TopicService on the
 * io scheduler, with results handled on the main thread. Successful changes are announced to other
 * screens with local broadcasts. The receiver is registered in onCreate only once the params check
 * passes, and it is unregistered in onDestroy.
 */
package com.torsazo.assistant.ui.cardstream;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.torsazo.assistant.proto.ContentRecProto;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.cardstream.bean.KeywordInfo;
import com.torsazo.assistant.ui.cardstream.bean.WxAccountInfo;
import com.torsazo.assistant.ui.widget.MultiSelectionDialog;
import com.torsazo.log.R;

import java.util.ArrayList;
import java.util.List;

import mms.AccountSession;
import mms.AlertDialogBuilder;
import mms.BindResult;
import mms.DividerItemDecoration2;
import mms.Logger;
import mms.RenameTopicDialog;
import mms.TopicService;
import mms.Tracker;
import com.bumptech.glide.Glide;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One onClick handler serves the back, more and add header buttons, which are told apart by view
 * id.
 */
public class TopicInfoActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView accountList;
    private TextView accountCountView;
    private View emptyView;
    /**
     * Mutable model of the shown topic; the same object is changed by the receiver, the rename
     * callback and the follow toggles.
     */
    private KeywordInfo keywordInfo;
    private TextView titleView;
    private TopicService topicService;
    private WxAccountAdapter adapter;

    /**
     * Built in the constructor so it exists before onCreate registers it. It keeps the list in
     * step with accounts added or removed elsewhere and announced by local broadcast.
     */
    private BroadcastReceiver accountReceiver;

    public TopicInfoActivity() {
        topicService = new TopicService();
        accountReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                WxAccountInfo account;
                // The list is created lazily because a topic may arrive with a null accounts list.
                // Adding does not check for an existing entry, so a repeated broadcast adds a
                // second row.
                if ("action.ADD_WECHAT_ACCOUNT".equals(action)) {
                    account = (WxAccountInfo) intent.getSerializableExtra("params");
                    if (keywordInfo.accounts == null) {
                        keywordInfo.accounts = new ArrayList<>();
                    }
                    keywordInfo.accounts.add(account);
                    updateAccountCount();
                    adapter.notifyDataSetChanged();
                    updateEmptyState(keywordInfo.accounts);
                } else if ("action.REMOVE_WECHAT_ACCOUNT".equals(action)) {
                    account = (WxAccountInfo) intent.getSerializableExtra("params");
                    if (keywordInfo.accounts != null) {
                        // List.remove drops the first element equal to account by
                        // WxAccountInfo.equals. When none matches, the list is unchanged but the
                        // count and views are still refreshed.
                        keywordInfo.accounts.remove(account);
                    }
                    updateAccountCount();
                    adapter.notifyDataSetChanged();
                    updateEmptyState(keywordInfo.accounts);
                }
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        // Without the topic nothing can be shown, so the activity finishes before any view lookup
        // or receiver registration.
        keywordInfo = (KeywordInfo) this.getIntent().getSerializableExtra("params");
        if (keywordInfo == null) {
            Logger.d("TopicInfoActivity", "Invalid keyword info.");
            finish();
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.ADD_WECHAT_ACCOUNT");
        intentFilter.addAction("action.REMOVE_WECHAT_ACCOUNT");
        LocalBroadcastManager.getInstance(this).registerReceiver(accountReceiver, intentFilter);

        titleView = (TextView) findViewById(R.id.title);
        accountCountView = (TextView) findViewById(com.torsazo.baiding.R.id.accounts);
        emptyView = findViewById(com.torsazo.baiding.R.id.layout_empty);
        accountList = (RecyclerView) findViewById(com.torsazo.baiding.R.id.list);

        accountList.setHasFixedSize(true);
        // The divider is 1dp thick and inset 20dp, converted to pixels with truncating casts:
        // density 2.0 gives 2px and 40px, and density 1.5 gives 1px and 30px.
        int divideThick = (int) getResources().getDisplayMetrics().density;
        int paddingLeft = (int) (getResources().getDisplayMetrics().density * 20.0F);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        accountList.setLayoutManager(layoutManager);
        accountList.addItemDecoration(new DividerItemDecoration2(0, 421798954, divideThick, paddingLeft));

        // The adapter holds no data of its own; it reads keywordInfo.accounts on every call, so
        // notifyDataSetChanged is enough after the list changes.
        adapter = new WxAccountAdapter();
        accountList.setAdapter(adapter);

        findViewById(com.torsazo.baiding.R.id.back).setOnClickListener(this);
        findViewById(com.torsazo.baiding.R.id.more).setOnClickListener(this);
        findViewById(com.torsazo.baiding.R.id.add).setOnClickListener(this);

        titleView.setText(keywordInfo.keyword);
        updateAccountCount();
        updateEmptyState(keywordInfo.accounts);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(accountReceiver);
    }

    /**
     * A null accounts list counts as zero, which matches getItemCountInternal.
     */
    private void updateAccountCount() {
        int count = keywordInfo.accounts != null ? keywordInfo.accounts.size() : 0;
        accountCountView.setText(getString(com.torsazo.baiding.R.string.wechat_account_number, count));
    }

    /**
     * The empty layout and the list are never visible together; a null list is treated like an
     * empty one.
     */
    private void updateEmptyState(List<WxAccountInfo> accountInfos) {
        if (accountInfos != null && !accountInfos.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            accountList.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            accountList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.torsazo.baiding.R.id.add) {
            Intent intent = new Intent(this, WxAccountsSearchActivity.class);
            // The whole topic is passed on so the search screen knows which keyword the new
            // accounts belong to.
            intent.putExtra("params", keywordInfo);
            startActivityForResult(intent, 1);
        } else if (id == com.torsazo.baiding.R.id.back) {
            finish();
        } else if (id == com.torsazo.baiding.R.id.more) {
            Tracker.getInstance().module(getPageName()).click().button("topic_detail_more").page(getPageId()).track();
            showMoreMenu();
        }
    }

    /**
     * Menu positions are fixed: 0 adds accounts, 1 renames and 2 deletes. Predefined topics build
     * a one-item array, so only position 0 can be chosen for them.
     */
    void showMoreMenu() {
        String[] items;
        // Predefined topics can only get more accounts; they cannot be renamed or deleted.
        if (keywordInfo.isPredefined()) {
            items = new String[]{getString(com.torsazo.baiding.R.string.add_wx_accounts)};
        } else {
            items = new String[]{getString(com.torsazo.baiding.R.string.add_wx_accounts),
                    getString(com.torsazo.baiding.R.string.rename_topic),
                    getString(com.torsazo.baiding.R.string.delete_topic)};
        }

        // The callback receives the clicked position, which onMoreMenuSelected maps back to the
        // order of items above.
        new MultiSelectionDialog(this, items, (dialog, position, item) -> onMoreMenuSelected(dialog, position, item))
                .show();
    }

    private void onMoreMenuSelected(Dialog dialog, int position, String item) {
        // The menu is dismissed first for every choice. A position outside 0 to 2 does nothing
        // further.
        dialog.dismiss();
        switch (position) {
            case 0:
                Intent intent = new Intent(this, WxAccountsSearchActivity.class);
                intent.putExtra("params", keywordInfo);
                startActivityForResult(intent, 1);
                Tracker.getInstance().module(getPageName()).click().button("topic_more_create").page(getPageId()).track();
                return;

            case 1:
                Tracker.getInstance().module(getPageName()).click().button("topic_more_rename").page(getPageId()).track();
                showRenameDialog();
                return;

            case 2:
                Tracker.getInstance().module(getPageName()).click().button("topic_more_delete").page(getPageId()).track();
                // Deletion needs a second confirmation; only the positive button sends the
                // request.
                AlertDialogBuilder.Builder builder = new AlertDialogBuilder.Builder(this);
                builder.setTitle(com.torsazo.baiding.R.string.alarm_delete_title);
                builder.setMessage(com.torsazo.baiding.R.string.delete_topic_message);
                builder.setPositiveButton(com.torsazo.baiding.R.string.confirm, (di, i) -> onDeleteConfirmed(di, i));
                builder.setNegativeButton(com.torsazo.baiding.R.string.cancel, (di, i) -> onDeleteCancelled(di, i));
                builder.create().show();
                return;
        }
    }

    /**
     * A topic is deleted by uploading a "cancel" attention action for its keyword. The dialog is
     * dismissed right away, before the server answers.
     */
    private void onDeleteConfirmed(DialogInterface di, int i) {
        syncAttention(keywordInfo, false);
        di.dismiss();
    }

    private static void onDeleteCancelled(DialogInterface di, int i) {
        di.dismiss();
    }

    private void showRenameDialog() {
        // The rename dialog is prefilled with the current keyword, and the entered text goes to
        // renameTopic.
        new RenameTopicDialog(this, keywordInfo.keyword, s -> renameTopic(s)).show();
    }

    private void renameTopic(String keyword) {
        renameTopic(keywordInfo, keyword);
    }

    /**
     * With isAttention true the upload lists every account name of the topic; with false it
     * carries only the keyword and, when present, its id. Here it is only called with false, from
     * the delete confirmation.
     */
    private void syncAttention(KeywordInfo keywordInfo, boolean isAttention) {
        String accountId = AccountSession.getWwid();
        CardStreamRecProto.UserUploadData.Builder dataBuilder = CardStreamRecProto.UserUploadData.newBuilder();
        CardStreamRecProto.UserAction.Builder actionBuilder = CardStreamRecProto.UserAction.newBuilder();
        actionBuilder.setAction(isAttention ? "attention" : "cancel");
        actionBuilder.setDomain("cardstream_content");
        actionBuilder.setKeyWord(keywordInfo.keyword);

        // Generated protobuf setters throw on null, so the optional id is only set when present.
        if (keywordInfo.id != null) {
            actionBuilder.setKeyId(keywordInfo.id);
        }

        if (isAttention && keywordInfo.accounts != null) {
            for (WxAccountInfo accountInfo : keywordInfo.accounts) {
                actionBuilder.addAccount(accountInfo.name);
            }
        }

        dataBuilder.setWwid(accountId);
        dataBuilder.addActionList(actionBuilder.build());
        // The network call runs on an io thread and the result comes back on the main thread,
        // because both callbacks touch views and show toasts.
        topicService.uploadUserData(dataBuilder.build()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result ->
                handleDeleteResponse(result), throwable -> onDeleteTopicError(keywordInfo, throwable));
    }

    /**
     * On success the topic-list screens get a DELETE_TOPIC broadcast and this screen closes. A
     * null or failed result is only logged, leaving the screen open and showing no message.
     */
    private void handleDeleteResponse(BindResult result) {
        if (result != null && result.isSuccess()) {
            Intent intent = new Intent("action.DELETE_TOPIC");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            Toast.makeText(this, com.torsazo.baiding.R.string.delete_success, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Logger.d("TopicInfoActivity", "error delete topic.");
        }
    }

    /**
     * Unlike a failed result, a thrown error shows the server error toast.
     */
    private void onDeleteTopicError(KeywordInfo keywordInfo, Throwable throwable) {
        Logger.d("TopicInfoActivity", "error delete topic %s", keywordInfo.keyword, throwable);
        Toast.makeText(getApplicationContext(), com.torsazo.baiding.R.string.server_error, Toast.LENGTH_SHORT).show();
    }

    private void renameTopic(KeywordInfo keywordInfo, String keyword) {
        // Empty text or the unchanged keyword sends no request and gives no feedback.
        if (TextUtils.isEmpty(keyword) || keyword.equals(keywordInfo.keyword)) {
            return;
        }

        String accountId = AccountSession.getWwid();

        ContentRecProto.SortRenameBar.Builder builder = ContentRecProto.SortRenameBar.newBuilder();
        ContentRecProto.KeywordOrder.Builder orderBuilder = ContentRecProto.KeywordOrder.newBuilder();
        orderBuilder.setKeyId(keywordInfo.id);
        orderBuilder.setKeyWord(keyword);
        builder.addOrders(orderBuilder);
        builder.setWwid(accountId);
        // The new keyword is captured in the callback rather than written to keywordInfo, so the
        // title changes only after the server answers.
        topicService.renameKeyword(builder.build()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result ->
                onRenameSuccess(keywordInfo, keyword, result), throwable -> onRenameError(throwable));
    }

    /**
     * Any emitted result is treated as success: the model, the title and listeners of the
     * RENAME_TOPIC broadcast get the new keyword under the topic id.
     */
    private void onRenameSuccess(KeywordInfo keywordInfo, String keyword, BindResult result) {
        Logger.i("TopicInfoActivity", "success rename topic info.");
        keywordInfo.keyword = keyword;
        titleView.setText(keyword);
        Intent intent = new Intent("action.RENAME_TOPIC");
        intent.putExtra("id", keywordInfo.id);
        intent.putExtra("keyword", keyword);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    private void onRenameError(Throwable e) {
        Logger.i("TopicInfoActivity", "error rename topic info.", e);
        Toast.makeText(getApplicationContext(), com.torsazo.baiding.R.string.topic_rename_error,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * The page id and page name label the Tracker click events sent from this screen.
     */
    @Override
    public String getPageId() {
        return "interest_topic_detail";
    }

    @Override
    public String getPageName() {
        return "stream";
    }

    @Override
    public int getLayoutId() {
        return com.torsazo.baiding.R.layout.activity_topic_info;
    }

    /**
     * Each adapter method delegates to the outer activity, so the row logic can use keywordInfo
     * and the activity's callbacks directly.
     */
    class WxAccountAdapter extends RecyclerView.Adapter<WxAccountViewHolder> {

        private WxAccountAdapter() {
        }

        @Override
        public WxAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return TopicInfoActivity.this.createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(WxAccountViewHolder holder, int position) {
            TopicInfoActivity.this.bindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            return TopicInfoActivity.this.getItemCountInternal();
        }
    }

    /**
     * Caches the four row views once per inflated row, so binding does no view lookups.
     */
    static class WxAccountViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView titleView;
        TextView summaryView;
        ImageButton actionButton;

        WxAccountViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            titleView = (TextView) itemView.findViewById(R.id.title);
            summaryView = (TextView) itemView.findViewById(com.torsazo.baiding.R.id.summary);
            actionButton = (ImageButton) itemView.findViewById(com.torsazo.baiding.R.id.action);
        }
    }

    private WxAccountViewHolder createItemViewHolder(ViewGroup parent, int index) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so its layout params apply.
        return new WxAccountViewHolder(LayoutInflater.from(getApplicationContext()).inflate(
                com.torsazo.baiding.R.layout.row_topic_info, parent, false));
    }

    public void bindItem(WxAccountViewHolder holder, int position) {
        // The position is always below getItemCountInternal, so the list is non-null here.
        WxAccountInfo accountInfo = keywordInfo.accounts.get(position);
        Glide.with(getApplicationContext()).load(accountInfo.image).asBitmap().into(holder.icon);
        holder.titleView.setText(accountInfo.name);
        holder.summaryView.setText(accountInfo.introduction);
        // Both the selected state and the background drawable show isFollow, and onFollowSuccess
        // sets them the same way.
        holder.actionButton.setSelected(accountInfo.isFollow);
        holder.actionButton.setBackgroundResource(accountInfo.isFollow
                ? com.torsazo.baiding.R.drawable.ic_watched
                : com.torsazo.baiding.R.drawable.ic_watch);
        // Listeners are set again on every bind so a recycled row acts on the account it now
        // shows, not on its earlier one.
        holder.actionButton.setOnClickListener(v -> onFollowClicked(accountInfo, holder, v));
        holder.itemView.setOnLongClickListener(v -> onItemLongClick(v));
    }

    private void onFollowClicked(WxAccountInfo accountInfo, WxAccountViewHolder holder, View view) {
        // The flag is flipped before the request so syncFollow sends the new state. For example,
        // false becomes true and "attention" is sent; on failure the flag is flipped back to
        // false.
        accountInfo.isFollow = !accountInfo.isFollow;
        syncFollow(accountInfo, holder);
    }

    private boolean onItemLongClick(View view) {
        showMoreMenu();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    private int getItemCountInternal() {
        return keywordInfo.accounts != null ? keywordInfo.accounts.size() : 0;
    }

    private void syncFollow(WxAccountInfo accountInfo, WxAccountViewHolder holder) {
        String accountId = AccountSession.getWwid();
        CardStreamRecProto.UserUploadData.Builder dataBuilder = CardStreamRecProto.UserUploadData.newBuilder();
        CardStreamRecProto.UserAction.Builder actionBuilder = CardStreamRecProto.UserAction.newBuilder();
        // The action comes from the already-flipped flag, which is the state the user asked for.
        actionBuilder.setAction(accountInfo.isFollow ? "attention" : "cancel");
        actionBuilder.setDomain("cardstream_content");
        actionBuilder.setKeyWord(accountInfo.keyword);
        // This request uses the account's own keyword and kid instead of keywordInfo, since each
        // account row carries its own topic link.
        actionBuilder.setKeyId(accountInfo.kid);
        actionBuilder.addAccount(accountInfo.name);
        dataBuilder.setWwid(accountId);
        dataBuilder.addActionList(actionBuilder.build());
        topicService.uploadUserData(dataBuilder.build()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result ->
                onFollowSuccess(holder, accountInfo, result), throwable -> {
                    // Only the flag is reverted, because the button image is not changed until
                    // success.
                    accountInfo.isFollow = !accountInfo.isFollow;
                    onFollowError(throwable);
                });
    }

    private void onFollowSuccess(WxAccountViewHolder holder, WxAccountInfo accountInfo, BindResult result) {
        // A null or unsuccessful result undoes the optimistic flip and keeps the button unchanged.
        if (result == null || !result.isSuccess()) {
            accountInfo.isFollow = !accountInfo.isFollow;
            Toast.makeText(getApplicationContext(), com.torsazo.baiding.R.string.server_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The button is updated only after the server accepts the change, through the holder
        // captured at click time.
        holder.actionButton.setSelected(accountInfo.isFollow);
        holder.actionButton.setBackgroundResource(accountInfo.isFollow
                ? com.torsazo.baiding.R.drawable.ic_watched
                : com.torsazo.baiding.R.drawable.ic_watch);

        // Other screens learn the account id, its keyword and the new follow state, which is sent
        // as the boolean "params" extra.
        Intent intent = new Intent("action.FOLLOW_TOPIC");
        intent.putExtra("account_id", accountInfo.id);
        intent.putExtra("keyword", accountInfo.keyword);
        intent.putExtra("params", accountInfo.isFollow);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    private void onFollowError(Throwable e) {
        Toast.makeText(getApplicationContext(), com.torsazo.baiding.R.string.server_error, Toast.LENGTH_SHORT).show();
    }
}

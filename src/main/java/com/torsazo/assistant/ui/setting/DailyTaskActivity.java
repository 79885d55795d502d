/*
 * Shows the daily task screen: a header row with today's progress, a total spread over four
 * RandomTextViews and a tips line, followed by one row per task with an action button. onCreate
 * first shows any cached DailyTaskInfo, and loadData then fetches fresh data on an IO thread.
 * onDataLoaded receives that data on the main thread, hands it to the adapter and stores it back
 * in DailyTaskCache. The gray toolbar background fades in as the header scrolls away. A local
 * mission-finished broadcast, or a return from the message centre or the browser, triggers a
 * reload; onDestroy unregisters the receiver and cancels pending fetches.
 */
package com.torsazo.assistant.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.assistant.ui.widget.RandomTextView;
import com.torsazo.assistant.ui.widget.progressbar.DailyTaskProgressBar;
import com.torsazo.baiding.R;

import java.util.ArrayList;

import mms.AccountManager;
import mms.BaseViewHolder;
import mms.CardConfigCallback;
import rx.subscriptions.CompositeSubscription;
import mms.DailyTaskCache;
import mms.DailyTaskInfo;
import mms.DisplayUtils;
import mms.ErrorViewHelper;
import mms.EventTracker;
import com.bumptech.glide.Glide;
import mms.LogUtils;
import rx.android.schedulers.AndroidSchedulers;
import mms.RandomTextHelper;
import rx.Subscription;
import mms.TaskPrefs;
import mms.TimeUtils;
import mms.UserPrefs;
import rx.schedulers.Schedulers;

public class DailyTaskActivity extends BaseActivity {

    @BindView(R.id.root_rl)
    RelativeLayout mRootLl;

    @BindView(R.id.list)
    RecyclerView mRecyclerView;

    /**
     * Each loadData call subscribes to a new fetchDailyTasks stream from this object.
     */
    private CardConfigCallback taskRepository;
    private DailyTaskAdapter adapter;
    /**
     * Written whenever the header row binds, from result.unReadStatus. onPrepareOptionsMenu reads
     * it to pick which message menu item to show.
     */
    private boolean hasUnread = false;
    /**
     * This gray drawable is installed as the action bar background. updateToolbarAlpha changes its
     * alpha and installs it again.
     */
    private ColorDrawable toolbarBackground;
    /**
     * Set when the user leaves for the message centre or the browser. onResume consumes it once
     * and reloads.
     */
    private boolean needsRefresh;
    /**
     * Collects every fetch subscription so that onDestroy can cancel the ones still running.
     */
    private CompositeSubscription subscriptions;
    /**
     * The actionbar_size dimension after DisplayUtils.pxToDp. It is the fade distance in
     * updateToolbarAlpha and the opaque threshold in onDataLoaded.
     */
    private float actionBarSize;
    /**
     * Receives the header's four RandomTextViews and the total to display on them. It is released
     * in onDestroy.
     */
    private RandomTextHelper randomTextHelper;

    /**
     * 接收完成任务的通知, 要去刷新未读的数据
     */
    private BroadcastReceiver missionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts that carry no action.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals("action.MISSION_SUCCESS")) {
                // The current spinner is hidden first. loadData shows it again only when the cache
                // holds no task info.
                hideLoading();
                loadData();
            }
        }
    };

    static public void start(Context ctx) {
        Intent intent = new Intent(ctx, DailyTaskActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daily_task;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.daily_task);
        if (mTitleTv != null) {
            mTitleTv.setTextColor(Color.WHITE);
        }
        ActionBar actionBar = getSupportActionBar();
        toolbarBackground = new ColorDrawable(Color.GRAY);
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_home_back);
            // The toolbar starts fully transparent over the header and becomes opaque only as the
            // user scrolls.
            toolbarBackground.setAlpha(0);
            actionBar.setBackgroundDrawable(toolbarBackground);
        }

        actionBarSize = DisplayUtils.pxToDp(this, getResources().getDimension(R.dimen.actionbar_size));
        taskRepository = new CardConfigCallback();
        subscriptions = new CompositeSubscription();
        setupViews();
        // Cached data is shown at once so the screen is not blank while loadData fetches fresh
        // data right after.
        if (DailyTaskCache.getInstance().getCachedData() != null) {
            onDataLoaded(DailyTaskCache.getInstance().getTaskInfo());
        }
        loadData();
    }

    @Override
    protected void onResume() {
        if (needsRefresh) {
            // The flag is cleared before reloading, so one return from another screen causes
            // exactly one reload.
            needsRefresh = false;
            loadData();
        }
        super.onResume();
    }

    private void setupViews() {
        adapter = new DailyTaskAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        // Alpha is recomputed on every scroll step and once more when scrolling settles to idle.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateToolbarAlpha(recyclerView);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateToolbarAlpha(recyclerView);
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        randomTextHelper = new RandomTextHelper();
        // The receiver registered here is unregistered in onDestroy.
        registerMissionReceiver();
    }

    private void updateToolbarAlpha(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int pos = linearLayoutManager.findFirstVisibleItemPosition();
        // Once the header is no longer the first visible row, the alpha keeps its last value.
        if (pos > 0) {
            return;
        }
        int headerRemainHeight = getHeaderRemainingHeight();
        // A negative remaining height leaves the alpha unchanged.
        if (headerRemainHeight < 0) {
            return;
        }
        // Example: with actionBarSize 56 and 28 of the header scrolled off, 28 / 56 * 255 = 127.5,
        // which becomes alpha 127. Values of 56 and above clamp to 255.
        float alpha = headerRemainHeight / actionBarSize * 255;
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 255) {
            alpha = 255;
        }
        toolbarBackground.setAlpha((int) alpha);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(toolbarBackground);
        }
    }

    /**
     * Returns the header's height minus its decorated bottom, which is how far the header has
     * moved above the list top. It returns 0 when the list has no attached child. Child 0 is the
     * header only while position 0 is visible.
     */
    private int getHeaderRemainingHeight() {
        int headerRemainingHeight = 0;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        View headerView = mRecyclerView.getChildAt(0);
        if (headerView != null) {
            int decoratedBottom = linearLayoutManager.getDecoratedBottom(headerView);
            headerRemainingHeight = headerView.getHeight() - decoratedBottom;
        }
        return headerRemainingHeight;
    }

    private void registerMissionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.MISSION_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(missionReceiver, filter);
    }

    /**
     * Hides any error view, shows a spinner only if nothing is cached, and requests tasks for the
     * user with the cached last-read time and the current time. Each call adds another
     * subscription, and earlier fetches keep running.
     */
    private void loadData() {
        ErrorViewHelper.hideErrorView(mRootLl);
        DailyTaskInfo taskData = DailyTaskCache.getInstance().getTaskInfo();
        if (taskData == null) {
            showLoading();
        }
        Subscription subscription = taskRepository.fetchDailyTasks(UserPrefs.getUserId(), DailyTaskCache.getInstance().getLastReadTime(),
                System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe((taskInfo) ->
                        {
                            onDataLoaded(taskInfo);

                        }, error ->
                        {
                            LogUtils.e("DailyTask", "initData error" + error.getMessage());
                            // The error view appears only when the adapter has never received
                            // data; otherwise the old list stays on screen.
                            showErrorState();
                            hideLoading();
                        }
                );
        subscriptions.add(subscription);
    }

    /**
     * When no data was ever set, hides the list, makes the toolbar opaque and shows an error view
     * whose retry calls loadData again.
     */
    private void showErrorState() {
        if (adapter.getData() != null) {
            return;
        }
        mRecyclerView.setVisibility(View.GONE);
        setToolbarAlpha(255, toolbarBackground);
        ErrorViewHelper.showErrorView(this, mRootLl,
                v -> loadData());
    }

    private void onDataLoaded(DailyTaskInfo taskInfo) {
        hideLoading();
        // A missing response or one with status "error" is treated the same way as a failed fetch.
        if (taskInfo == null || taskInfo.status.equals("error")) {
            showErrorState();
            return;
        }
        // If more than actionBarSize of the header is already scrolled off, the toolbar goes fully
        // opaque. Otherwise the alpha is recomputed from the current layout, before the new data
        // is set.
        if (getHeaderRemainingHeight() > actionBarSize) {
            setToolbarAlpha(255, toolbarBackground);
        } else {
            updateToolbarAlpha(mRecyclerView);
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        adapter.setData(taskInfo);

        // Caching after display means the next onCreate can show this data immediately and
        // loadData skips the spinner.
        DailyTaskCache.getInstance().saveTaskInfo(taskInfo);
    }

    /**
     * Installs a new gray drawable with the given alpha. The shared toolbarBackground keeps its
     * own alpha until updateToolbarAlpha installs it again.
     */
    private void setToolbarAlpha(int alpha, ColorDrawable toolbarBackground) {
        ColorDrawable cd = new ColorDrawable(Color.GRAY);
        cd.setAlpha(alpha);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(cd);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Exactly one of the two message items is visible, chosen by hasUnread.
        if (hasUnread) {
            menu.findItem(R.id.action_message_notify).setVisible(true);
            menu.findItem(R.id.action_message).setVisible(false);
        } else {
            menu.findItem(R.id.action_message_notify).setVisible(false);
            menu.findItem(R.id.action_message).setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dialy_task_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_message:
            case R.id.action_message_notify:
                openMessageCenter();
                // Stores the server's current timestamp as the last-read time, so the next fetch
                // sends it. needsRefresh makes onResume reload when the user comes back.
                if (adapter != null && adapter.getData() != null && adapter.getData().result != null) {
                    DailyTaskCache.getInstance().saveLastReadTime(adapter.getData().result.currentTimeStamp);
                }
                needsRefresh = true;
                EventTracker.getInstance().track(getPageName(), "task_message", getTaskSource(), null, null);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private void openMessageCenter() {
        TaskMessageActivity.start(getApplicationContext());
    }

    /**
     * Position 0 is the header (view type 0), and positions 1 to n hold task rows (type 1), where
     * n is the length of taskVoSets. Without a task array the count is 0, so the header is hidden
     * too.
     */
    public class DailyTaskAdapter extends RecyclerView.Adapter {

        private Context context;
        private DailyTaskInfo taskData;

        DailyTaskAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            View view;
            // getItemViewType returns only 0 or 1, so one of these cases always runs.
            switch (viewType) {
                case 0:
                    view = LayoutInflater.from(context).inflate(R.layout.item_daily_task_header, parent, false);
                    viewHolder = new DailyTaskHeaderHolder(view);
                    break;
                case 1:
                    view = LayoutInflater.from(context).inflate(R.layout.item_daily_task, parent, false);
                    viewHolder = new DailyTaskViewHolder(context, view);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            if (holder instanceof DailyTaskViewHolder) {
                // Cancels the pending icon load so a recycled row does not receive a stale image.
                Glide.clear(((DailyTaskViewHolder) holder).mIcon);
            }
            super.onViewRecycled(holder);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (!hasData()) {
                return;
            }
            if (holder instanceof DailyTaskHeaderHolder) {
                DailyTaskHeaderHolder headerHolder = (DailyTaskHeaderHolder) holder;
                ArrayList<RandomTextView> list = new ArrayList<>();
                list.add(headerHolder.mRandomTextView1);
                list.add(headerHolder.mRandomTextView2);
                list.add(headerHolder.mRandomTextView3);
                list.add(headerHolder.mRandomTextView4);
                // The helper is given the currently bound header's views on each bind.
                randomTextHelper.setTextViews(list);

                // A vertical gradient from the top of the text down to one text-size height. CLAMP
                // repeats the end colour below that.
                LinearGradient linearGradient = new LinearGradient(0, 0, 0, headerHolder.mTodayProgressTv.getTextSize(),
                        getResources().getColor(R.color.daily_task_start_color),
                        getResources().getColor(R.color.daily_task_end_color), Shader.TileMode.CLAMP);
                headerHolder.mTodayProgressTv.getPaint().setShader(linearGradient);
                // The plain label is set first and then replaced with the percentage when a result
                // is present.
                headerHolder.mTodayProgressTv.setText(getString(R.string.today_progrss));
                if (taskData.result != null) {
                    headerHolder.mPercentTipsTv.setText(TextUtils.isEmpty(taskData.result.percentTips) ?
                            getString(R.string.daily_task_tips) : taskData.result.percentTips);
                    String progressStr = getString(R.string.today_progrss);
                    int percent = taskData.result.finishPercent;
                    headerHolder.mProgressBar.setProgress(taskData.result.finishPercent);
                    headerHolder.mTodayProgressTv.setText(progressStr + ": " + percent + "%");

                    randomTextHelper.setNumber(String.valueOf(taskData.result.totalTbs));

                    hasUnread = taskData.result.unReadStatus;
                    // invalidateOptionsMenu makes onPrepareOptionsMenu swap the message icon to
                    // match the new unread flag.
                    invalidateOptionsMenu();
                }

            } else if (holder instanceof DailyTaskViewHolder) {
                final DailyTaskViewHolder itemHolder = (DailyTaskViewHolder) holder;
                // Subtracting 1 skips the header at position 0. A null entry returns early without
                // resetting the row's views.
                final DailyTaskInfo.TaskItem taskVo = taskData.result.taskVoSets[position - 1];
                if (taskVo == null) {
                    return;
                }
                Glide.with(context)
                        .load(taskVo.iconUrl)
                        .placeholder(R.drawable.ic_profile_light)
                        .into(itemHolder.mIcon);
                itemHolder.mTitle.setText(taskVo.title);
                itemHolder.mSubTitle.setText(taskVo.subTitle);
                itemHolder.mTicon.setText(taskVo.coin);
                if (taskVo.finished) {
                    itemHolder.mBt.setEnabled(false);
                    itemHolder.mBt.setText(R.string.finished);
                    itemHolder.mBt.setBackground(context.getResources().getDrawable(R.drawable.ic_daily_task_finish_bg));
                } else if (!TextUtils.isEmpty(taskVo.enableTime)
                        && TimeUtils.formatTime(System.currentTimeMillis()).compareTo(taskVo.enableTime) <= 0) {
                    itemHolder.mBt.setEnabled(false);
                    itemHolder.mBt.setText(getString(R.string.time_enable, taskVo.enableTime));
                    itemHolder.mBt.setBackground(context.getResources().getDrawable(R.drawable.ic_daily_task_finish_bg));
                } else {
                    itemHolder.mBt.setEnabled(true);
                    itemHolder.mBt.setText(context.getString(R.string.go));
                    itemHolder.mBt.setBackground(context.getResources().getDrawable(R.drawable.ic_daily_task_unfinish_bg));
                }

                // The click is handled on the whole row and its button, and is tracked with the task name.
                View.OnClickListener taskClickListener = v -> {
                    handleTaskClick(taskVo.type, taskVo.name, taskVo.url);
                    EventTracker.getInstance().track(getPageName(), "go_task", getTaskSource(), taskVo.name, null);
                };
                itemHolder.itemView.setOnClickListener(taskClickListener);
                itemHolder.mBt.setOnClickListener(taskClickListener);
            }
        }

        @Override
        public int getItemCount() {
            // The extra 1 is for the header row.
            if (taskData != null && taskData.result != null && taskData.result.taskVoSets != null) {
                return (taskData.result.taskVoSets.length + 1);
            }
            return 0;
        }

        public void setData(DailyTaskInfo taskInfo) {
            this.taskData = taskInfo;
            notifyDataSetChanged();
        }

        public DailyTaskInfo getData() {
            return taskData;
        }

        private boolean hasData() {
            return taskData != null && taskData.result != null
                    && taskData.result.taskVoSets != null;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    @Override
    protected String getTaskSource() {
        return "coin_task";
    }

    @Override
    protected String getPageName() {
        return "tcointask";
    }

    /**
     * Type 1 opens MainActivity at index 2 and closes this screen. Type 3 opens the URL only if it
     * is non-empty. Other types are dispatched by task name, and unknown names do nothing.
     */
    private void handleTaskClick(int type, String taskName, String url) {
        if (type == 1) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("main_activity_show_index", 2);
            startActivity(intent);
            finish();
            return;
        }
        if (type == 3) {
            if (!TextUtils.isEmpty(url)) {
                openBrowserOrLogin(url);
            }
            return;
        }
        if (taskName == null) {
            return;
        }
        if (taskName.equals("ReadArticleTask") || taskName.equals("ReadNewsTask")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("main_activity_show_index", 0);
            intent.putExtra("main_activity_show_sub_index", 1);
            startActivity(intent);
            finish();
        } else if (taskName.equals("SignInTask")) {
            openBrowserOrLogin(url);
        } else if (taskName.equals("ShareTask")) {
            showShareTipsDialog();
        }
    }

    private void showShareTipsDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.daily_task_share_tips, null, false);
        // The dialog is shown first so the OK button in its inflated view can dismiss it.
        final AlertDialog dialog = dialogBuilder.setView(view).show();
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
    }

    private void openBrowserOrLogin(String url) {
        // Without a session id, login is requested and no page opens. Otherwise needsRefresh
        // reloads the tasks on return, and the sign-in hint is turned off.
        if (TextUtils.isEmpty(AccountManager.getSessionId())) {
            requireLogin();
            trackAction("login");
        } else {
            needsRefresh = true;
            BrowserActivity.start(this, url, false, false, true, 0, true);
            TaskPrefs.setSignInHint(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(missionReceiver);
        randomTextHelper.release();
        // Cancels running fetches so their callbacks do not touch views after destruction.
        subscriptions.unsubscribe();
    }

    /**
     * These fields are filled by DailyTaskActivity$DailyTaskHeaderHolder_ViewBinding from the
     * header row view.
     */
    class DailyTaskHeaderHolder extends BaseViewHolder {
        @BindView(R.id.banner)
        ImageView mBannerTv;

        @BindView(R.id.banner_layout)
        RelativeLayout mBannerLayout;

        @BindView(R.id.today_progress)
        TextView mTodayProgressTv;

        @BindView(R.id.progress_ll)
        LinearLayout mProgressLl;

        @BindView(R.id.progress)
        DailyTaskProgressBar mProgressBar;

        @BindView(R.id.rtv1)
        RandomTextView mRandomTextView1;

        @BindView(R.id.rtv2)
        RandomTextView mRandomTextView2;

        @BindView(R.id.rtv3)
        RandomTextView mRandomTextView3;

        @BindView(R.id.rtv4)
        RandomTextView mRandomTextView4;

        @BindView(R.id.percent_tips)
        TextView mPercentTipsTv;

        public DailyTaskHeaderHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * These fields are filled by DailyTaskActivity$DailyTaskViewHolder_ViewBinding from a task row
     * view.
     */
    class DailyTaskViewHolder extends BaseViewHolder {

        @BindView(R.id.icon)
        ImageView mIcon;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.sub_title)
        TextView mSubTitle;
        @BindView(R.id.ticon)
        TextView mTicon;
        @BindView(R.id.go_bt)
        Button mBt;
        private Context context;

        public DailyTaskViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
        }
    }
}

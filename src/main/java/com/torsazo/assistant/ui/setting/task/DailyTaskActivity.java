/*
 * Shows the daily task screen: a coin total, a task list, and two pager tabs of product lists.
 * Each onResume and each local "action.MISSION_SUCCESS" broadcast starts loadTasks. loadTasks zips
 * the task list and two product lists into one DailyTaskInfo on an io thread, then binds it on the
 * main thread through bindTasks. The loading flag keeps onResume calls from overlapping loads.
 * onDestroy clears the subscriptions and unregisters the receiver that onCreate registered. Taps
 * on a task's action button are routed by link type to the browser, a message dialog, or another
 * screen.
 */
package com.torsazo.assistant.ui.setting.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.community.publish.PublishActivity;
import com.torsazo.assistant.community.widget.NonCrashLinearLayoutManager;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.main.voice.VoiceActivity;
import com.torsazo.assistant.ui.setting.TaskMessageActivity;
import com.torsazo.assistant.ui.setting.task.model.DailyTaskInfo;
import com.torsazo.baiding.R;
import com.torsazo.be.vpabounty.TaskProto;

import java.util.List;

import mms.AccountSession;
import mms.DataLoader;
import mms.DataSource;
import mms.Logger;
import mms.MenuIconTinter;
import mms.RequestParams;
import mms.Result;
import mms.TaskDialog;
import mms.TitledActivity;
import mms.Tracker;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * DailyTaskActivity.
 */
public class DailyTaskActivity extends TitledActivity implements
        TaskAdapter.OnActionClickListener {
    private static final String TAG = "DailyTask";

    @BindView(R.id.root)
    NestedScrollView mRoot;
    @BindView(R.id.tv_history_des)
    TextView mTvHistory;
    @BindView(R.id.tv_coins)
    TextView mTvCoins;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_points_des)
    TextView mTvPoints;
    @BindView(R.id.tv_more_des)
    TextView mTvMore;
    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    @BindView(R.id.pager)
    ViewPager mViewPager;

    /**
     * Holds each running load so onDestroy can unsubscribe it and no result reaches a destroyed
     * activity.
     */
    private CompositeSubscription disposables = new CompositeSubscription();
    private TaskAdapter taskAdapter;
    /**
     * First-tab fragment, built with mode 1 and created lazily in bindTasks.
     */
    private CouponListFragment productFragment;
    /**
     * Second-tab fragment, built with mode 0, so its rows hide the action button and show sold-out
     * icons.
     */
    private CouponListFragment completeFragment;
    private DataSource dataSource = new DataSource();
    private DataLoader dataLoader = new DataLoader();
    private TaskDialog taskDialog;
    /**
     * Registered for local broadcasts only, in registerReceiver2. On a mission-success action it
     * clears the loading flag, so loadTasks starts a new request even while one is still running.
     */
    private BroadcastReceiver taskReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals("action.MISSION_SUCCESS")) {
                loading = false;
                loadTasks();
            }
        }
    };
    /**
     * True while a load is in flight. loadTasks sets it; showTasks, showError, and the receiver
     * clear it.
     */
    private boolean loading;

    public static void start(Context context) {
        Intent intent = new Intent(context, DailyTaskActivity.class);
        // NEW_TASK lets callers start this screen from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_task;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // taskAdapter and the pager are created here, before any load can finish and reach
        // bindTasks.
        setupViews();
        registerReceiver2();
    }

    @Override
    public String getPageId() {
        return "coin_task";
    }

    @Override
    public String getPageName() {
        return "tcointask";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.task_help_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_help) {
            TaskHelpActivity.start(this);
        }
        // Every item, including help, is still passed to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the foreground; the loading flag stops a second request while
        // one is running.
        loadTasks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
        // Pairs with registerReceiver2 in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(taskReceiver);
    }

    private void registerReceiver2() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.MISSION_SUCCESS");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(taskReceiver, filter);
    }

    private void loadTasks() {
        // A call while loading is true does nothing. The flag is set before the request starts, so
        // a second onResume cannot start another request.
        if (!isLoggedIn() && !loading) {
            loading = true;
            showLoading();
            disposables.add(fetchTasks()
                    .retryWhen(new RequestParams(2, 2000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showTasks, this::showError));
        }
    }

    private void showTasks(DailyTaskInfo info) {
        // Both outcomes clear the loading flag so the next onResume or broadcast can load again.
        dismissLoading();
        loading = false;
        bindTasks(info);
    }

    private void showError(Throwable e) {
        dismissLoading();
        loading = false;
        Logger.error(TAG, "error get task list from server " + e);
        showServerError();
    }

    /**
     * zip waits for one item from each of the three sources and combines them through
     * buildTaskInfo. getProducts(1) feeds the first tab and getProducts(0) the second. An error is
     * replaced by an empty DailyTaskInfo from fallbackTasks, which the subscriber then receives as
     * a normal result.
     */
    public Observable<DailyTaskInfo> fetchTasks() {
        return Observable.zip(
                dataSource.getTaskList(AccountSession.getAccountId()),
                dataLoader.getProducts(1),
                dataLoader.getProducts(0),
                DailyTaskActivity::buildTaskInfo
        )
                .onErrorResumeNext(DailyTaskActivity::fallbackTasks);
    }

    private static DailyTaskInfo buildTaskInfo(
            TaskProto.TaskListResponse taskResponse,
            Result product,
            Result coupon
    ) {
        DailyTaskInfo dailyTaskInfo = new DailyTaskInfo();
        if (taskResponse != null) {
            dailyTaskInfo.mTaskList = taskResponse.getTaskList();
            dailyTaskInfo.totalTb = taskResponse.getTotalTb();
            Logger.info(TAG, "get task list code = " + taskResponse.getErrCode() +
                    " msg = " + taskResponse.getErrMsg());
        }
        // Null results leave the lists null, which CouponListFragment.setProducts reports with a
        // network-error toast. The data is taken as a list without checking its element type.
        dailyTaskInfo.mProductList = product != null ? (List) product.data : null;
        dailyTaskInfo.mCompleteList = coupon != null ? (List) coupon.data : null;
        return dailyTaskInfo;
    }

    private static Observable fallbackTasks(Throwable failure) {
        Logger.error(TAG, "getDataFormServer  error : " + failure);
        return Observable.just(new DailyTaskInfo());
    }

    private void bindTasks(DailyTaskInfo info) {
        // Concatenating with an empty string turns totalTb into text before it is shown.
        mTvCoins.setText("" + info.totalTb);
        taskAdapter.setTasks(info.mTaskList);
        mTvPoints.setVisibility(View.VISIBLE);
        mTvMore.setVisibility(View.VISIBLE);
        mTabLayout.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        // Fragments are created on the first bind and reused afterwards, so later loads only
        // replace their lists.
        if (productFragment == null) {
            productFragment = CouponListFragment.newInstance(1);
        }
        if (completeFragment == null) {
            completeFragment = CouponListFragment.newInstance(0);
        }
        // setProducts works whether or not each fragment's view exists yet.
        productFragment.setProducts(info.mProductList);
        completeFragment.setProducts(info.mCompleteList);
    }

    private void setupViews() {

        // The same pixel size is used for both padding arguments of MenuIconTinter.tint below.
        int paddingStart = getResources().getDimensionPixelSize(R.dimen.common_card_padding_with_corner);
        // Starts with a null task list, which bindTasks fills later.
        taskAdapter = new TaskAdapter(this, null);
        taskAdapter.setActionListener(this);
        mRecyclerView.setNestedScrollingEnabled(false);
        NonCrashLinearLayoutManager layoutManager = new NonCrashLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(taskAdapter);
        String[] titles = getResources().getStringArray(R.array.task_coupon_tabs);
        // Tab titles come from a string array, and the pager has one page per title.
        mViewPager.setAdapter(new TaskPagerAdapter(getSupportFragmentManager(), titles));
        mTabLayout.setupWithViewPager(mViewPager);
        MenuIconTinter.tint(mTvHistory, paddingStart, paddingStart);
    }

    @OnClick({R.id.tv_history_des, R.id.tv_more_des, R.id.tv_hint})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_history_des:
                TaskMessageActivity.start(getApplicationContext());
                Tracker.getInstance().trackEvent(getPageName(), "task_message", getPageId(), null, null);
                break;
            case R.id.tv_more_des:
                openUrl("https://bbs.chumenwenwen.com/plugin.php?id=xigua_integralmall&mtype=1&mobile=2");
                break;
            case R.id.tv_hint:
                mViewPager.setCurrentItem(0);
                // Switches to the first tab and asks the scroll view to bring the pager into view.
                mRoot.requestChildFocus(mViewPager, mViewPager);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActionClick(final Button btn, final int position) {
        // The position comes from the tapped task row, and a null task ends the click.
        TaskProto.Task task = taskAdapter.getTask(position);
        if (task != null) {
            Logger.info(TAG, "onItemClick : type = " + task.getType() +
                    " content = " + task.getLinkContent());
            // H5 opens linkContent as a URL, INFO shows it as dialog text, and INNER treats it as
            // a route name; other types do nothing.
            if (TaskProto.LinkType.H5.equals(task.getType())) {
                openUrl(task.getLinkContent());
            } else if (TaskProto.LinkType.INFO.equals(task.getType())) {
                showTaskDialog(task);
            } else if (TaskProto.LinkType.INNER.equals(task.getType())) {
                routeContent(task.getLinkContent());
            }
        }
    }

    private void routeContent(String contentType) {
        if (TextUtils.isEmpty(contentType)) {
            return;
        }
        Logger.info(TAG, "contentType = " + contentType);
        // For example, "query" opens VoiceActivity, "post" opens PublishActivity, and any other
        // non-empty value goes to goToMain.
        switch (contentType) {
            case "query":
                startActivity(new Intent(this, VoiceActivity.class));
                break;
            case "post":
                PublishActivity.start(this);
                break;
            default:
                goToMain();
                break;
        }
    }

    private void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            BrowserActivity.start(this, url);
        }
    }

    private void showTaskDialog(TaskProto.Task task) {
        if (TextUtils.isEmpty(task.getLinkContent())) {
            return;
        }

        // An open dialog is cancelled first, so only one is on screen and the field refers to the
        // newest.
        if (taskDialog != null && taskDialog.isShowing()) {
            taskDialog.cancel();
        }
        taskDialog = new TaskDialog.Builder(this)
                .setMessage(task.getLinkContent())
                .setPositiveListener((di, i) -> {
                    dismissTaskDialog(di, i);
                })
                .build();
        taskDialog.show();
    }

    private void dismissTaskDialog(DialogInterface di, int which) {
        // Clearing the field lets the next showTaskDialog call start with no dialog to cancel.
        taskDialog.dismiss();
        taskDialog = null;
    }

    /**
     * Serves the two CouponListFragment instances held by the activity as pages 0 and 1; any other
     * position returns null. The page count follows the titles array.
     */
    class TaskPagerAdapter extends FragmentPagerAdapter {

        String[] titles;

        public TaskPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return productFragment;
            } else if (position == 1) {
                return completeFragment;
            }
            return null;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}

/*
 * Hosts the training screen: a two-page pager (page 0 "square", page 1 "mine") driven by bottom
 * nav text views, plus a "teach" button that opens a separate screen. After a 50 ms timer, the
 * page list is built and a listener is registered for proactive device messages, and only then is
 * the pager adapter installed on the main thread. Incoming training messages raise a notification
 * and can refresh the visible mine page. Login gates the mine tab, the teach page and messages.
 * Request codes 101 to 104 tie each started activity to its branch in onActivityResult.
 */
package com.torsazo.assistant.ui.training;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.assistant.ui.training.fragment.MineFragment;
import com.torsazo.assistant.ui.training.fragment.SquareFragment;
import com.torsazo.assistant.ui.training.list.FaqBean;
import com.torsazo.assistant.ui.training.list.FaqListFragment;
import com.torsazo.assistant.ui.training.message.AIMessageActivity;
import com.torsazo.assistant.ui.training.teach.TeachActivity;
import com.torsazo.assistant.ui.widget.NonScrollViewPager;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mms.ApiClient;
import mms.BaseTrainingActivity;
import mms.DeviceMessageManager;
import mms.LogBuilder;
import mms.SessionInfo;
import mms.TrainingPage;
import rx.Observable;

public class AITrainingActivity extends BaseTrainingActivity
        implements TrainingPage.Callback {

    /**
     * Message path that triggers a notification and a training-info refresh; messages on other
     * paths are only logged.
     */
    private static final String TOPIC_AI_TRAINING = "/proactive/ai_training";
    private static final String TAG = "AITrainingActivity";

    @BindView(R.id.viewpager)
    NonScrollViewPager mViewPager;
    @BindView(R.id.mine_ai_training)
    TextView mTextViewMine;
    @BindView(R.id.square_ai_training)
    TextView mTextViewSquare;
    /**
     * Index of the current pager page, 0 for square and 1 for mine; it starts at 0, so the square
     * page shows first.
     */
    private int selectedTab;
    /**
     * Filled by initFragments with square at index 0 and mine at index 1; it stays null until the
     * delayed init has run.
     */
    private List<TrainingPage> fragments;
    private DeviceMessageManager router;
    /**
     * Kept in a field so the same instance that addListener registers can be passed to
     * removeListener in onDestroy.
     */
    private DeviceMessageManager.MessageListener messageListener = (path, data, nodeId)
            -> onProactiveMessage(path, data, nodeId);

    /**
     * Reads the payload as text with the platform default charset, both for the log and for the
     * notification text.
     */
    private void onProactiveMessage(final String path, byte[] data, String nodeId) {
        LogBuilder.tag(TAG).log("path " + path + "  " + new String(data) + "  " + nodeId);
        if (TextUtils.equals(TOPIC_AI_TRAINING, path)) {
            showNotification(data);
            // Position 1 is the mine page; it is null until the pager has added it, so the refresh
            // is skipped before then.
            MineFragment fragment = (MineFragment) getFragmentAt(1);
            // The training info is only re-requested while the mine page is the one the user sees.
            if (fragment != null && fragment.getUserVisibleHint()) {
                fragment.requestTrainingInfo();
            }
        }
    }

    private void showNotification(byte[] data) {
        android.app.NotificationManager notificationManager
                = (android.app.NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            Intent resultIntent = new Intent(this, AIMessageActivity.class);
            // SINGLE_TOP reuses an AIMessageActivity already at the top of the task instead of
            // stacking a second copy.
            int flags = Intent.FLAG_ACTIVITY_SINGLE_TOP;
            resultIntent.setFlags(flags);
            // Fixed request code 100 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates
            // its extras, rather than creating one per message.
            PendingIntent resultPendingIntent =
                    PendingIntent.getActivity(this, 100, resultIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentTitle(getString(R.string.app_name))
                    .setContentText(new String(data))
                    .setContentIntent(resultPendingIntent)
                    .setTicker(new String(data))
                    .setWhen(System.currentTimeMillis())
                    .setPriority(android.app.Notification.PRIORITY_DEFAULT)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setDefaults(android.app.Notification.DEFAULT_ALL);

            int level = Build.VERSION.SDK_INT;
            // Android 5.0 (API 21) and later gets the dedicated notification icon; older versions
            // fall back to the launcher icon.
            if (level >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.drawable.ic_notif);
            } else {
                builder.setSmallIcon(R.mipmap.ic_launcher);
            }
            // Fixed id 1, so each new message replaces the previous notification instead of adding
            // another.
            notificationManager.notify(1, builder.build());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up the pages off the main thread after a short delay, then build the pager on the main thread.
        Observable.timer(50, TimeUnit.MILLISECONDS)
                .subscribeOn(ApiClient.getInstance().ioScheduler())
                .doOnNext(it -> onInitDelayed(it))
                .observeOn(ApiClient.getInstance().uiScheduler())
                .doOnCompleted(() -> setupViewPager())
                .subscribe();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_training;
    }

    @Override
    public String getToolbarTitle() {
        return null;
    }

    @Override
    public String getPageName() {
        return "aitrainplan";
    }

    private void onInitDelayed(Long it) {
        initFragments();
    }

    /**
     * Looks up pages already in the FragmentManager, as after the activity is recreated, before
     * creating new ones, so the list holds the same instances the pager will show under its tags.
     */
    private void initFragments() {
        router = ((AssistantApplication) getApplication()).getService(DeviceMessageManager.class);
        router.addListener(TOPIC_AI_TRAINING, messageListener);
        fragments = new ArrayList<>();
        TrainingPage squareFragment = (TrainingPage) getFragmentAt(0);
        if (squareFragment == null) {
            squareFragment = SquareFragment.newInstance();
        }
        fragments.add(0, squareFragment);
        TrainingPage mineFragment = (TrainingPage) getFragmentAt(1);
        if (mineFragment == null) {
            mineFragment = MineFragment.newInstance();
        }
        fragments.add(1, mineFragment);
    }

    private void setupViewPager() {
        updateTabSelection();
        mViewPager.setScrollingEnabled(false);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Casts each TrainingPage back to Fragment; every entry comes from SquareFragment
                // or MineFragment.
                return (Fragment) fragments.get(position);
            }

            @Override
            public int getCount() {
                // Fixed at 2, matching the two entries initFragments adds.
                return 2;
            }
        });
    }

    /**
     * Values of selectedTab other than 0 or 1 leave both labels unchanged but still move the
     * pager.
     */
    public void updateTabSelection() {
        switch (selectedTab) {
            case 0:
                mTextViewSquare.setSelected(true);
                mTextViewMine.setSelected(false);
                break;
            case 1:
                mTextViewSquare.setSelected(false);
                mTextViewMine.setSelected(true);
                break;
        }
        // false jumps straight to the page with no scroll animation.
        mViewPager.setCurrentItem(selectedTab, false);
    }

    /**
     * Bound to the square, mine and teach views; each click lands here.
     */
    @OnClick
    void onBottomNavItemSelected(View view) {
        switch (view.getId()) {
            case R.id.square_ai_training:
                // Throws if clicked before the delayed init has filled the list.
                if (fragments.get(0) != null) {
                    fragments.get(0).onTabSelected();
                }
                selectedTab = 0;
                break;
            // Teach is an action, not a tab: it returns before updateTabSelection, so the selected
            // page stays the same whether or not the page opens.
            case R.id.teach_ai_training:
                if (ensureLoggedIn()) {
                    openTeachPage();
                }
                return;
            case R.id.mine_ai_training:
                // When logged out, login is started and the tab stays where it was.
                if (!ensureLoggedIn()) {
                    return;
                }
                if (fragments.get(1) != null) {
                    fragments.get(1).onTabSelected();
                }
                selectedTab = 1;
                break;
            default:
        }
        updateTabSelection();
    }

    private void openTeachPage() {
        Intent intent = new Intent(this, TeachActivity.class);
        // Request code 102; a RESULT_OK from this screen switches to the mine tab in
        // onActivityResult.
        startActivityForResult(intent, 102);
        overridePendingTransition(R.anim.dialog_slide_up, R.anim.dialog_slide_none);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 101 carries the like/collect flags, the list index and item position; with no
        // extras the defaults are false, false, 0, 0.
        if (requestCode == 101 && data != null) {
            boolean praisedByMe = data.getBooleanExtra("likedByMe", false);
            boolean collectedByMe = data.getBooleanExtra("collectedByMe", false);
            int index = data.getIntExtra("list_index", 0);
            int pos = data.getIntExtra("ai_training_desc_pos", 0);
            FaqListFragment listFragment = FaqListFragment.findByIndex(index);
            // Status flags are pushed only to a list the user can see, while a changed FaqBean
            // below updates that list whether visible or not.
            if (listFragment != null && listFragment.getUserVisibleHint()) {
                listFragment.updateStatus(pos, praisedByMe, collectedByMe);
            }

            FaqBean faqBean = data.getParcelableExtra("update_faqbean");
            if (faqBean != null) {
                if (listFragment != null) {
                    listFragment.updateFaq(pos, faqBean);
                }

                // Any changed FaqBean also refreshes the list registered under index 3.
                FaqListFragment removedFragment = FaqListFragment.findByIndex(3);
                if (removedFragment != null) {
                    removedFragment.refresh();
                }
            }
        } else if (requestCode == 103) {
            if (isLoggedIn()) {
                FaqListFragment.refreshAll();
            }
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            selectMineTab();
        }
    }

    @Override
    public void openMessages() {
        if (!ensureLoggedIn()) {
            return;
        }
        Intent intent = new Intent(this, AIMessageActivity.class);
        // Request code 104; no branch in onActivityResult handles it.
        startActivityForResult(intent, 104);
    }

    /**
     * Shows the mine page, resets its inner selection to the first tab and reloads the list under
     * index 3.
     */
    public void selectMineTab() {
        selectedTab = 1;
        updateTabSelection();
        final MineFragment mineFragment = (MineFragment) getFragmentAt(1);
        if (mineFragment != null) {
            mineFragment.selectFirstTab();
        }
        FaqListFragment removedFragment = FaqListFragment.findByIndex(3);
        if (removedFragment != null) {
            removedFragment.refresh();
        }
    }

    /**
     * Both callbacks forward to the mine page and do nothing while it has not been created.
     */
    @Override
    public void onFaqRemoved() {
        MineFragment fragment = (MineFragment) getFragmentAt(1);
        if (fragment != null) {
            fragment.decrementFaqCount();
        }
    }

    @Override
    public void onFaqCountChanged(int count) {
        MineFragment fragment = (MineFragment) getFragmentAt(1);
        if (fragment != null) {
            fragment.setFaqCount(count);
        }
    }

    /**
     * Returns the state at call time; when false, login has only been started, and callers must
     * stop rather than wait for it.
     */
    private boolean ensureLoggedIn() {
        boolean loggedIn = isLoggedIn();
        if (!loggedIn) {
            startLogin();
            trackEvent("ai_training", "login", null);
        }

        return loggedIn;
    }

    public boolean isLoggedIn() {
        // An account id that is null or empty counts as logged out.
        return !TextUtils.isEmpty(SessionInfo.getAccountId());
    }

    @Override
    public void startLogin() {
        Intent intent = new Intent(this, AccountHomeActivity.class);
        intent.putExtra("key_type", "key_login");
        // Request code 103, which onActivityResult uses to reload every list after login.
        startActivityForResult(intent, 103);
    }

    /**
     * Finds a page by the tag the pager adapter gives it; for example view id 42 and position 1
     * give "android:switcher:42:1". It returns null if the page was never added.
     */
    public Fragment getFragmentAt(int position) {
        String name = buildSwitcherTag(mViewPager.getId(), position);
        return getSupportFragmentManager().findFragmentByTag(name);
    }

    // Tag under which FragmentPagerAdapter stores the fragment at the given position.
    private static String buildSwitcherTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // router is set only in initFragments, so it is still null if the activity is destroyed
        // before the delayed init runs.
        if (router != null) {
            router.removeListener(messageListener);
        }
    }
}

/*
 * Loads the user's subscription feed through the SubscriptionManager singleton and rebuilds a
 * vertical container of cards from each response. Data flows from loadAsync, which is triggered on
 * start, on resume when the manager asks for it, by pull-to-refresh or by the retry view, into
 * onSubscriptionCallback and then createSubscriptionView. Each card gets a swipe handler that
 * animates it away, shows an undo tip and tells the manager to delete the card after a delay
 * unless the user restores it. Scroll events drive a small state machine plus a settle handler
 * that slide the search bar out of view and back. Cards are forwarded the fragment's resume, pause
 * and destroy calls.
 */
package com.torsazo.wenwen.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.streaming.location.Location;
import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ModuleVew;
import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.core.entity.be.BEResponse;
import com.torsazo.wenwen.core.entity.log.LogEvent;
import com.torsazo.wenwen.core.manager.BaiduLocationManager;
import com.torsazo.wenwen.core.manager.Callback;
import com.torsazo.wenwen.core.manager.CallbackResult;
import com.torsazo.wenwen.core.manager.LogManager;
import com.torsazo.wenwen.core.manager.MediaPlayerManager;
import com.torsazo.wenwen.core.manager.TorsazoLogManager;
import com.torsazo.wenwen.core.manager.SubscriptionManager;
import com.torsazo.wenwen.core.manager.UserManager;
import com.torsazo.wenwen.core.util.CollectionUtil;
import com.torsazo.wenwen.core.util.GeoUtil;
import com.torsazo.wenwen.core.util.IntentUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.torsazo.wenwen.ui.ImportActivity;
import com.torsazo.wenwen.ui.NewHomeActivity;
import com.torsazo.wenwen.ui.module.IModuleView;
import com.torsazo.wenwen.ui.module.ModuleViewFactory;
import com.torsazo.wenwen.ui.module.common.SmartCard;
import com.torsazo.wenwen.ui.module.smart.manager.SmartCardBuilder;
import com.torsazo.wenwen.ui.music.HomeMusicBarComponent;
import com.torsazo.wenwen.ui.widget.ObservableScrollView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.Options;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Receives scroll and touch callbacks from ObservableScrollView; onScrollChanged and
 * ScrollSettleHandler share state, minRawY and searchBarViewHeight.
 */
public class SubscriptionFragment extends Fragment implements ObservableScrollView.Callbacks {

    private static final String TAG = "SubscriptionFragment";

    private View scrollView;
    /**
     * Debounces scroll positions so the search bar can be snapped once scrolling pauses.
     */
    private ScrollSettleHandler scrollSettleHandler = new ScrollSettleHandler();
    /**
     * Largest reachable scroll offset, recomputed on every scroll event from the content height
     * minus the viewport height.
     */
    private int maxScrollY;
    private int searchBarViewHeight;
    /**
     * Raw scroll position (the negated scrollY) recorded when the bar last went off screen;
     * returning offsets are measured from it.
     */
    private int minRawY = 0;
    /**
     * One of the three STATE_ constants below; starts with the bar fully shown.
     */
    private int state = STATE_ONSCREEN;
    private static final int STATE_ONSCREEN = 0;
    private static final int STATE_OFFSCREEN = 1;
    private static final int STATE_RETURNING = 2;
    /**
     * Horizontal finger travel, in raw screen pixels, beyond which a released swipe removes the
     * card instead of snapping it back.
     */
    private static final float REMOVE_DISTANCE = 100f;
    /**
     * Shared by the fade-and-slide animation and the delayed hide that follows it, so the view is
     * hidden just as the animation ends.
     */
    private static final long REMOVE_SUB_ANIMATION_DURING = 500;
    /**
     * How long, in milliseconds, the undo tip stays up before the removal is reported to the
     * manager.
     */
    private static final long RECOVER_VIEW_DURING = 5000;

    private View searchBarView;
    private NewHomeActivity currentActivity;
    private HomeMusicBarComponent homeMusicBarComponent;
    private RelativeLayout locationBar;
    private PullToRefreshLayout mPullToRefreshLayout;
    private View loadingView;
    private View contentView;
    /**
     * Set by the build loop to each content item's direct answer in turn, so afterwards it holds
     * the last item's answer, which may be null.
     */
    private Answer answer;
    /**
     * Created lazily on the first built SmartCard and cleared, not replaced, on each rebuild.
     */
    private List<SmartCard> smardCardList;
    /**
     * Once any response has been rendered, later failed refreshes no longer bring back the retry
     * view.
     */
    private boolean bFirstSuccessful = false;
    private View smartCardRecoverTipView;
    private ImageView smartCardRecoverImg;
    /**
     * Bound to the main looper so the delayed hide and removal runnables touch views on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable handlerRemoveCard;
    /**
     * Shared by every pending removal: each removal resets it to false and each delayed runnable
     * reads it when it runs.
     */
    private boolean smartCardRecoverd;
    private LinearLayout handleLayout;

    /**
     * Because it is an inner class, the handler reaches the fragment's state, searchBarView and
     * searchBarViewHeight directly.
     */
    @SuppressLint("HandlerLeak")
    private class ScrollSettleHandler extends Handler {
        private static final int SETTLE_DELAY_MILLIS = 100;

        /**
         * MIN_VALUE marks that no unsettled position is pending.
         */
        private int settledScrollY = Integer.MIN_VALUE;
        private boolean settleEnabled;

        /**
         * Each new position cancels the pending message and restarts the 100 ms timer, so the
         * message fires only after the position has stopped changing; repeated identical positions
         * do not reset the timer.
         */
        public void onScroll(int scrollY) {
            if (settledScrollY != scrollY) {
                removeMessages(0);
                sendEmptyMessageDelayed(0, SETTLE_DELAY_MILLIS);
                settledScrollY = scrollY;
            }
        }

        /**
         * Cleared on every touch-down so the bar is not snapped while the finger is still on the
         * screen.
         */
        public void setSettleEnabled(boolean settleEnabled) {
            this.settleEnabled = settleEnabled;
        }

        @Override
        public void handleMessage(Message msg) {
            // Snap the returning search bar either fully off screen or back in place.
            if ((STATE_RETURNING == state) && settleEnabled) {
                // Example with bar height 120 and settled scroll 340, bar translation 280: 340 -
                // 280 = 60, which is not above 60, so the bar animates to 340 and is shown fully
                // at the top; with translation 200 the gap is 140, so the state becomes off screen
                // and the target is max(340 - 120, 0) = 220, just above the visible top.
                int mDestTranslationY = 0;
                if (settledScrollY - ViewHelper.getTranslationY(searchBarView) >
                        searchBarViewHeight / 2) {
                    state = STATE_OFFSCREEN;
                    mDestTranslationY = Math.max(settledScrollY - searchBarViewHeight, 0);
                } else {
                    mDestTranslationY = settledScrollY;
                }
                // Keeps minRawY consistent with the new target, so the next scroll continues from
                // where the bar was snapped instead of jumping.
                minRawY = -searchBarViewHeight - mDestTranslationY;
                ViewPropertyAnimator.animate(searchBarView)
                        .translationY(mDestTranslationY);
            }
            settledScrollY = Integer.MIN_VALUE; // reset
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout params are not applied.
        View view = inflater.inflate(R.layout.fragment_subscription, null);

        scrollView = view.findViewById(R.id.ptr_scroll_view);
        // Retry view shown by subscriptionCallback when loading has failed and nothing has been
        // rendered yet; a tap reloads and shows the loading view.
        handleLayout = (LinearLayout)view.findViewById(R.id.handle);
        handleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubscriptionManager subscriptionManager = SubscriptionManager.getInstance();
                LogUtil.d(TAG, "click and refresh while load failed !");
                subscriptionManager.loadAsync(subscriptionCallback);
                ViewUtil.setViewVisibility(loadingView, true);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup viewGroup = (ViewGroup) view;

        // Pull-to-refresh is set up only on API 14 and above; otherwise mPullToRefreshLayout stays
        // null, which is why every later use of it is null-checked.
        if (Build.VERSION.SDK_INT >= 14) {
            mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());
            ActionBarPullToRefresh.from(getActivity())
                    .insertLayoutInto(viewGroup)
                    .theseChildrenArePullable(new View[] {
                        this.scrollView
                    })
                    .options(Options.create()
                            .scrollDistance(0.2f).refreshingText("努力加载中...").pullText("下拉刷新...").releaseText("下拉刷新...")
                            .titleTextColor(android.R.color.black)
                            .progressBarColor(R.color.high_light_blue)
                            .headerBackgroundColor(android.R.color.transparent)
                            .progressBarStyle(0)
                    .build()).listener(
                        new OnRefreshListener() {

                            // The pull header shows progress during this refresh, so the separate
                            // loading view is hidden instead of shown.
                            @Override
                            public void onRefreshStarted(View view) {
                                SubscriptionManager subscriptionManager = SubscriptionManager
                                        .getInstance();
                                subscriptionManager.loadAsync(subscriptionCallback);
                                ViewUtil.setViewVisibility(loadingView, false);
                            }
                        }).setup(mPullToRefreshLayout);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast requires the host to be NewHomeActivity; the title bar, recover tip, loading
        // and content views are all looked up in its layout.
        currentActivity =  (NewHomeActivity)getActivity();

        SubscriptionManager subscriptionManager = SubscriptionManager
                .getInstance();
        if (subscriptionManager != null) {
            // The string names this fragment's public onSubscriptionCallback method, so it must
            // stay in step with that method's name.
            Callback callback = new Callback(this, "onSubscriptionCallback");
            subscriptionManager.addCallback(callback);
            // Two result paths follow: the registered Callback rebuilds the cards, and
            // subscriptionCallback updates the retry and loading views.
            subscriptionManager.loadAsync(subscriptionCallback);
        }

        homeMusicBarComponent = new HomeMusicBarComponent(currentActivity);

        initTitleBar();

        // Must run after currentActivity is assigned, since the tip view is found through the
        // activity.
        initSmartCardRecoverView();

        loadingView = currentActivity.findViewById(R.id.loading_view);
        contentView = currentActivity.findViewById(R.id.subscription_container);
    }

    private void initTitleBar() {

        ImageView logoImageView = (ImageView) currentActivity.findViewById(R.id.logo_imageview);
        logoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the logo opens the activity's navigation drawer from the left edge.
                currentActivity.drawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        searchBarView = currentActivity.findViewById(R.id.seachbar_view);
        View searchBarLayout = currentActivity.findViewById(R.id.seachbar_layout);
        // API 11 and above use the real search layout, which logs the tap to two loggers before
        // opening ImportActivity; older versions use fakeSearchBar, left unfocused and not
        // clickable until onScrollChanged enables it.
        if (Build.VERSION.SDK_INT >= 11) {
            searchBarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogManager.getInstance().logGeneralButton(currentActivity, "home_text",
                            currentActivity.getLocalClassName());
                    // log
                    LogEvent logEvent = LogEvent.getInstance();
                    logEvent.setParams("", "", "homepage_text_click_home", "home",
                            "template_home", "1", "click");
                    TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);

                    Intent intent = new Intent();
                    intent.setClass(currentActivity, ImportActivity.class);
                    startActivity(intent);
                }
            });

        } else {

            currentActivity.fakeSearchBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(currentActivity, ImportActivity.class);
                    startActivity(intent);
                }
            });
            currentActivity.fakeSearchBar.clearFocus();
            currentActivity.fakeSearchBar.setClickable(false);
        }
    }

    @Override
    public void onResume() {
        Log.i("peak", "onResume");
        super.onResume();

        MediaPlayerManager.getInstance().setCurrentHomeMusicBarComponent(homeMusicBarComponent);
        // The music bar is shown only when the player has a current item; any exception while
        // checking hides it.
        try {
            MediaPlayerManager.getInstance().setCurrentHomeMusicBarComponent(homeMusicBarComponent);
            if (MediaPlayerManager.getInstance().getCurrentMusicItem() != null) {
                homeMusicBarComponent.showMusicBar();
            } else {
                homeMusicBarComponent.hideMusicBar();
            }
        } catch (Exception e) {
            homeMusicBarComponent.hideMusicBar();
        }

        SubscriptionManager subscriptionManager = SubscriptionManager.getInstance();
        // Lets the manager ask for a reload when the screen comes back, for example after
        // subscriptions change elsewhere.
        if (subscriptionManager.isNeedToRefresh()) {
            LogUtil.d(TAG, "onResume and need refresh !");
            subscriptionManager.loadAsync(subscriptionCallback);
            ViewUtil.setViewVisibility(loadingView, true);
        }

        if (CollectionUtil.isNotEmpty(smardCardList)) {
            for (SmartCard smartCard : smardCardList) {
                if (smartCard != null) {
                    smartCard.onResume();
                }
            }
        }

        // Paired with onPageEnd in onPause so analytics time this page only while it is visible.
        MobclickAgent.onPageStart(SubscriptionFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cards receive pause in list order, matching the resume calls made in onResume.
        if (CollectionUtil.isNotEmpty(smardCardList)) {
            for (SmartCard smartCard : smardCardList) {
                if (smartCard != null) {
                    smartCard.onPause();
                }
            }
        }

        MobclickAgent.onPageEnd(SubscriptionFragment.class.getSimpleName());

    }

    /**
     * Invoked with the manager's result; the response itself is read back from the manager rather
     * than from the result object.
     */
    public void onSubscriptionCallback(CallbackResult callbackResult) {
        ViewUtil.setViewVisibility(loadingView, false);

        SubscriptionManager subscriptionManager = SubscriptionManager.getInstance();
        BEResponse beResponse = subscriptionManager.getSubscriptionBeResponse();
        // On failure the previous cards stay in place and only a toast is shown.
        if (callbackResult.getStatus() == CallbackResult.Status.SUCCESS) {
            LogUtil.d(TAG, "onSubscriptionCallback Status.SUCCESS");
            createSubscriptionView(beResponse);
        } else {
            LogUtil.d(TAG, "onSubscriptionCallback Status.error");
            Toast.makeText(currentActivity, R.string.refresh_subscription_failed, Toast.LENGTH_SHORT)
                    .show();
        }
        // Runs on success and failure alike, so content pushed down by moveContentDown always
        // slides back.
        moveContentUp();

        // Ends the pull-to-refresh spinner whichever way the load ended.
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.setRefreshComplete();
        }
    }

    private void createSubscriptionView(BEResponse beResponse) {
        bFirstSuccessful = true;
        ViewUtil.setViewVisibility(loadingView, true);
        LinearLayout subscriptionContainer = (LinearLayout) currentActivity
                .findViewById(R.id.subscription_container);
        // Removing all views and clearing the list drops the cards built from the previous
        // response before new ones are added.
        subscriptionContainer.removeAllViews();
        if (smardCardList != null) {
            smardCardList.clear();
        }

        LogUtil.d(TAG, "createSubscriptionView userid=" + UserManager.getInstance().getUserId());

        // A missing response or any status other than "success" shows a single placeholder that
        // opens the subscription screen; the update time and add views are then not added.
        if (beResponse == null || !beResponse.status.equals("success")) {
            RelativeLayout noSubscriptionView = (RelativeLayout) currentActivity
                    .getLayoutInflater()
                    .inflate(R.layout.no_subscription_view, null);
            noSubscriptionView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LogManager.getInstance().logGeneralButton(currentActivity,
                            "drawer_subscription",
                            currentActivity.getLocalClassName());
                    Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/subscription");
                    currentActivity.startActivity(intent);
                }
            });
            subscriptionContainer.addView(noSubscriptionView);
        } else {
            LogUtil.d(TAG, "beResponse.content.size() --> " + beResponse.content.size());
            // Items without a direct answer or header are skipped; each remaining answer is first
            // offered to SmartCardBuilder by its parsed header type, and only if that returns null
            // to ModuleViewFactory.
            for (int i = 0; i < beResponse.content.size(); i++) {
                answer = beResponse.content.get(i).direct;
                if (answer == null || answer.header == null) {
                    continue;
                }
                SmartCard.SmartCardType cardType = SmartCard.SmartCardType.parse(answer.header.type);
                SmartCard smartCard = SmartCardBuilder.buildSmartCard(currentActivity, answer,
                        cardType);
                if (smartCard != null) {
                    if (smardCardList == null) {
                        smardCardList = new ArrayList<SmartCard>();
                    }
                    smardCardList.add(smartCard);
                    View smartCardView = smartCard.getContentView();
                    if (smartCardView != null) {
                        // Both card kinds get the same swipe-to-remove handling; smart cards use
                        // their own id, module views use the header's card_id.
                        handleSmartCardRemove(smartCardView, smartCard.getCardId(), answer);
                        subscriptionContainer.addView(smartCardView, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    }
                } else {
                    IModuleView moduleView = ModuleViewFactory.getInstance()
                            .createModuleView(answer, false, true);
                    if (moduleView != null) {
                        ModuleVew moduleVew = moduleView.get(currentActivity, answer);
                        LogUtil.d(TAG, "moduleVew=" + moduleVew);
                        if (moduleVew != null) {
                            handleSmartCardRemove(moduleVew.relativeLayout, answer.header.card_id,
                                    answer);
                            subscriptionContainer.addView(moduleVew.relativeLayout, new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        }
                    }
                }
            }

            // Footer order after the cards is fixed: the last update time, then the
            // add-subscription entry.
            TextView updateTimeTextView = (TextView) currentActivity.getLayoutInflater().inflate(
                    R.layout.subscription_update_time, null);
            String lastUpdateTime = currentActivity.getResources().getString(
                    R.string.update_at_time,
                    SubscriptionManager.getInstance().getLastUpdateTime());
            updateTimeTextView.setText(lastUpdateTime);
            subscriptionContainer.addView(updateTimeTextView);

            RelativeLayout addView = (RelativeLayout) currentActivity.getLayoutInflater().inflate(
                    R.layout.add_subscription_view, null);
            addView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LogManager.getInstance().logGeneralButton(currentActivity, "drawer_subscription",
                            currentActivity.getLocalClassName());
                    Intent intent = IntentUtil.createDefault("torsazo://chumenwenwen/subscription");
                    currentActivity.startActivity(intent);
                    // Uses the answer field, so the click is logged against the last content
                    // item's answer, and only when that answer and its header exist.
                    if (answer != null && answer.header != null) {
                        LogEvent logEvent = LogEvent.getInstance();
                        logEvent.setParams(answer.header.msg_id, answer.header.card_id,
                                answer.body.get(0).id, "home", "template_home", "2", "click");
                        TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                    }
                }
            });
            subscriptionContainer.addView(addView);
        }

        // The loading view is shown at the start of the rebuild and hidden again here once all
        // views are added.
        subscriptionContainer.invalidate();
        ViewUtil.setViewVisibility(loadingView, false);
    }

    @SuppressLint("NewApi")
    private void handleSmartCardRemove(View views, final String cardId, final Answer answer) {
        if (views != null) {
            // On API 11 and above the card follows the finger and is removed by a horizontal
            // swipe; older versions, which lack setX, remove it on long-press instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                views.setOnTouchListener(new View.OnTouchListener() {
                    private float x;
                    private float left;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // left is the card's X at touch-down; it is used to snap the card back and
                        // is later passed on so a restored card returns to that spot.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            x = event.getRawX();
                            left = v.getX();
                            LogUtil.d(TAG, "record start point");
                        } else if (event.getAction() == MotionEvent.ACTION_UP
                                || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            // Example: down at raw X 300, up at 180 gives -120, beyond 100, so the
                            // card is removed toward the left; up at 250 gives -50, so it snaps
                            // back.
                            if (event.getRawX() - x > REMOVE_DISTANCE
                                    || x - event.getRawX() > REMOVE_DISTANCE) {
                                removeSubscriptionAnimation(v, event.getRawX() - x < 0, cardId, left,
                                        answer);

                                if (answer != null) {
                                    LogEvent logEvent = LogEvent.getInstance();
                                    logEvent.setParams(answer.header.msg_id, answer.header.card_id,
                                            answer.body.get(0).id, "home", answer.header.card_type,
                                            "0", "remove");
                                    TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);

                                }
                            } else {
                                v.setX(left);
                            }
                        } else {
                            // Every other action, moves included, shifts the card by the finger's
                            // travel since touch-down.
                            v.setX(left + event.getRawX() - x);
                        }
                        // Consuming every event means the card's own click handling does not
                        // receive these touches.
                        return true;
                    }
                });
            } else {
                views.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Long-press removal always slides right and passes 0 as the restore X.
                        removeSubscriptionAnimation(v, false, cardId, 0, answer);
                        // Returning false leaves the long-press unconsumed.
                        return false;
                    }
                });
            }
        }
    }

    @SuppressLint("NewApi")
    private void removeSmartCard(final View removedSmartCardView, final String cardId,
            final float leftX, final Answer answer) {
        LogUtil.d(TAG, "removeSmartCard cardId=" + cardId + ", removedSmartCardView="
                + removedSmartCardView);
        // Each removal starts unrecovered and rebinds the shared recover icon, so only the latest
        // removed card can be restored from the tip.
        smartCardRecoverd = false;
        if (removedSmartCardView != null) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (removedSmartCardView != null) {
                        // The card was only hidden, never detached, so restoring it means making
                        // it visible and moving it back to its touch-down X.
                        removedSmartCardView.setVisibility(View.VISIBLE);
                        if (Build.VERSION.SDK_INT >= 11) {
                            removedSmartCardView.setX(leftX);
                        }
                        smartCardRecoverTipView.setVisibility(View.GONE);
                        smartCardRecoverd = true;
                        if (handlerRemoveCard != null) {
                        }
                    }
                    LogUtil.d(TAG, "removeSmartCard recover onClick, cardId=" + cardId
                            + ", removedSmartCardView=" + removedSmartCardView
                            + ", smartCardRecoverd=" + smartCardRecoverd);
                    if (answer != null) {
                        LogEvent logEvent = LogEvent.getInstance();
                        logEvent.setParams(answer.header.msg_id, answer.header.card_id,
                                answer.body.get(0).id, "home", answer.header.card_type, "0",
                                "recover");
                        TorsazoLogManager.getInstance().logEventGeneralButton(logEvent);
                    }
                }
            };
            smartCardRecoverImg.setOnClickListener(listener);
            smartCardRecoverTipView.setVisibility(View.VISIBLE);
            // After RECOVER_VIEW_DURING the tip is hidden and, if the card has an id and has not
            // been restored, the manager is asked to remove it.
            handlerRemoveCard = new Runnable() {
                @Override
                public void run() {
                    smartCardRecoverTipView.setVisibility(View.GONE);
                    LogUtil.d(TAG, "removeSmartCard start to report to server"                            + ", cardId=" + cardId + ", smartCardRecoverd="
                            + smartCardRecoverd);
                    // don't delete this card if user recover this card.
                    if (StringUtil.isNotEmpty(cardId) && !smartCardRecoverd) {
                        SubscriptionManager.getInstance().removeSubscriptionCard(cardId);
                    }
                }
            };
            handler.postDelayed(handlerRemoveCard, RECOVER_VIEW_DURING);
        }
    }

    private void initSmartCardRecoverView() {
        // The tip view is looked up only once and requires currentActivity, so the icon lookup
        // below does nothing if the tip layout is absent.
        if (smartCardRecoverTipView == null && currentActivity != null) {
            smartCardRecoverTipView = currentActivity.findViewById(R.id.card_tip_layout);
        }
        if (smartCardRecoverTipView != null) {
            smartCardRecoverImg = (ImageView) smartCardRecoverTipView
                    .findViewById(R.id.card_tip_recover_icon);
        }
    }

    private void removeSubscriptionAnimation(final View view, final boolean leftRemove,
            final String cardId, final float leftX, final Answer answer) {
        // True shares one interpolator between the fade and the slide.
        AnimationSet set = new AnimationSet(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(REMOVE_SUB_ANIMATION_DURING);
        set.addAnimation(alphaAnimation);

        // Slides by the view's own width, to the left when leftRemove is true and to the right
        // otherwise; example: left 0 and right 720 give -720 or +720 pixels, with Y held fixed.
        TranslateAnimation translateAnimation = new TranslateAnimation(1f,
                leftRemove ? (float) (view.getLeft() - view.getRight()) : view.getRight()
                        - view.getLeft(), 1f, 1f);
        translateAnimation.setDuration(REMOVE_SUB_ANIMATION_DURING);
        set.addAnimation(translateAnimation);

        // View animations do not change the view's real position or visibility, so the view is
        // hidden once the animation ends; otherwise it would reappear in place.
        handler.postDelayed(new Runnable() {
            public void run() {
                view.setVisibility(View.GONE);
                removeSmartCard(view, cardId, leftX, answer);
            }
        }, REMOVE_SUB_ANIMATION_DURING);

        view.startAnimation(set);
    }

    /**
     * Adds a location status bar to the container according to BaiduLocationManager's status; no
     * bar is added when the status matches none of the handled cases.
     */
    private void showLocationBar(BEResponse beResponse, final LinearLayout subscriptionContainer) {
        locationBar = (RelativeLayout) currentActivity.getLayoutInflater().inflate(
                R.layout.answer_location_bar, null);

        TextView locaitonMsgTextView = (TextView) locationBar
                .findViewById(R.id.location_msg_textview);
        ImageView footerImageView = (ImageView) locationBar.findViewById(R.id.footer_imageview);
        TextView footerTextView = (TextView) locationBar.findViewById(R.id.footer_textview);

        locationBar.setVisibility(View.VISIBLE);
        // Refreshing and timed-out statuses share the same message, and a tap restarts location
        // updates.
        if (BaiduLocationManager.getInstance().getLocationStatus() == BaiduLocationManager.LocationStatus.REFRESHING
                || BaiduLocationManager.getInstance().getLocationStatus() == BaiduLocationManager.LocationStatus.TIMEOUT) {
            subscriptionContainer.addView(locationBar);
            locaitonMsgTextView.setText(R.string.gps_refreshing);
            footerImageView.setImageResource(R.drawable.error_refresh);
            footerTextView.setText(R.string.refresh);
            locationBar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    BaiduLocationManager.getInstance().startLocationUpdate();
                }
            });
        } else if (BaiduLocationManager.getInstance().getLocationStatus() == BaiduLocationManager.LocationStatus.FAIL) {
            subscriptionContainer.addView(locationBar);
            locaitonMsgTextView.setText(R.string.gps_failed);
            footerImageView.setImageResource(R.drawable.error_setting);
            footerTextView.setText(R.string.setting);
            // A tap removes the bar and opens the system location settings, with 10 passed as the
            // request code.
            locationBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    subscriptionContainer.removeView(locationBar);
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    currentActivity.startActivityForResult(intent, 10);
                }
            });
        } else if (BaiduLocationManager.getInstance().getLocationStatus() == BaiduLocationManager.LocationStatus.SUCCESS) {
            subscriptionContainer.addView(locationBar);
            // Compares the location stored in the first content item's header with the last known
            // device location.
            Location searchLocation = Location.fromFormAddress(beResponse.content.get(0).direct.header.address);
            Location currentLocation = BaiduLocationManager.getInstance()
                    .getBaiduLastUpdateLocation();
            // A distance above 200 keeps the bar with a changed-location message; otherwise the
            // bar just added is removed again.
            if (GeoUtil.calculateDistance(searchLocation.getGeoPoint(),
                    currentLocation.getGeoPoint()) > 200) {
                locaitonMsgTextView.setText(R.string.gps_changed);
                footerImageView.setImageResource(R.drawable.error_refresh);
                footerTextView.setText(R.string.refresh);
                locationBar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                    }
                });
            } else {
                subscriptionContainer.removeView(locationBar);
            }
        }
    }

    public void moveContentDown() {
        // Passes through five keyframes in 100 ms, pushing the content 1500 pixels down.
        ObjectAnimator.ofFloat(contentView, "translationY", 0f, 100f, 300f, 600f, 1500f)
                .setDuration(100).start();
    }

    public void moveContentUp() {
        // Mirror of moveContentDown, returning the content to translation 0.
        ObjectAnimator.ofFloat(contentView, "translationY", 1500f, 600f, 300f, 100f, 0f)
                .setDuration(100).start();
    }

    @Override
    public void onScrollChanged(int scrollY) {
        // Both heights are read on every event, so layout changes in the bar or content take
        // effect on the next scroll.
        searchBarViewHeight = searchBarView.getHeight();
        maxScrollY = ((ViewGroup) scrollView).getChildAt(0).getHeight() - scrollView.getHeight();
        // Clamping stops overscroll past the end from moving the bar.
        scrollY = Math.min(maxScrollY, scrollY);
        scrollSettleHandler.onScroll(scrollY);
        int rawY = -scrollY;
        int translationY = 0;
        // In the on-screen and off-screen states translationY equals -scrollY, so the final
        // translation below is 0 and the bar moves with the content; only the returning state
        // offsets it.
        switch (state) {
            case STATE_OFFSCREEN:
                if (rawY <= minRawY) {
                    minRawY = rawY;
                } else {
                    state = STATE_RETURNING;
                }
                translationY = rawY;
                break;
            case STATE_ONSCREEN:
                // Example with bar height 120: at scroll 130 rawY is -130, below -120, so the bar
                // counts as off screen and minRawY becomes -130.
                if (rawY < -searchBarViewHeight) {
                    state = STATE_OFFSCREEN;
                    minRawY = rawY;
                }
                translationY = rawY;
                break;
            case STATE_RETURNING:
                // Below API 11 the fake search bar is clickable only while the bar is returning
                // and scrollY is above 50; otherwise it is kept unfocused and not clickable.
                if (scrollY > 50 && Build.VERSION.SDK_INT < 11) {
                    currentActivity.fakeSearchBar.requestFocus();
                    currentActivity.fakeSearchBar.setClickable(true);
                } else {
                    currentActivity.fakeSearchBar.setClickable(false);
                    currentActivity.fakeSearchBar.clearFocus();
                }
                // Example: bar height 120, minRawY -400, scroll back to 340: (-340 + 400) - 120 =
                // -60, so 60 pixels of the bar show; at 200 the result 80 is clamped to 0, pinning
                // the bar, and minRawY becomes -320.
                translationY = (rawY - minRawY) - searchBarViewHeight;
                if (translationY > 0) {
                    translationY = 0;
                    minRawY = rawY - searchBarViewHeight;
                }
                // Pulling past the top returns the bar to the on-screen state.
                if (rawY > 0) {
                    state = STATE_ONSCREEN;
                    translationY = rawY;
                }
                // Scrolling down far enough while returning hides the bar again and records the
                // new minimum.
                if (translationY < -searchBarViewHeight) {
                    state = STATE_OFFSCREEN;
                    minRawY = rawY;
                }
                break;

        }

        // A running settle animation is cancelled so it cannot fight the position set from this
        // scroll event.
        ViewPropertyAnimator.animate(searchBarView).cancel();
        // Adding scrollY turns the bar's offset from the visible top into a translation within the
        // scrolled content.
        ViewHelper.setTranslationY(searchBarView, scrollY + translationY);
    }

    @Override
    public void onDownMotionEvent() {
        // Settling stays off while the finger is down so a drag is never snapped mid-gesture.
        scrollSettleHandler.setSettleEnabled(false);
    }

    @Override
    public void onUpOrCancelMotionEvent() {
    }

    @Override
    public void onDestroy() {
        // Cards are destroyed before the fragment's own teardown.
        if (CollectionUtil.isNotEmpty(smardCardList)) {
            for (SmartCard smartCard : smardCardList) {
                if (smartCard != null) {
                    smartCard.onDestroy();
                }
            }
        }
        super.onDestroy();
    }

    private SubscriptionManager.SubscriptionCallBack subscriptionCallback = new SubscriptionManager.SubscriptionCallBack() {

        @Override
        public void onAction(boolean isSubscriptionRefreshSuccessful) {
            // The retry view shows only when this load failed and no response has been rendered
            // yet; for example, a failed first load shows it, while a failed refresh after a
            // successful one keeps it hidden.
            if (isSubscriptionRefreshSuccessful || bFirstSuccessful) {
                handleLayout.setVisibility(View.GONE);
            } else {
                handleLayout.setVisibility(View.VISIBLE);
            }
            // Hides the loading view and ends the refresh spinner after every load attempt,
            // whatever the outcome.
            loadingView.setVisibility(View.GONE);
            if (mPullToRefreshLayout != null) {
                mPullToRefreshLayout.setRefreshComplete();
            }
        }
    };
}

/*
 * Shows a full-screen dialog with one tab and one pager page for each stage of a single
 * achievement, loaded for an achievement id and a user id. The constructor inflates the layout,
 * makes tabs and pager follow each other, and starts an asynchronous detail request. Its
 * main-thread result builds the tabs and the AchievementPagerAdapter, then selects the last
 * finished stage. Later clicks read adapter.response and the adapter's primary page: save and
 * share switch the layout into a capture state, wait 500 ms, snapshot rootScrollView and restore
 * the layout, while wear sends the current stage's id. isAchievementFinished is the single test of
 * a stage's finished flag used throughout.
 */
package com.torsazo.assistant.ui.setting.achievement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torsazo.assistant.proto.AchievementProto;
import com.torsazo.assistant.share.ShareContent;
import com.torsazo.baiding.R;

import java.io.IOException;
import java.util.LinkedList;

import mms.AchievementManager;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import mms.BindResult;
import mms.BitmapUtils;
import com.bumptech.glide.DrawableRequestBuilder;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import rx.subscriptions.CompositeSubscription;
import mms.ImageSaver;
import mms.Logger;
import mms.SessionInfo;
import mms.ShareHelper;
import mms.ShareManager;
import mms.SkillTextFormatter;
import rx.schedulers.Schedulers;
import rx.Subscription;

/**
 * Acts as its own click listener; onClick dispatches on the view id for save, the three share
 * buttons, wear and close.
 */
public class AchievementDetailDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "achievedetailv2";
    View closeView;
    TabLayout tabLayout;
    ImageView weixinButton;
    TextView wearButton;
    View shareLayout;
    ImageView weiboButton;
    ImageView friendsButton;
    ViewPager pager;
    TextView shareTextView;
    ScrollView rootScrollView;
    LinearLayout normalStateLayout;
    LinearLayout shareStateLayout;
    TextView saveButton;
    /**
     * Holds the detail-request and wear subscriptions this dialog creates.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Null until the first response with at least one stage arrives. Every reader checks it for
     * null before using it or its response.
     */
    private AchievementPagerAdapter adapter;
    private AchievementManager achievementManager = new AchievementManager();
    private int achievementId;
    /**
     * Owner of the achievements shown. It is compared with SessionInfo.getUserId() to decide
     * whether save, wear and share are offered.
     */
    private String userId;
    /**
     * Kept apart from getContext(). The weibo share casts it to Activity, so that button needs the
     * dialog to be built with an Activity.
     */
    private Context context;

    /**
     * All setup runs in the constructor, so the detail request starts as soon as the dialog is
     * built, before show().
     */
    public AchievementDetailDialog(Context context, int achievementId, String userId) {
        super(context, R.style.ShareDialog);
        this.context = context;
        this.achievementId = achievementId;
        this.userId = userId;
        initView();
    }

    private void initView() {

        View root = LayoutInflater.from(getContext()).inflate(R.layout.activity_achievement_detailv2, null);

        setContentView(root);
        // Back press and touches outside the content both dismiss the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        // Stretches the window to fill the screen in both directions, overriding the size given by
        // the dialog style.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);

            // On API 21 and up, content is laid out behind a transparent status bar. On 19 and 20,
            // where setStatusBarColor does not exist, the translucent-status flag is used instead.
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        shareLayout = root.findViewById(R.id.share_layout);
        shareTextView = (TextView) root.findViewById(R.id.share_tv);
        weixinButton = (ImageView) root.findViewById(R.id.share_to_weixin);
        friendsButton = (ImageView) root.findViewById(R.id.share_to_friends);
        weiboButton = (ImageView) root.findViewById(R.id.share_to_weibo);
        rootScrollView = (ScrollView) root.findViewById(R.id.root);
        normalStateLayout = (LinearLayout) root.findViewById(R.id.normal_state_layout);
        shareStateLayout = (LinearLayout) root.findViewById(R.id.share_state_layout);
        closeView = root.findViewById(R.id.close);
        saveButton = (TextView) root.findViewById(R.id.save);

        // Every button click is handled by this dialog's onClick.
        weixinButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        friendsButton.setOnClickListener(this);

        saveButton.setOnClickListener(this);
        wearButton = (TextView) root.findViewById(R.id.wear);
        wearButton.setOnClickListener(this);

        pager = (ViewPager) root.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) root.findViewById(R.id.tab);
        // Scrollable tab mode lets any number of stages fit in one row.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setSelectedTabIndicatorColor(context.getResources().getColor(R.color.settings_achievement_tab_indicator));
        // Tabs and pager track each other both ways: this listener moves the tab indicator when
        // the user swipes, and the tab listener below moves the pager when a tab is tapped.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each page change recomputes whether the wear and share controls apply to the
                // stage now shown.
                updateWearState(position);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                int tabIndex = tab.getPosition();
                pager.setCurrentItem(tabIndex);
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
                // Do nothing
            }

        });

        closeView.setOnClickListener(this);

        // A Glide transformation that tints bitmaps with private_black_50, used for unfinished
        // stages in both tabs and pages. It is built before requestDetails, so it exists when the
        // response handler creates them.
        overlayTransform = new ColorFilterTransformation(
                Glide.get(getContext()).getBitmapPool(), getContext().getResources().getColor(R.color.private_black_50));
        // Request details
        requestDetails();
    }

    /**
     * Shows the wear button and the share row when the stage at index is finished, and hides them
     * otherwise; INVISIBLE keeps their space. Nothing changes when the viewer is not the owner or
     * no response has loaded, so in those cases the controls keep their layout-defined visibility.
     */
    private void updateWearState(int index) {
        // Only own can wear skill.
        if (!TextUtils.isEmpty(userId) && userId.equals(SessionInfo.getUserId()) && adapter != null && adapter.response != null) {
            // If finished.
            if (isAchievementFinished(index, adapter.response)) {
                // Show wear button.
                wearButton.setVisibility(View.VISIBLE);
                // Show share button.
                shareLayout.setVisibility(View.VISIBLE);
            } else {
                // Hide wear button.
                wearButton.setVisibility(View.INVISIBLE);

                // hide share button.
                shareLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Fetches the details on the io scheduler and delivers them on the main thread, where views
     * may be changed.
     */
    private void requestDetails() {
        Subscription subscription = achievementManager
                .getAchievementDetail(achievementId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AchievementProto.AchievementDetailResponse>() {
                    @Override
                    public void call(AchievementProto.AchievementDetailResponse response) {
                        handleResponse(response);

                    }

                    public void handleResponse(AchievementProto.AchievementDetailResponse response) {
                        Logger.d(TAG, "response=" + response);
                        // A null response, or one with no stages, builds no tabs or pages and
                        // leaves adapter as it was.
                        if (response == null) {
                            return;
                        }
                        if (response.getDetailsList() != null && response.getDetailsList().size() != 0) {
                            // show tabs
                            showTabs(response);
                            // Tabs are built before the adapter, and both take their finished
                            // state from the same response, so tab i and page i agree.
                            adapter = new AchievementPagerAdapter(response);
                            pager.setAdapter(adapter);
                            // Posted so the initial page is chosen only after the pager has taken
                            // the new adapter.
                            pager.post(new Runnable() {
                                @Override
                                public void run() {
                                    // which position should be get focus.
                                    int currentIndex = 0;

                                    // Scans from the last stage backward and stops at the first
                                    // finished one, so the highest finished stage is selected. For
                                    // finished flags [true, true, false] the pager opens on index
                                    // 1; with none finished it stays at 0.
                                    for (int i = response.getDetailsList().size() - 1; i >= 0; i--) {
                                        // if finished.
                                        if (isAchievementFinished(i, response)) {
                                            currentIndex = i;
                                            break;
                                        }
                                    }
                                    pager.setCurrentItem(currentIndex);
                                    // Selecting page 0 on a pager already at 0 raises no
                                    // onPageSelected, so the wear state is refreshed directly in
                                    // that case.
                                    if (currentIndex == 0) {
                                        updateWearState(0);
                                    }
                                }

                            });
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // Errors arrive here and nothing is done with them, so a failed load leaves
                    // the dialog without tabs or pages.
                    public void handleError(final Throwable throwable) {

                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Snapshot of rootScrollView as it is currently drawn. Callers first switch the layout into a
     * capture state and wait, so the image shows that state.
     */
    private Bitmap captureBitmap() {
        Bitmap bitmap = null;
        bitmap = BitmapUtils.fromView(rootScrollView);

        return bitmap;
    }


    /**
     * Rebuilds the tab row from scratch, one custom tab per stage in response order, so tab index
     * i matches pager page i.
     */
    private void showTabs(AchievementProto.AchievementDetailResponse response) {
        tabLayout.removeAllTabs();
        for (int i = 0; i < response.getDetailsList().size(); i++) {
            tabLayout.addTab(createTab(response.getDetailsList().get(i), isAchievementFinished(i, response)));
        }

    }

    /**
     * Loads the stage's pic into the tab's image through Glide. Unfinished stages get the tint
     * overlay and finished ones are drawn plain.
     */
    private TabLayout.Tab createTab(AchievementProto.AchievementDetail achievementDetail, boolean finished) {
        TabLayout.Tab tab = tabLayout.newTab();
        View view = LayoutInflater.from(context).inflate(R.layout.achievement_tab_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        DrawableTypeRequest<String> request = Glide.with(context).load(achievementDetail.getPic());
        if (!finished) {
            request.bitmapTransform(overlayTransform).into(imageView);
        } else {
            request.into(imageView);
        }
        tab.setCustomView(view);
        return tab;
    }


    /**
     * Shared by createTab and bindItem; set once in initView.
     */
    private ColorFilterTransformation overlayTransform;

    /**
     * Pages are recycled. destroyItem moves a removed view to recycledViews, and instantiateItem
     * reuses the oldest such view before inflating a new one, so bindItem must reset every field
     * it touches on each bind.
     */
    class AchievementPagerAdapter extends PagerAdapter {
        private LinkedList<View> recycledViews = new LinkedList<>();
        private AchievementProto.AchievementDetailResponse response;
        /**
         * Page most recently reported as primary by the pager. The save, share and restore steps
         * edit this page's views.
         */
        private View primaryView;

        public AchievementPagerAdapter(AchievementProto.AchievementDetailResponse response) {
            this.response = response;
        }

        @Override
        public int getCount() {
            // One page per stage, matching the tab count from showTabs.
            return this.response.getDetailsCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are keyed by their root view, which instantiateItem returns as the key.
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager may call this more than once for the same page, and each call invokes
            // playAnimation on that page's Lottie view.
            primaryView = (View) object;
            LottieAnimationView animView = (LottieAnimationView) primaryView.findViewById(R.id.lottie_anim);
            if (animView != null) {
                animView.playAnimation();
            }
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = null;
            if (recycledViews != null && recycledViews.size() > 0) {
                view = recycledViews.removeFirst();
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_achievement_layout_v2, container, false);
            }
            AchievementProto.AchievementDetail item = this.response.getDetails(position);
            // The view is added before binding. A recycled view still carries the ViewHolder tag
            // from its earlier bind.
            container.addView(view);
            bindItem(view, item, position);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            container.removeView(view);
            Object tagObject = view.getTag();
            // Pauses the page's animation before the view waits in recycledViews; setPrimaryItem
            // starts it again once the page becomes primary.
            if (tagObject != null && tagObject instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) tagObject;
                holder.mAnimView.pauseAnimation();
            }
            recycledViews.addLast(view);
        }

        /**
         * Fills one page from a stage. Any exception is caught and logged, so the page stays
         * partly filled and the pager keeps running.
         */
        private void bindItem(final View rootView, AchievementProto.AchievementDetail item, final int position) {
            try {
                ViewHolder holder;
                Object tagObject = rootView.getTag();
                // A recycled view already carries its ViewHolder in its tag, so ButterKnife
                // binding runs once per inflated view.
                if (tagObject != null && tagObject instanceof ViewHolder) {
                    holder = (ViewHolder) tagObject;
                } else {
                    holder = new ViewHolder(rootView);
                    rootView.setTag(holder);
                }

                // Runs once per dialog, on the first page bound. measure(0, 0) passes UNSPECIFIED
                // specs, so the pager's height is fixed to that page's natural height. The cast
                // requires the pager's parent to be a LinearLayout.
                if (firstLoad) {
                    firstLoad = false;

                    rootView.measure(0, 0);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pager.getLayoutParams();
                    params.height = rootView.getMeasuredHeight();
                    pager.setLayoutParams(params);

                    // Only own can save skill.
                    if (!TextUtils.isEmpty(userId) && userId.equals(SessionInfo.getUserId())) {
                        saveButton.setVisibility(View.VISIBLE);
                    } else {
                        saveButton.setVisibility(View.GONE);
                    }
                }

                // Progress is currentNum as a percentage of nextNum: 3 of 4 gives 0.75 and a bar
                // value of 75. A zero in either field shows 0, which also keeps a zero nextNum out
                // of the division.
                if (item.getCurrentNum() == 0 || item.getNextNum() == 0) {
                    holder.mProgressBar.setProgress(0);
                } else {
                    float progress = (float) item.getCurrentNum() / item.getNextNum();
                    holder.mProgressBar.setProgress((int) (progress * 100));
                }
                // set description
                SkillTextFormatter.setFormattedText(getContext(), holder.mDescTv, item.getCurrentSkill(), R.string.achievement_skill);


                // set title
                holder.mTitleView.setText(item.getAchievementName());
                holder.mShareTitleView.setText(item.getAchievementName());

                // set share desc
                SkillTextFormatter.setFormattedText(getContext(), holder.mShareDescView, item.getCurrentSkill(), R.string.achievement_skill);

                // One request builder serves both branches below; the finished flag decides
                // whether the overlay is added before loading into mImag.
                DrawableRequestBuilder<String> imageRequest = Glide.with(context).load(item.getBigPic()).diskCacheStrategy(DiskCacheStrategy.RESULT);

                boolean isFinished = isAchievementFinished(position, response);
                // set next skill
                SkillTextFormatter.setFormattedText(getContext(), holder.mNextSkillTv, item.getNextSkill(), R.string.achievement_next_skill);
                holder.mNextUpgradTv.setText(item.getNextUpgrade());

                // Both branches set every visibility and the create-time text, so a recycled page
                // keeps nothing from the stage it showed before.
                if (!isFinished) {
                    holder.mProgressBar.setVisibility(View.VISIBLE);
                    holder.mNextUpgradTv.setVisibility(View.VISIBLE);
                    holder.mNextSkillTv.setVisibility(View.VISIBLE);
                    // Set create time
                    holder.mCreateTv.setText("");
                    // show image with overlay.
                    imageRequest.bitmapTransform(overlayTransform).into(holder.mImag);
                    // hide lottie congratulation
                    holder.mAnimView.setVisibility(View.GONE);
                } else {
                    // INVISIBLE keeps the views' space, so a finished page lays out at the same
                    // size as an unfinished one within the pager height fixed from the first page.
                    holder.mProgressBar.setVisibility(View.INVISIBLE);
                    holder.mNextUpgradTv.setVisibility(View.INVISIBLE);
                    holder.mNextSkillTv.setVisibility(View.INVISIBLE);
                    // Set create time
                    SkillTextFormatter.setFormattedText(getContext(), holder.mCreateTv, item.getGainTime(), R.string.achievement_gain_time);
                    // Show image without overlay
                    imageRequest.into(holder.mImag);
                    // show lottie congratulation
                    holder.mAnimView.setVisibility(View.VISIBLE);
                }


            } catch (Exception e) {
                Logger.e(TAG, "init data with error msg= " + e.getMessage());
            }
        }

        /**
         * Null until the pager first reports a primary item; the state-switch methods check for
         * that.
         */
        public View getPrimaryView() {
            return primaryView;
        }
    }

    /**
     * Field set filled by the ViewBinding class through ButterKnife.bind and stored as the page
     * root's tag, so a recycled page reuses it.
     */
    public class ViewHolder {
        @BindView(R.id.next_skill) TextView mNextSkillTv;
        @BindView(R.id.next_upgrade) TextView mNextUpgradTv;
        @BindView(R.id.progress) ProgressBar mProgressBar;
        @BindView(R.id.create_time) TextView mCreateTv;
        @BindView(R.id.lottie_anim) LottieAnimationView mAnimView;
        @BindView(R.id.icon) ImageView mImag;
        @BindView(R.id.desc) TextView mDescTv;
        @BindView(R.id.title) TextView mTitleView;
        @BindView(R.id.title_2) TextView mShareTitleView;
        @BindView(R.id.desc_2) TextView mShareDescView;

        View rootView;

        public ViewHolder(View view) {
            this.rootView = view;
            ButterKnife.bind(this, rootView);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                Toast.makeText(context, R.string.save_achievement_tips, Toast.LENGTH_SHORT).show();
                // The file name is the current time in milliseconds followed by honor_.jpg, for
                // example <millis>honor_.jpg. It is computed once, before the delay.
                final String fileName = System.currentTimeMillis() + "honor_" + ".jpg";
                // Save hides the controls with prepareCapture, but unlike the share buttons it
                // does not show shareStateLayout.
                prepareCapture();
                // The 500 ms delay lets the hidden views leave the drawing before rootScrollView
                // is captured.
                rootScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The success toast follows only a successful save.
                            ImageSaver.save(captureBitmap(), fileName);
                            restoreNormalState();
                            Toast.makeText(context, R.string.save_achievement_success, Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The layout is restored after an IOException too, so the dialog
                            // leaves its capture state either way.
                            restoreNormalState();
                        }
                    }
                }, 500);
                break;
            // Each share button switches to the share state, waits 500 ms, captures, shares and
            // restores. The weixin and friends buttons differ only in the first argument to
            // ShareManager.share, 0 here and 1 below.
            case R.id.share_to_weixin:
                showShareState();
                rootScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ShareContent shareContent = new ShareContent();
                        shareContent.setBitmap(captureBitmap());
                        ShareManager.getInstance(context).share(0, shareContent);
                        restoreNormalState();
                    }
                }, 500);
                break;
            case R.id.share_to_friends:
                showShareState();
                rootScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ShareContent shareContent = new ShareContent();
                        shareContent.setBitmap(captureBitmap());
                        ShareManager.getInstance(context).share(1, shareContent);
                        restoreNormalState();
                    }
                }, 500);
                break;
            case R.id.share_to_weibo:
                showShareState();
                rootScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Weibo gets a text line built from the download prompt and url strings
                        // together with the image, and needs context to be an Activity.
                        String sharedText = context.getString(R.string.download_wenwen_app) + " " + context.getString(R.string.download_url);
                        ShareHelper.getInstance().shareToWeibo((Activity)context, sharedText, captureBitmap());
                        restoreNormalState();
                    }
                }, 500);
                break;
            case R.id.wear:
                // Wear acts on the stage shown in the pager. These guards stop it when nothing has
                // loaded or the current index lies past the end of the list.
                if (adapter == null || adapter.response == null || adapter.response.getDetailsList() == null) {
                    return;
                }
                int currentIndex = pager.getCurrentItem();
                if (adapter.response.getDetailsList().size() <= currentIndex) {
                    Logger.e(TAG, "can not wear");
                    return;
                }
                AchievementProto.AchievementDetail item = adapter.response.getDetailsList().get(currentIndex);
                // The stage's id is widened to long and sent with the session id; the result
                // arrives on the main thread.
                Subscription subscription = achievementManager
                        .wearAchievement((long) item.getAchievementId(), SessionInfo.getSessionId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<BindResult>() {
                            @Override
                            public void call(BindResult result) {
                                handleWearResult(result);
                            }

                            public void handleWearResult(BindResult result) {
                                // A null result counts as failure.
                                if (result == null || !result.isSuccess()) {
                                    // show Toast Wear failed.
                                    Toast.makeText(context, context.getString(R.string.wear_achievement_failed), Toast.LENGTH_SHORT).show();
                                } else {
                                    // show Toast Wear succeeded.
                                    Toast.makeText(context, context.getString(R.string.wear_achievement_success), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleWearError(throwable);
                            }

                            public void handleWearError(final Throwable throwable) {
                                // show Toast Wear failed.
                                Toast.makeText(context, context.getString(R.string.wear_achievement_failed) + ": " + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });

                subscriptions.add(subscription);
                break;
            case R.id.close:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Capture state for saving: hides the close view and normalStateLayout, and in the current
     * page the progress bar, next-upgrade text and function view. restoreNormalState undoes each
     * of these.
     */
    private void prepareCapture() {
        closeView.setVisibility(View.INVISIBLE);
        normalStateLayout.setVisibility(View.GONE);
        if (adapter != null && adapter.getPrimaryView() != null) {
            View progressView = adapter.getPrimaryView().findViewById(R.id.progress);
            View nextUpgradeView = adapter.getPrimaryView().findViewById(R.id.next_upgrade);
            View functionView = adapter.getPrimaryView().findViewById(R.id.function);
            if (progressView != null) {
                progressView.setVisibility(View.INVISIBLE);
            }

            if (nextUpgradeView != null) {
                nextUpgradeView.setVisibility(View.INVISIBLE);
            }

            if (functionView != null) {
                functionView.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Capture state for sharing: shows a tip, hides the close view and swaps the dialog's normal
     * layout for its share layout. Inside the current page it swaps the normal and share sections
     * and titles, each pair only when both views exist, so a page lacking one of them keeps its
     * normal look.
     */
    private void showShareState() {
        Toast.makeText(context, R.string.share_achievement_tips, Toast.LENGTH_SHORT).show();
        closeView.setVisibility(View.INVISIBLE);
        shareStateLayout.setVisibility(View.VISIBLE);
        normalStateLayout.setVisibility(View.GONE);
        if (adapter != null && adapter.getPrimaryView() != null) {
            View normalState = adapter.getPrimaryView().findViewById(R.id.normal_state_layout);
            View shareState = adapter.getPrimaryView().findViewById(R.id.share_state_layout);
            if (normalState != null && shareState != null) {
                normalState.setVisibility(View.GONE);
                shareState.setVisibility(View.VISIBLE);
            }

            View normalTitle = adapter.getPrimaryView().findViewById(R.id.normal_title_layout);
            View shareTitle = adapter.getPrimaryView().findViewById(R.id.share_title_layout);
            if (normalTitle != null && shareTitle != null) {
                normalTitle.setVisibility(View.GONE);
                shareTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Undoes both showShareState and prepareCapture, so either capture path can end here.
     */
    private void restoreNormalState() {
        closeView.setVisibility(View.VISIBLE);
        shareStateLayout.setVisibility(View.GONE);
        normalStateLayout.setVisibility(View.VISIBLE);
        if (adapter != null && adapter.getPrimaryView() != null) {
            View normalState = adapter.getPrimaryView().findViewById(R.id.normal_state_layout);
            View shareState = adapter.getPrimaryView().findViewById(R.id.share_state_layout);
            if (normalState != null && shareState != null) {
                normalState.setVisibility(View.VISIBLE);
                shareState.setVisibility(View.GONE);
            }

            View normalTitle = adapter.getPrimaryView().findViewById(R.id.normal_title_layout);
            View shareTitle = adapter.getPrimaryView().findViewById(R.id.share_title_layout);
            if (normalTitle != null && shareTitle != null) {
                normalTitle.setVisibility(View.VISIBLE);
                shareTitle.setVisibility(View.GONE);
            }


            View progressView = adapter.getPrimaryView().findViewById(R.id.progress);
            View nextUpgradeView = adapter.getPrimaryView().findViewById(R.id.next_upgrade);
            View nextSkillView = adapter.getPrimaryView().findViewById(R.id.next_skill);
            View functionView = adapter.getPrimaryView().findViewById(R.id.function);
            if (progressView != null) {
                progressView.setVisibility(View.VISIBLE);
            }

            if (nextUpgradeView != null) {
                nextUpgradeView.setVisibility(View.VISIBLE);
            }

            if (functionView != null) {
                functionView.setVisibility(View.VISIBLE);
            }


            // Progress, next-upgrade and next-skill visibility is then set again from the current
            // stage's finished flag, matching bindItem: visible when unfinished, INVISIBLE when
            // finished.
            if (!isAchievementFinished(pager.getCurrentItem(), adapter.response)) {

                if (progressView != null) {
                    progressView.setVisibility(View.VISIBLE);
                }

                if (nextUpgradeView != null) {
                    nextUpgradeView.setVisibility(View.VISIBLE);
                }
                nextSkillView.setVisibility(View.VISIBLE);
            } else {
                if (progressView != null) {
                    progressView.setVisibility(View.INVISIBLE);
                }

                if (nextUpgradeView != null) {
                    nextUpgradeView.setVisibility(View.INVISIBLE);
                }
                nextSkillView.setVisibility(View.INVISIBLE);
            }

        }
    }


    /**
     * False for a null response or details list, or for a position past the end; with 3 stages,
     * position 3 gives false. Otherwise returns the stage's finished flag.
     */
    private boolean isAchievementFinished(int position, AchievementProto.AchievementDetailResponse response) {
        boolean handled = false;
        if (response == null || response.getDetailsList() == null) {
            return false;
        }
        if (position > response.getDetailsCount() - 1) return handled;
        AchievementProto.AchievementDetail item = response.getDetails(position);
        if (item != null && item.getFinished()) {
            handled = true;
        }
        return handled;
    }

    /**
     * Cleared by the first bindItem, so the pager height and the save button's visibility are set
     * only once.
     */
    private boolean firstLoad = true;
    /**
     * Lets onWindowFocusChanged resize the share row only on its first call.
     */
    private boolean shouldUpdateHeight = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Match the share section's height to the wear button.
        if (shouldUpdateHeight) {
            shouldUpdateHeight = false;
            int height = wearButton.getHeight();
            Logger.d(TAG, "height=" + height);
            // shareLayout's params are LinearLayout params, while its text and buttons sit in a
            // ConstraintLayout and go through setViewHeight.
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) shareLayout.getLayoutParams();
            p.height = height;
            shareLayout.setLayoutParams(p);
            setViewHeight(shareTextView, height);
            setViewHeight(weixinButton, height);
            setViewHeight(weiboButton, height);
            setViewHeight(friendsButton, height);
        }
    }

    /**
     * Requires v's parent to be a ConstraintLayout, or the cast fails.
     */
    private void setViewHeight(View v, int height) {
        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) v.getLayoutParams();
        p.height = height;
        v.setLayoutParams(p);
    }
}

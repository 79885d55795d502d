/*
 * Runs a voice recognition screen. A VoiceFragment's presenter drives recognition, an ASR panel
 * serves as the mic button, and there is a help list plus an optional browser fragment tagged
 * "browser". The fragment reports through fragmentListener, which updates the panel, the browser
 * and the help list. Click, long click and touch on the panel start, stop or cancel recognition
 * through the presenter. On Lollipop and later the root opens and closes with circular reveals
 * centred on the voice button, and the closing reveal then starts MainActivity and finishes.
 */
package com.torsazo.assistant.ui.main.voice;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTouch;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.browser.BrowserFragment;
import com.torsazo.assistant.ui.help.HelpListView;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.assistant.ui.widget.AsrPanel;
import com.torsazo.assistant.ui.widget.MicView;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import mms.ActivityStack;
import mms.CurrentLocation;
import mms.LocationManager;
import mms.Logger;
import mms.PermissionUtils;
import mms.ScreenHelper;
import mms.Tracker;
import mms.VoiceSession;
import rx.Observable;

public class VoiceActivity extends BaseActivity {
    /**
     * Passed together to PermissionUtils.hasPermissions before handleIntent reads or requests a
     * location.
     */
    private static final String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };
    /**
     * Set in onCreate on both the fresh and the restored path. Later methods use it without a null
     * check.
     */
    private VoiceFragment voiceFragment;
    /**
     * Runs the 400 ms delayed steps. onDestroy drops everything still pending on it.
     */
    private Handler handler = new Handler();

    @BindView(R.id.root)
    View mRoot;

    @BindView(R.id.asr_panel)
    AsrPanel mAsrPanel;

    @BindView(R.id.helpview)
    HelpListView mHelpListView;

    /**
     * Raw screen coordinates of the last ACTION_DOWN on the panel, used to measure the swipe on
     * release. They are reset to 0 after each up or cancel.
     */
    private float downX;
    private float downY;
    /**
     * Set by a long press and consumed by the next up or cancel, so only a hold-and-release ends
     * recognition from the touch handler. It is also passed to the panel when speech starts.
     */
    private boolean longPressed;

    /**
     * Reveal centre in pixels, computed once in onCreate before any reveal runs.
     */
    private int revealX;
    private int revealY;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenHelper.setup(this, null);
        setTitle(R.string.titlebar_voice);

        // With no saved state a new fragment is added under tag "voice". After recreation the
        // fragment manager has restored it, so it is found by that tag instead of a second copy
        // being added.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            VoiceFragment fragment = VoiceFragment.newInstance();
            ft.replace(R.id.content, fragment, "voice");
            ft.commit();
            voiceFragment = fragment;
        } else {
            voiceFragment = (VoiceFragment) getSupportFragmentManager().findFragmentByTag("voice");
        }

        // Done on both paths so a restored fragment also reports to this activity instance.
        voiceFragment.setListener(fragmentListener);

        mAsrPanel.setOnUserClickListener(new MicView.OnUserClickListener() {
            @Override
            public void onClick() {
                voiceFragment.getPresenter().cancelRecognize();
                trackEvent("stop_asr");
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        setupToolbar();
        setupHelpList();
        mAsrPanel.setSelected(true);

        computeRevealCenter();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Posted so the reveal starts after layout, when mRoot has the real width and height
            // that the radius needs.
            mRoot.post(() -> showRevealHide());
        }
    }

    private void showRevealHide() {
        createRevealAnimator(revealX, revealY, false).start();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes getIntent return this intent, which handleCurrentIntent reads when
        // onReady fires.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed intent handling or closing reveal so neither runs after
        // destroy.
        handler.removeCallbacksAndMessages(null);
    }

    // Center of the voice button above the bottom navigation, used as the reveal origin.
    private void computeRevealCenter() {
        // Example: a 1080x1920 display, a 200x200 bitmap and a 150 px nav bar give revealX = 1080
        // - 100 = 980 and revealY = 1920 - 150 - 100 = 1670, which puts the bitmap's centre
        // against the right edge.
        Bitmap voice=BitmapFactory.decodeResource(getResources(), R.drawable.voice_btn_bg);
        int bottomNavHeight = getResources().getDimensionPixelSize(R.dimen.bottom_nav_height);
        revealX = getResources().getDisplayMetrics().widthPixels - voice.getWidth() / 2;
        revealY = getResources().getDisplayMetrics().heightPixels - bottomNavHeight - voice.getHeight() / 2;
    }

    @Override
    public void onBackPressed() {
        // When the presenter has a URL, a visible browser is hidden first. Otherwise a visible
        // help list is closed. If the URL is set but the browser is missing or hidden, the help
        // list is not checked and back falls through to leaving the screen.
        if (!TextUtils.isEmpty(voiceFragment.getPresenter().getCurrentUrl())) {
            Fragment browserFragment = getSupportFragmentManager().findFragmentByTag("browser");
            if (browserFragment != null && !browserFragment.isHidden()) {
                getSupportFragmentManager().beginTransaction().hide(browserFragment).commitAllowingStateLoss();
                return;
            }
        } else if (mHelpListView.isShown()) {
            hideHelpList();
            return;
        }

        // Below Lollipop there is no circular reveal, so the default back behaviour applies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
            return;
        }

        // The chain has no scheduler, so subscribe runs synchronously and startMainIfEmpty has
        // already updated canFinish when it is read below.
        AtomicBoolean canFinish = new AtomicBoolean(true);
        Observable.from(ActivityStack.getInstance().getActivities())
                .filter(VoiceActivity::isMainActivity)
                .collect(ArrayList<Activity>::new, ArrayList::add)
                .subscribe(activities -> startMainIfEmpty(canFinish, activities));
        // A MainActivity is in the stack: listening is cancelled, and after 400 ms the closing
        // reveal runs, whose end listener starts MainActivity and finishes.
        if (canFinish.get()) {
            mAsrPanel.cancelListening();
            handler.postDelayed(() -> showRevealShow(), 400);
        }
    }

    /**
     * Exact class match, so subclasses of MainActivity are not counted.
     */
    private static Boolean isMainActivity(Activity activity) {
        return activity.getClass().equals(MainActivity.class);
    }

    /**
     * With no MainActivity in the stack, this opens one with an "index" extra of 2, finishes at
     * once, and clears canFinish so the closing reveal is skipped.
     */
    private void startMainIfEmpty(AtomicBoolean canFinish, ArrayList<Activity> activities) {
        if (activities.isEmpty()) {
            canFinish.set(false);
            Intent mainIntent = new Intent(getBaseContext(), MainActivity.class);
            mainIntent.putExtra("index", 2);
            startActivity(mainIntent);
            finish();
        }
    }

    private void showRevealShow() {
        // Passing true runs the reveal from full radius down to 0 and attaches exitListener.
        createRevealAnimator(revealX, revealY, true).start();
    }

    @OnLongClick
    boolean onBottomNavItemLongClick() {
        longPressed = true;
        voiceFragment.getPresenter().triggerSpeechRecognize(1);
        return true;
    }

    @OnClick
    void onClick() {
        hideHelpList();
        voiceFragment.reset();
        Tracker.getInstance().trackClick(getPageName(), "main", "main", null, null);
        if (!mAsrPanel.isExpanded()) {
            voiceFragment.getPresenter().triggerSpeechRecognize(0);
            trackEvent("start_asr");
        } else {
            mAsrPanel.expand(false);
        }
    }

    @OnTouch
    boolean onBottomNavItemTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (longPressed) {
                    longPressed = false;
                    // The session is marked as released and manually ended before the presenter
                    // stops or cancels.
                    VoiceSession.getInstance().setHoldReleased(true);
                    VoiceSession.getInstance().setManualEnd(true);
                    float mOffsetX = event.getRawX() - downX;
                    float mOffsetY = event.getRawY() - downY;
                    // Example with a distance of 100: press at raw (500,1600) and release at
                    // (510,1400) give offsetY -200, whose magnitude beats |10|, and -200 < -100,
                    // so recognition is cancelled. Releasing at (510,1550) gives -50, so it is
                    // stopped instead. Because && binds before ||, ACTION_CANCEL cancels whatever
                    // the offsets are.
                    int y = this.getResources().getDimensionPixelSize(R.dimen.cancelspeechrecognize_distance);
                    // Swiping up far enough (or a cancelled gesture) cancels recognition.
                    if (Math.abs(mOffsetY) > Math.abs(mOffsetX) && mOffsetY < -y
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        voiceFragment.getPresenter().cancelRecognize();
                    } else {
                        voiceFragment.getPresenter().stopRecognize();
                    }
                }
                downX = 0.0f;
                downY = 0.0f;
                break;
        }
        // Runs for every action and uses the view-relative Y, unlike the raw coordinates above.
        mAsrPanel.setPositionY((int) event.getY());
        return false;
    }

    private VoiceFragment.VoiceListener fragmentListener = new VoiceFragment.VoiceListener() {
        @Override
        public void onReady() {
            // Routed through handler so that onDestroy can drop it if the screen closes within 400
            // ms.
            handler.postDelayed(() -> handleCurrentIntent(), 400);
        }

        @Override
        public void onSpeechStart() {
            mAsrPanel.expand(longPressed);
        }

        @Override
        public void onSpeechEnd() {
            mAsrPanel.stopListening();
        }

        @Override
        public void onResult(String text, boolean finalResult) {
            // finalResult is ignored. Partial and final texts reach the panel with the same false
            // flag.
            mAsrPanel.setVoiceText(text, false);
        }

        @Override
        public void onRecognitionDone() {
            mAsrPanel.stopListening();
        }

        @Override
        public void onVolumeChanged(float volume) {
            mAsrPanel.setMicLevel(volume);
        }

        @Override
        public void onQueryStart() {}

        @Override public void onQueryEnd() {}

        @Override
        public void onShowBrowser(String url) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment browserFragment = fragmentManager.findFragmentByTag("browser");
            if (browserFragment == null) {
                BrowserFragment fragment = BrowserFragment.newInstance(url, "", false, true, false);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.browser_layout, fragment, "browser");
                transaction.commitAllowingStateLoss();
            } else {
                if (!TextUtils.isEmpty(url)) {
                    ((BrowserFragment)browserFragment).loadPage(url);
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.show(browserFragment);
                transaction.commitAllowingStateLoss();
            }
        }

        @Override
        public void onBrowserPause() {
            pauseBrowser();
        }

        @Override
        public void onBrowserResume() {
            resumeBrowser();
        }

        @Override
        public void onBrowserClose() {
            closeBrowser();
        }

        @Override
        public void onShowHelp() {
            showHelpList();
        }

        @Override
        public void onHideHelp() {
            hideHelpList();
        }

        private void handleCurrentIntent() {
            handleIntent(getIntent());
        }
    };

    private void handleIntent(Intent intent) {
        // Without the permissions, location is skipped entirely. With them, a cached location that
        // has a point is used, otherwise a fresh fix is requested.
        if (PermissionUtils.hasPermissions(this, locationPermissions)) {
            CurrentLocation currentLocation = LocationManager.getInstance().getLastLocation();
            if (currentLocation != null && currentLocation.point != null) {
                VoiceSession.getInstance().setLocation(currentLocation);
            } else {
                LocationManager.getInstance().requestLocation();
            }
        }

        if (intent != null) {
            Logger.debug("VoiceActivity", "checkIfVoiceCommand: " + intent.getAction());
            // Voice-command and main actions start recognition with mode 3. "action.QUERY", sent
            // by launchWithQuery, resets the fragment and runs the "params" text only when it is
            // non-empty. Any other action starts mode 0, and a null intent only triggers the
            // location step.
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_VOICE_COMMAND)
                    || TextUtils.equals(intent.getAction(), Intent.ACTION_MAIN)) {
                Logger.debug("VoiceActivity", "triggerSpeechRecognize: 3");
                voiceFragment.getPresenter().triggerSpeechRecognize(3);
            } else if (TextUtils.equals(intent.getAction(), "action.QUERY")) {
                String meta = intent.getStringExtra("params");
                voiceFragment.reset();
                if (!TextUtils.isEmpty(meta)) {
                    voiceFragment.getPresenter().query(meta, null);
                }
            } else {
                Logger.debug("VoiceActivity", "triggerSpeechRecognize: 0");
                voiceFragment.getPresenter().triggerSpeechRecognize(0);
            }
        }
    }

    private void setupHelpList() {
        mHelpListView.setVisibility(View.GONE);
        // Tapping a help item reselects the panel.
        mHelpListView.setOnItemClickListener(() -> selectAsrPanel());
    }

    private void selectAsrPanel() {
        mAsrPanel.setSelected(true);
    }

    public void showHelpList() {
        // The visibility checks keep repeated calls from replaying the slide animation;
        // hideHelpList below works the same way.
        if (mHelpListView.getVisibility() == View.GONE) {
            mHelpListView.setVisibility(View.VISIBLE);
            mHelpListView.startAnimation(
                    AnimationUtils.loadAnimation(this, R.anim.dialog_slide_up));
        }
    }

    public void hideHelpList() {
        if (mHelpListView.getVisibility() == View.VISIBLE) {
            mHelpListView.setVisibility(View.GONE);
            mHelpListView.startAnimation(
                    AnimationUtils.loadAnimation(this, R.anim.dialog_slide_down));
        }
    }

    private void setupToolbar() {
        // mToolbar comes from BaseActivity. When it is null, no help logo is set.
        if (mToolbar == null) {
            return;
        }
        mToolbar.setLogo(R.drawable.ic_help);
        setupLogoClick();
    }

    private void setupLogoClick() {
        // When no view is found under that name, the logo gets no click handler and help opens
        // only through onShowHelp.
        ImageView logoView = (ImageView) findToolbarField("mLogoView");
        if (logoView != null) {
            logoView.setOnClickListener(v -> onLogoClick(v));
        }
    }

    private void onLogoClick(View view) {
        showHelpList();
    }

    private void closeBrowser() {
        // Removed rather than hidden, so the next onShowBrowser creates a fresh fragment. The
        // presenter is told even when no fragment existed.
        Fragment browserFragment = getSupportFragmentManager().findFragmentByTag("browser");
        if (browserFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(browserFragment).commitAllowingStateLoss();
        }
        voiceFragment.getPresenter().onBrowserClosed();
    }

    private void pauseBrowser() {
        Fragment browserFragment = getSupportFragmentManager().findFragmentByTag("browser");
        // instanceof also covers the case where no fragment is found.
        if (browserFragment instanceof BrowserFragment) {
            ((BrowserFragment) browserFragment).pauseAudio();
        }
    }

    private void resumeBrowser() {
        Fragment browserFragment = getSupportFragmentManager().findFragmentByTag("browser");
        if (browserFragment instanceof BrowserFragment) {
            ((BrowserFragment) browserFragment).playAudio();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private Animator createRevealAnimator(int revealX, int revealY, boolean show) {
        // The diagonal of the root, so the circle covers the whole view from any centre inside it.
        // For example, 1080x1920 gives about 2203 px.
        float radius = (float) Math.hypot(mRoot.getHeight(), mRoot.getWidth());
        // With show true the circle shrinks from that radius to 0 and closes the screen. With show
        // false it grows from 0 and opens it.
        float startRadius = show ? radius : 0;
        float endRadius = show ? 0 : radius;

        Animator anim = ViewAnimationUtils.createCircularReveal(mRoot, revealX, revealY, startRadius, endRadius);
        anim.setDuration(300);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());

        if (show) {
            anim.addListener(exitListener);
        }
        return anim;
    }

    /**
     * Runs when the closing reveal ends. The root stays invisible at radius 0 while MainActivity
     * is started and this activity finishes.
     */
    private Animator.AnimatorListener exitListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            mRoot.setVisibility(View.INVISIBLE);
            startActivity(new Intent(getBaseContext(), MainActivity.class));
            finish();
        }
    };

    public static void launchWithQuery(Context context, String query) {
        Intent intent = new Intent(context, VoiceActivity.class);
        intent.setAction("action.QUERY");
        intent.putExtra("params", query);
        // A non-activity context has no task to join, and Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_voice;
    }

    @Override
    public String getPageId() {
        return "voice";
    }

    @Override
    public String getPageName() {
        return "voice";
    }
}

/*
 * Runs the over-the-air update check and upgrade for one device and reflects each stage in a main
 * Lottie animation, texts and a compact bar. onCreate registers an "/ota" message listener, shows
 * the checking animation, sends "/ota/check_upgrade" and arms a 10 s timeout. A "/ota/get_version"
 * or "/ota/download_ready" reply goes through scheduleVersionResult, applyVersionInfo and
 * finishChecking, which derives the status, slides the animation up and lets contentAnimSet fade
 * the version details in. At status 2 the button calls sendConfirmUpgrade and startUpgrade, and a
 * later "/ota/upgrade_status" reply reaches finishUpgrade, whose statusAnimSet listener sets
 * status 1 or 2. The shared status field drives clicks, back handling and texts, and setStatus
 * persists and broadcasts two of its values.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.baiding.R;
import com.torsazo.companion.view.ObservableScrollView;
import com.torsazo.tichome.ota.UpdateResultInfo;
import com.torsazo.tichome.ota.VersionInfo;

import mms.AppContextProvider;
import mms.BaseActivity2;
import mms.DeviceMessageManager;
import com.google.gson.Gson;
import mms.Logger;
import mms.OtaPrefs;
import mms.SimpleAnimatorListener;
import mms.TipDialog;

public class TicHomeOtaActivity extends BaseActivity2 {
    private static final String TAG = "TicHomeOtaActivity";

    @BindView(R.id.action)
    Button mActionBtn;
    @BindView(R.id.old_version)
    TextView mOldVersion;
    @BindView(R.id.status)
    TextView mStatusTv;
    @BindView(R.id.current_version)
    TextView mCurrentVersionTv;
    @BindView(R.id.new_version)
    TextView mNewVersionTv;
    @BindView(R.id.anim)
    LottieAnimationView mAnimationView;

    @BindView(R.id.update_status)
    ViewGroup mUpdateStatusLl;

    @BindView(R.id.upgrade_log)
    TextView mUpgradeLogTv;

    @BindView(R.id.scroll_view)
    ObservableScrollView mScrollView;

    @BindView(R.id.anim_min_ll)
    View mAnimMinLl;

    @BindView(R.id.anim_min)
    LottieAnimationView animMin;

    @BindView(R.id.action_min)
    TextView actionMin;

    @BindView(R.id.status_min)
    TextView statusMin;

    @BindView(R.id.layout_anim)
    View mAnimationContainer;

    /**
     * Vertical offset from a dimension resource; the animation container sits this far down while
     * checking and slides to 0 in finishChecking.
     */
    private float animMarginTop;

    private Handler handler = AppContextProvider.getMainHandler();
    /**
     * Last parsed reply from the device; while it is null, computeStatus and updateNewVersionViews
     * fall back to what OtaPrefs stored.
     */
    private VersionInfo versionInfo;
    private DeviceMessageManager messageManager;
    private String deviceId;
    /**
     * True only when the latest applied reply came on the download_ready path; together with
     * status 4 it sends finishChecking straight to the ready-to-install state.
     */
    private boolean downloaded = false;
    /**
     * Texts tied to each value: 0 checking, 1 already latest, 2 update ready with the upgrade-now
     * button, 3 upgrading, 4 update shown with the button hidden. Changed only through setStatus.
     */
    private int status = 0;
    /**
     * Uptime in ms when the check message went out; scheduleVersionResult measures the minimum
     * checking time from it.
     */
    private long checkStartTime;

    /**
     * Fades the new-version text, changelog and button in once the finish-check animation ends;
     * statusAnimSet does the same after the finish-upgrade animation.
     */
    private AnimatorSet contentAnimSet = new AnimatorSet();
    private AnimatorSet statusAnimSet = new AnimatorSet();

    /**
     * Reposts itself every 5000 ms, so it keeps asking until removed; any message from this device
     * removes it, as does onDestroy. startUpgrade schedules its first run 200 s after the upgrade
     * starts.
     */
    private Runnable pollVersionRunnable = new Runnable() {
        @Override
        public void run() {
            messageManager.sendMessage("/ota/get_version", null, deviceId);
            handler.postDelayed(this, 5000);
        }
    };

    /**
     * Removes itself first so that later animations played on the same view, which may loop, do
     * not start the content fade again when they end.
     */
    private SimpleAnimatorListener contentRevealListener = new SimpleAnimatorListener() {
        @Override
        public void onAnimationEnd(Animator animator) {
            mAnimationView.removeAnimatorListener(this);
            contentAnimSet.start();
        }
    };

    /**
     * One-shot for the same reason; finishUpgrade adds it right before playing the finish-upgrade
     * animation.
     */
    private SimpleAnimatorListener statusRevealListener = new SimpleAnimatorListener() {
        @Override
        public void onAnimationEnd(Animator animator) {
            mAnimationView.removeAnimatorListener(this);
            statusAnimSet.start();
        }
    };

    /**
     * Shows the compact bar once the scroll passes the container height minus the bar height, e.g.
     * container 600 px and bar 120 px gives the bar at t > 480.
     */
    private ObservableScrollView.OnScrollChangedListener scrollListener = new ObservableScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollChanged(ObservableScrollView view, int l, int t, int oldl, int oldt) {
            if (t > (mAnimationContainer.getMeasuredHeight() - mAnimMinLl.getMeasuredHeight())) {
                mAnimMinLl.setVisibility(View.VISIBLE);
            } else {
                mAnimMinLl.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Registered under the "/ota" prefix, so it filters by node id; any message from this device,
     * whatever its path, stops polling. A parse failure leaves info null, which finishUpgrade
     * ignores.
     */
    private DeviceMessageManager.MessageListener messageListener = new DeviceMessageManager.MessageListener() {
        @Override
        public void onMessageReceived(String path, byte[] data, String nodeId) {
            if (deviceId.equals(nodeId)) {
                Logger.debug(TAG, "onMessageReceived " + path);
                handler.removeCallbacks(pollVersionRunnable);
                if ("/ota/upgrade_status".equals(path)) {
                    UpdateResultInfo info = null;
                    try {
                        info = JSON.parseObject(new String(data), UpdateResultInfo.class);
                    } catch (Exception e) {
                        Logger.debug(TAG, "parse update result info error.", e);
                    }

                    onUpgradeResult(info);
                } else if ("/ota/get_version".equals(path)) {
                    // The two version paths differ only in the downloaded flag they pass.
                    scheduleVersionResult(new String(data), false);
                } else if ("/ota/download_ready".equals(path)) {
                    scheduleVersionResult(new String(data), true);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar(R.string.tichome_ota, R.drawable.ic_back_light_green);

        animMarginTop = getResources().getDimension(R.dimen.ota_anim_top_margin);
        messageManager = ((AssistantApplication)getApplication()).getManager(DeviceMessageManager.class);
        // Removed again in onDestroy.
        messageManager.addListener("/ota", messageListener);
        // The Intent must carry a DeviceInfo parcelable under "devices"; without it this
        // dereferences null and the activity fails to start.
        deviceId = ((DeviceInfo)getIntent().getParcelableExtra("devices")).deviceId;

        initAnimators();

        // showChecking sets status 0 before the request, and sendCheckUpgrade records the start
        // time the minimum-delay logic needs.
        showChecking();
        sendCheckUpgrade();

        // Cancelled by scheduleVersionResult when a reply arrives, or by onDestroy.
        handler.postDelayed(timeoutRunnable, 10000);

        mAnimMinLl.setVisibility(View.GONE);
        mScrollView.setOnScrollChangedListener(scrollListener);
    }

    /**
     * Both sets fade alpha from 0 to 1 over 300 ms; the content set fills its texts when it starts
     * and swaps the main animation to a looping one when it ends.
     */
    private void initAnimators() {
        contentAnimSet.playTogether(
                ObjectAnimator.ofFloat(mNewVersionTv, View.ALPHA, 0, 1),
                ObjectAnimator.ofFloat(mUpgradeLogTv, View.ALPHA, 0, 1),
                ObjectAnimator.ofFloat(mActionBtn, View.ALPHA, 0, 1)
        );
        contentAnimSet.setDuration(300);
        contentAnimSet.addListener(new SimpleAnimatorListener () {

            @Override
            public void onAnimationStart(Animator animation) {
                updateNewVersionViews();

                // Picks texts and button visibility from the status computed by finishChecking.
                if (status == 3) {
                    mStatusTv.setText(R.string.tichome_upgrading);
                    mActionBtn.setText(R.string.tichome_upgrading);
                    statusMin.setText(R.string.tichome_upgrading);
                } else if (status == 1) {
                    mStatusTv.setText(R.string.tichome_already_latest);
                    actionMin.setVisibility(View.VISIBLE);
                    actionMin.setText(R.string.ok);
                    statusMin.setText(R.string.tichome_already_latest);

                    mActionBtn.setVisibility(View.VISIBLE);
                    mCurrentVersionTv.setVisibility(View.VISIBLE);
                    mActionBtn.setText(R.string.ok);
                } else if (status == 2) {
                    mStatusTv.setText(R.string.tichome_status_has_upgrade);
                    statusMin.setText(R.string.tichome_status_has_upgrade);

                    mActionBtn.setVisibility(View.VISIBLE);
                    mCurrentVersionTv.setVisibility(View.VISIBLE);
                    mActionBtn.setText(R.string.tichome_upgrade_now);
                } else if (status == 4) {
                    mStatusTv.setText(R.string.tichome_status_has_upgrade);
                    statusMin.setText(R.string.tichome_status_has_upgrade);

                    mActionBtn.setVisibility(View.GONE);
                    mActionBtn.setText(R.string.tichome_downloading_upgrade);
                }
            }

            @Override
            public void onAnimationEnd(Animator anim) {
                // AnimatorSet.cancel() in onDestroy still delivers onAnimationEnd, so this returns
                // early instead of restarting animations on a closing page.
                if (isFinishing()) {
                    return;
                }

                String file;
                mAnimationView.loop(true);
                // Upgrading and downloading states loop the upgrading animation on both views; the
                // others loop the has-upgrade animation and give the compact bar a static icon.
                if (status == 4 || status == 3) {
                    file = "tichome_upgrading.json";

                    animMin.loop(true);
                    animMin.setAnimation("tichome_upgrading.json");
                    animMin.playAnimation();
                } else {
                    file = "tichome_has_upgrade.json";
                    animMin.setImageResource(R.drawable.ic_ota_upgrading);
                }

                mAnimationView.setAnimation(file);
                mAnimationView.playAnimation();
            }
        });

        statusAnimSet.playTogether(
                ObjectAnimator.ofFloat(mUpdateStatusLl, View.ALPHA, 0, 1),
                ObjectAnimator.ofFloat(mActionBtn, View.ALPHA, 0, 1)
        );
        statusAnimSet.setDuration(300);
    }

    /**
     * Both buttons share this path: status 2 confirms and starts the upgrade, status 1 broadcasts
     * that the changelog was shown and closes; statuses 0, 3 and 4 do nothing.
     */
    @OnClick({R.id.action, R.id.action_min}) void onClick(View v) {
        Logger.debug(TAG, "onClick mStatus = " + status);

        switch (v.getId()) {
            case R.id.action_min:
            case R.id.action:
                if (status == 2) {
                    sendConfirmUpgrade();
                    startUpgrade();
                } else if (status == 1) {
                    final Intent intent = new Intent("action.OTA_SHOWN_CHANGELOG");
                    intent.putExtra("device_id", deviceId);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Stops the timeout, polling and message listener so no callback touches this activity
     * afterwards, then cancels any running animators.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        handler.removeCallbacks(timeoutRunnable);
        handler.removeCallbacks(pollVersionRunnable);
        messageManager.removeListener(messageListener);

        Logger.debug(TAG, "onDestroy setOtaStatus " + status);
        if (statusAnimSet != null && statusAnimSet.isRunning()) {
            statusAnimSet.cancel();
        }
        if (contentAnimSet != null && contentAnimSet.isRunning()) {
            contentAnimSet.cancel();
        }

        if (mAnimationView != null && mAnimationView.isAnimating()) {
            mAnimationView.cancelAnimation();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_tichome_ota;
    }

    @Override
    public String getPageName() {
        return "tichome_ota";
    }

    @Override
    public String getModuleName() {
        return "tichome";
    }

    /**
     * Example: a reply 700 ms after the check posts applyVersionInfo with a 1300 ms delay; one at
     * 2500 ms gives -500, clamped to 0.
     */
    private void scheduleVersionResult(final String data, final boolean isDownloaded) {
        // A reply arrived, so the check no longer times out.
        handler.removeCallbacks(timeoutRunnable);

        // Keep the checking animation visible for at least 2 seconds.
        long elapsedTime = SystemClock.uptimeMillis() - checkStartTime;
        long delay = 2000 - elapsedTime;
        delay = delay >= 0 ? delay : 0;
        handler.postDelayed(() -> applyVersionInfo(data, isDownloaded), delay);
    }

    /**
     * Passes the current status field on, so a polling reply during an upgrade arrives as 3 and
     * computeStatus keeps it at 3.
     */
    private void applyVersionInfo(String data, boolean isDownloaded) {
        versionInfo = (new Gson()).fromJson(data, VersionInfo.class);
        downloaded = isDownloaded;

        updateVersionInfo();
        finishChecking(status);
    }

    //the first step when enter the ota page
    private void sendCheckUpgrade() {
        // Its start time also feeds the minimum checking time in scheduleVersionResult.
        Logger.debug(TAG, "sendCheckUpgradeMessage");

        checkStartTime = SystemClock.uptimeMillis();
        messageManager.sendMessage("/ota/check_upgrade", null, deviceId, 0);
    }

    private void sendConfirmUpgrade() {
        Logger.debug(TAG, "sendConfirmUpgradeMessage");

        messageManager.sendMessage("/ota/upgrade_comfirm", null, deviceId, 0);
    }

    /**
     * The label shows the reply's version_name when non-empty, else the stored one. Prefs are
     * written only when a reply exists and its version differs from the stored one, e.g. stored
     * "1.0" and reply "1.1" stores "1.1", its changelog and update_info.version as latest. From
     * showChecking versionInfo is still null, so it only shows the stored version.
     */
    private void updateVersionInfo() {
        String storedVersion = OtaPrefs.getCurrentVersion(deviceId);
        String version = storedVersion;
        if (versionInfo != null && !TextUtils.isEmpty(versionInfo.version_name)) {
            version = versionInfo.version_name;
        }
        if (version != null) {
            mOldVersion.setText(getString(R.string.tichome_current_version, version));
        }

        if (versionInfo == null || TextUtils.equals(versionInfo.version_name, storedVersion)) {
            return;
        }

        if (!TextUtils.isEmpty(versionInfo.version_name)) {
            OtaPrefs.setCurrentVersion(deviceId, versionInfo.version_name);
        }

        if (!TextUtils.isEmpty(versionInfo.changelog)) {
            OtaPrefs.setChangelog(deviceId, versionInfo.changelog);
        }

        if (versionInfo.update_info != null) {
            OtaPrefs.setLatestVersion(deviceId, versionInfo.update_info.version);
        }
    }

    /**
     * The new version comes from update_info, else the reply's own version, else the stored
     * latest; the changelog follows a similar order with prefs last. Empty results leave the
     * previous texts, and the movement method lets a long changelog scroll inside its TextView.
     */
    private void updateNewVersionViews() {
        String newVersion;

        if (versionInfo != null) {
            if (versionInfo.update_info == null) {
                newVersion = versionInfo.version_name;
            } else {
                newVersion = versionInfo.update_info.version;
            }
        } else {
            newVersion = OtaPrefs.getLatestVersion(deviceId);
        }


        String ver = null;
        if (versionInfo != null && versionInfo.update_info != null) {
            ver = versionInfo.update_info.changelog;
        } else if (versionInfo != null && !TextUtils.isEmpty(versionInfo.changelog)) {
            ver = versionInfo.changelog;
        } else {
            ver = OtaPrefs.getChangelog(deviceId);
        }

        if (!TextUtils.isEmpty(newVersion)) {
            mNewVersionTv.setText(newVersion);
            mCurrentVersionTv.setText(getString(R.string.tichome_current_version_sub, newVersion));
        }
        if (!TextUtils.isEmpty(ver)) {
            mUpgradeLogTv.setText(ver);
        }
        mUpgradeLogTv.setMovementMethod(new ScrollingMovementMethod());
    }

    /**
     * Fires 10 s after the check when no reply cancelled it; if the persisted status is 3 it
     * enters the upgrading display without a reply, otherwise it shows the network error dialog.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            int st = OtaPrefs.getOtaStatus(deviceId, 0);
            Logger.debug(TAG, "timeout status = " + st);
            if (st != 3) {
                showNetworkError();
            } else {
                finishChecking(st);
            }
        }
    };

    /**
     * Pushes the container down by animMarginTop and hides the buttons; status 0 is kept in memory
     * only, since setStatus persists only 1 and 3.
     */
    private void showChecking() {
        updateVersionInfo();
        mStatusTv.setText(R.string.tichome_checking_upgrade);
        statusMin.setText(R.string.tichome_checking_upgrade);

        mAnimationContainer.setTranslationY(animMarginTop);
        mActionBtn.setVisibility(View.GONE);
        mCurrentVersionTv.setVisibility(View.GONE);
        mActionBtn.setText(R.string.tichome_checking_upgrade);
        actionMin.setVisibility(View.GONE);

        mAnimationView.loop(true);
        mAnimationView.setAnimation("tichome_check_upgrade.json");
        mAnimationView.playAnimation();

        animMin.loop(true);
        animMin.setAnimation("tichome_check_upgrade.json");
        animMin.playAnimation();

        setStatus(0);
    }

    /**
     * The parameter shadows the status field. Example: a get_version reply sets status 4, then a
     * download_ready reply arrives with downloaded true, and this branch goes straight to status 2
     * without the slide or content fade.
     */
    private void finishChecking(int status) {
        Logger.debug(TAG, "finishChecking status = " + status + ", isDownloaded = " + downloaded);

        if (status == 4 && downloaded) {
            mStatusTv.setText(R.string.tichome_upgrade_now);
            statusMin.setText(R.string.tichome_upgrade_now);
            mActionBtn.setVisibility(View.VISIBLE);
            mCurrentVersionTv.setVisibility(View.VISIBLE);
            mActionBtn.setText(R.string.tichome_upgrade_now);

            actionMin.setVisibility(View.INVISIBLE);

            mAnimationView.cancelAnimation();
            mAnimationView.loop(true);
            mAnimationView.setAnimation("tichome_has_upgrade.json");
            mAnimationView.playAnimation();

            animMin.setImageResource(R.drawable.ic_ota_upgrading);

            setStatus(2);
            return;
        }

        // Otherwise the check animation is frozen at its last frame, the texts are set, and the
        // container slides from animMarginTop to 0 over 500 ms before the finish-check animation
        // plays once; contentRevealListener then starts the content fade.
        setStatus(computeStatus(status));

        mAnimationView.cancelAnimation();
        mAnimationView.setProgress(1f);

        if (this.status == 3) {
            mStatusTv.setText(R.string.tichome_upgrading);
            statusMin.setText(R.string.tichome_upgrading);
        } else if (this.status == 1) {
            actionMin.setVisibility(View.VISIBLE);
            actionMin.setText(R.string.ok);

            mStatusTv.setText(R.string.tichome_already_latest);
            statusMin.setText(R.string.tichome_already_latest);
        } else if (this.status == 2) {
            mStatusTv.setText(R.string.tichome_status_has_upgrade);
            statusMin.setText(R.string.tichome_status_has_upgrade);
        } else if (this.status == 4) {
            mStatusTv.setText(R.string.tichome_downloading_upgrade);
            statusMin.setText(R.string.tichome_downloading_upgrade);
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(mAnimationContainer, View.TRANSLATION_Y, animMarginTop, 0);
        animator.setDuration(500);
        animator.addListener(new SimpleAnimatorListener () {
            @Override
            public void onAnimationEnd(Animator animator) {
                mAnimationView.setAnimation("tichome_finish_check.json");
                mAnimationView.loop(false);
                mAnimationView.addAnimatorListener(contentRevealListener);
                mAnimationView.playAnimation();

                animMin.setImageResource(R.drawable.ic_ota_upgrading);
            }
        });
        animator.start();
    }

    /**
     * Added to statusAnimSet by finishUpgrade when the result reports failure; it removes itself
     * at the end so the next result attaches a fresh listener, and returns to status 2 so the
     * button can start another upgrade.
     */
    class UpgradeFailedListener extends SimpleAnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
            mStatusTv.setText(R.string.tichome_status_has_upgrade);
            statusMin.setText(R.string.tichome_status_has_upgrade);

            mActionBtn.setText(R.string.tichome_upgrade_now);
        }

        @Override
        public void onAnimationEnd(Animator anim) {
            statusAnimSet.removeListener(this);
            if (isFinishing()) {
                return;
            }

            mAnimationView.cancelAnimation();
            mAnimationView.setAnimation("tichome_has_upgrade.json");
            mAnimationView.loop(true);
            mAnimationView.playAnimation();

            animMin.setImageResource(R.drawable.ic_ota_upgrading);

            setStatus(2);

            mActionBtn.setVisibility(View.VISIBLE);
            actionMin.setVisibility(View.VISIBLE);
            mCurrentVersionTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The success counterpart; status 1 persists the state, broadcasts the finish and makes the
     * button close the page.
     */
    class UpgradeSuccessListener extends SimpleAnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
            mStatusTv.setText(R.string.tichome_already_latest);
            statusMin.setText(R.string.tichome_already_latest);

            mActionBtn.setText(R.string.ok);
        }

        @Override
        public void onAnimationEnd(Animator anim) {
            statusAnimSet.removeListener(this);
            if (isFinishing()) {
                return;
            }

            mAnimationView.cancelAnimation();
            mAnimationView.setAnimation("tichome_has_upgrade.json");
            mAnimationView.loop(true);
            mAnimationView.playAnimation();

            animMin.setImageResource(R.drawable.ic_ota_upgrading);

            setStatus(1);

            mActionBtn.setVisibility(View.VISIBLE);
            actionMin.setVisibility(View.VISIBLE);
            actionMin.setText(R.string.ok);
            mCurrentVersionTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes contentRevealListener in case the finish-check animation is still playing, so the
     * content fade cannot overwrite the upgrading texts. Status 3 is persisted and broadcast, and
     * polling starts 200 s later.
     */
    private void startUpgrade() {
        mStatusTv.setText(R.string.tichome_upgrading);
        statusMin.setText(R.string.tichome_upgrading);
        mActionBtn.setText(R.string.tichome_upgrading);
        actionMin.setVisibility(View.GONE);

        mAnimationView.removeAnimatorListener(contentRevealListener);
        mAnimationView.cancelAnimation();
        mAnimationView.setProgress(1f);

        mAnimationView.loop(true);
        mAnimationView.setAnimation("tichome_upgrading.json");
        mAnimationView.playAnimation();

        animMin.loop(true);
        animMin.setAnimation("tichome_upgrading.json");
        animMin.playAnimation();

        setStatus(3);

        handler.postDelayed(pollVersionRunnable, 200 * 1000);
    }

    @Override
    public void onBackPressed() {
        // Sends the same changelog-shown broadcast as the OK button; in every other status back
        // simply leaves.
        if (status == 1) {
            final Intent intent = new Intent("action.OTA_SHOWN_CHANGELOG");
            intent.putExtra("device_id", deviceId);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

        super.onBackPressed();
    }

    private void onUpgradeResult(UpdateResultInfo info) {
        // Posts to the handler so the view work runs on the handler's thread rather than the
        // listener's.
        handler.post(() -> finishUpgrade(info));
    }

    private void finishUpgrade(UpdateResultInfo info) {
        // A null result from a failed parse is ignored, leaving the upgrading display in place.
        if (info == null) {
            return;
        }

        if (!TextUtils.isEmpty(info.version_name)) {
            OtaPrefs.setCurrentVersion(deviceId, info.version_name);
            mCurrentVersionTv.setText(getString(R.string.tichome_current_version, info.version_name));
        }

        mAnimationView.cancelAnimation();
        mAnimationView.setProgress(1f);
        mAnimationView.setAnimation("tichome_finish_upgrade.json");
        mAnimationView.loop(false);

        animMin.setImageResource(R.drawable.ic_ota_upgrading);

        // The chosen listener fires when statusRevealListener starts statusAnimSet after the
        // finish-upgrade animation ends.
        if (info.is_success) {
            statusAnimSet.addListener(new UpgradeSuccessListener());
        } else {
            statusAnimSet.addListener(new UpgradeFailedListener());
        }
        mAnimationView.addAnimatorListener(statusRevealListener);
        mAnimationView.playAnimation();
    }

    /**
     * Only 1 and 3 are persisted and broadcast; 0, 2 and 4 live only in memory, so timeoutRunnable
     * reads the last persisted value.
     */
    private void setStatus(int status) {
        this.status = status;

        if (this.status == 3) {
            OtaPrefs.setOtaStatus(deviceId, this.status);

            // send broadcast
            final Intent intent = new Intent("action.OTA_UPGRADING");
            intent.putExtra("device_id", deviceId);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else if (this.status == 1) {
            OtaPrefs.setOtaStatus(deviceId, this.status);

            // send broadcast
            final Intent intent = new Intent("action.OTA_FINISH_UPGRADE");
            intent.putExtra("device_id", deviceId);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * Without a reply, availability comes from prefs, e.g. current "1.0" and latest "1.2" counts
     * as available. Then 3 is kept, no update gives 1, an update from a reply not marked
     * downloaded gives 4, and anything else gives 2.
     */
    private int computeStatus(int status) {
        boolean available = false;
        if (versionInfo != null) {
            available = versionInfo.update_info != null;
        } else {
            String curVer = OtaPrefs.getCurrentVersion(deviceId);
            String latestVer = OtaPrefs.getLatestVersion(deviceId);
            available = !TextUtils.isEmpty(curVer) && !TextUtils.equals(curVer, latestVer);
        }

        if (status == 3) {
            return 3;
        } else if (!available) {
            return 1;
        } else if (!downloaded && versionInfo != null) {
            return 4;
        }

        return 2;
    }

    private void showNetworkError() {
        TipDialog dialog = new TipDialog(this);
        dialog.setMessage(getString(R.string.tichome_ota_error_network));
        dialog.setButtonText(getString(R.string.ok));
        // Only confirm dismisses the dialog and finishes the activity; cancel does nothing.
        dialog.setListener(new TipDialog.DialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
}

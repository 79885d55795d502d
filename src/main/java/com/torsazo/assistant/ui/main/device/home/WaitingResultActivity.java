/*
 * Waits after a Wi-Fi setup step for a new TIC_HOME device to appear in the account's bound device
 * list, then shows a success page or moves to a failure screen. onCreate starts a pairing
 * animation, listens on the device message bus for the id a device reports as registered, and
 * polls the device list every three seconds. Each response is checked against cached device ids
 * and the reported id, and a match updated after the start timestamp from the intent ends polling
 * as success. Success runs a chain of fades and a success animation that reveals the next page,
 * and the action and skip buttons lead on to music setup or hotword tips; running out of attempts
 * or an error opens the result status screen instead. retryCount is shared by the polling stream's
 * stop check, its retry rule and the response handler.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.ui.music.QQMusicConfigActivity;
import com.torsazo.assistant.ui.widget.TichomeLottieAnimationView;
import com.torsazo.baiding.R;
import com.torsazo.be.common.ConstantProto;
import com.torsazo.be.ticassistant.TicAssistantProto.BindInfo;
import com.torsazo.be.ticassistant.TicAssistantProto.BindInfoResponse;
import com.torsazo.be.ticassistant.TicAssistantProto.TicAssistantResponse;

import java.util.concurrent.TimeUnit;

import mms.AccountSession;
import android.animation.AnimatorListenerAdapter;
import mms.ApiClient;
import mms.BaseActivity2;
import mms.DeviceIdCache;
import mms.DeviceMessageManager;
import mms.DeviceTypeParser;
import rx.functions.Func1;
import rx.functions.Func2;
import mms.LogBuilder;
import mms.NetworkUtils;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import mms.TipDialog;

public class WaitingResultActivity extends BaseActivity2 {
    private DeviceMessageManager messageBus;
    private DeviceInfo deviceInfo;
    private String deviceId;
    /**
     * Held in a field so that onDestroy removes the same listener instance that onCreate added;
     * writing the method reference again would create a different object.
     */
    private DeviceMessageManager.MessageListener messageListener = this::onDeviceRegistered;

    /**
     * Shared attempt counter: raised by each unmatched response and by each retried error, pinned
     * to 9 on a match, and compared with 9 by takeUntil, retry and onCompleted and with 3 by the
     * Wi-Fi check.
     */
    private int retryCount;
    private Subscription subscription;
    /**
     * Time pairing began, from the intent's timestamp extra (0 when absent); a bound device counts
     * only if its updatedAt is later, so with 0 any known device with a positive update time
     * matches.
     */
    private long startTimestamp;
    /**
     * Fades out the waiting page, while nextPageAnimator fades in the connected page; both are
     * built in initAnimations and first started only after a match.
     */
    private AnimatorSet currentPageAnimator;
    private AnimatorSet nextPageAnimator;

    @BindView(R.id.wifi_name)
    TextView mWifiName;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.layout_current_page)
    View mCurrentPageContent;
    @BindView(R.id.layout_next_page)
    View mNextPageContent;
    @BindView(R.id.pairing)
    TichomeLottieAnimationView mPairingView;
    @BindView(R.id.pair_success)
    TichomeLottieAnimationView mPairSuccessView;

    /**
     * Stores the payload of a registration message as the device id, decoded with the platform
     * default charset; handleResponse later accepts a bound device whose id is contained in this
     * string.
     */
    private void onDeviceRegistered(String path, byte[] data, String nodeId) {
        if ("/setup/device_registered".equals(path)) {
            deviceId = new String(data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPairingView.playAnimation();
        messageBus = ((AssistantApplication) getApplication()).getService(DeviceMessageManager.class);
        messageBus.addListener("/setup/device_registered", messageListener);
        String ssid = getIntent().getStringExtra("ssid");
        if (!TextUtils.isEmpty(ssid)) {
            mWifiName.setText(ssid);
        }
        startTimestamp = getIntent().getLongExtra("timestamp", 0);
        // Polling starts before the animators are built, but its first tick comes three seconds
        // later, so currentPageAnimator exists before onPairingFinished can start it.
        startDevicePolling();
        initAnimations();
    }

    @Override
    public void onResume() {
        super.onResume();
        logEvent("tichome_waiting_result");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the subscription here keeps later ticks and responses from calling
        // onPairingFinished and starting activities after destruction.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Cancelling an AnimatorSet still calls its end listeners, so currentPageAnimator's end
        // handler may run here; its isFinishing check keeps the success animation from starting
        // when the activity is finishing.
        cancelAnimations();
        messageBus.removeListener(messageListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_waiting_result;
    }

    @Override
    public void onBackPressed() {
        // Back navigation is ignored while waiting for the pairing result
    }

    @Override
    public String getPageName() {
        return "tichome_waiting_result";
    }

    @Override
    public String getModuleName() {
        return "tichome";
    }

    private void initAnimations() {
        // Both waiting-page fades run together for 500 ms; when they end, the waiting views are
        // hidden and the success animation takes the place of the pairing one.
        ObjectAnimator firstPage1 = ObjectAnimator.ofFloat(mTitle, View.ALPHA, 1f, 0f).setDuration(500);
        ObjectAnimator firstPage2 = ObjectAnimator.ofFloat(mCurrentPageContent, View.ALPHA, 1f, 0f).setDuration(500);
        currentPageAnimator = new AnimatorSet();
        currentPageAnimator.playTogether(firstPage1, firstPage2);
        currentPageAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mTitle.setVisibility(View.INVISIBLE);
                mCurrentPageContent.setVisibility(View.GONE);
                mPairingView.setVisibility(View.GONE);
                mPairSuccessView.setVisibility(View.VISIBLE);
                if (!isFinishing()) {
                    mPairSuccessView.playAnimation();
                }
            }
        });

        ObjectAnimator secondPage1 = ObjectAnimator.ofFloat(mTitle, View.ALPHA, 0f, 1f).setDuration(500);
        ObjectAnimator secondPage2 = ObjectAnimator.ofFloat(mNextPageContent, View.ALPHA, 0f, 1f).setDuration(500);
        nextPageAnimator = new AnimatorSet();
        nextPageAnimator.playTogether(secondPage1, secondPage2);
        nextPageAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Text and visibility are set at start so the fade-in from alpha 0 shows the
                // connected title instead of the faded-out waiting title.
                mTitle.setText(R.string.tichome_already_connected);
                mTitle.setVisibility(View.VISIBLE);
                mNextPageContent.setVisibility(View.VISIBLE);
            }
        });

        // The end of the success animation starts the second page, completing the chain
        // currentPageAnimator, success animation, nextPageAnimator.
        mPairSuccessView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isFinishing()) {
                    nextPageAnimator.start();
                }
            }
        });
    }

    private void cancelAnimations() {
        // Only running sets are cancelled; a set that was never started is left alone.
        if (nextPageAnimator != null && nextPageAnimator.isRunning()) {
            nextPageAnimator.cancel();
        }
        if (currentPageAnimator != null && currentPageAnimator.isRunning()) {
            currentPageAnimator.cancel();
        }
    }

    // Polls the bound device list every 3 seconds until the new device shows up or the retries run out.
    private void startDevicePolling() {
        retryCount = 0;
        // takeUntil passes each tick on and then completes once retryCount is above 9: with no
        // errors and no match, ten counted responses bring retryCount to 10, the next tick still
        // goes through as a last request, and the stream then completes, which onCompleted reports
        // as failure.
        subscription = Observable.interval(3, TimeUnit.SECONDS)
                .takeUntil(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long second) {
                        LogBuilder.tag("WaitingResultActivity").debug("takeUntil " + retryCount);
                        return retryCount > 9;
                    }
                })
                .flatMap(new Func1<Long, Observable<TicAssistantResponse>>() {
                    @Override
                    public Observable<TicAssistantResponse> call(Long aLong) {
                        // Once more than three attempts have been counted, each tick that finds
                        // Wi-Fi disconnected broadcasts a request to restore it and still asks for
                        // the device list.
                        if (retryCount > 3 && !NetworkUtils.isWifiConnected(getApplicationContext())) {
                            LogBuilder.tag("WaitingResultActivity").debug("Wifi is not connected, send restore wifi message.");
                            Intent intent = new Intent("action.RESTORE_WIFI");
                            LocalBroadcastManager
                                    .getInstance(getApplicationContext())
                                    .sendBroadcast(intent);
                        }
                        // The token is read on every tick, so each request uses the session token
                        // current at that moment.
                        String token = AccountSession.getToken();
                        return ApiClient.getInstance()
                                .getDeviceList(token, false);
                    }
                })
                .retry(new Func2<Integer, Throwable, Boolean>() {
                    @Override
                    public Boolean call(Integer in, Throwable throwable) {
                        LogBuilder.tag("WaitingResultActivity").debug("retry " + retryCount);
                        // An error resubscribes the whole chain, restarting the interval, while
                        // the count before the increment is below 9: errors at counts 0 through 8
                        // are retried, and at 9 or more the error reaches onError; each retried
                        // error also uses up one attempt.
                        return retryCount++ < 9;
                    }
                })
                .subscribeOn(ApiClient.getSchedulers().io())
                .subscribe(new Subscriber<TicAssistantResponse>() {
                    @Override
                    public void onCompleted() {
                        // Completion comes from takeUntil seeing retryCount above 9, meaning the
                        // attempts are used up; a match unsubscribes first, so it does not end
                        // here.
                        if (retryCount > 9) {
                            onPairingFinished(-1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogBuilder.tag("WaitingResultActivity").error(e, "error get device list");
                        // Errors get here only once retry declines them, after the shared count
                        // has reached 9.
                        onPairingFinished(-1);
                    }

                    @Override
                    public void onNext(TicAssistantResponse response) {
                        handleResponse(response);
                    }

                    private void handleResponse(TicAssistantResponse response) {
                        // A null response is skipped without counting as an attempt.
                        if (response == null) {
                            return;
                        }
                        BindInfoResponse bindInfoResponse = response.getBindInfoResponse();
                        int deviceCount = bindInfoResponse == null ? 0 : bindInfoResponse.getBindInfoCount();
                        LogBuilder.tag("WaitingResultActivity").debug("onNext count = " + deviceCount);
                        boolean isPairedDevice = false;
                        if (deviceCount > 0) {
                            for (int i = 0; i < bindInfoResponse.getBindInfoCount(); i++) {
                                BindInfo bindInfo = bindInfoResponse.getBindInfo(i);
                                // Entries of other device types in the list are passed over.
                                if (bindInfo.getDeviceType() != ConstantProto.DeviceType.TIC_HOME) {
                                    continue;
                                }
                                LogBuilder.tag("WaitingResultActivity")
                                        .debug(bindInfo.getDeviceId() + ", " + bindInfo.getDeviceSn() + ", " + bindInfo.getDeviceName() + ", " + bindInfo.getUpdatedAt());
                                // A known device only counts once it was updated after pairing started
                                if ((DeviceIdCache.getDeviceIds() != null && DeviceIdCache.getDeviceIds().contains(bindInfo.getDeviceId()))
                                        || (deviceId != null && deviceId.contains(bindInfo.getDeviceId()))) {
                                    // With startTimestamp 1000, an entry with updatedAt 900 is a
                                    // device bound earlier and is passed over, while updatedAt
                                    // 1200 counts as the new pairing; the first such entry ends
                                    // the loop.
                                    if (bindInfo.getUpdatedAt() > startTimestamp) {
                                        isPairedDevice = true;
                                        // The matched entry's exact id replaces the registered
                                        // string, and deviceInfo and deviceType set here are what
                                        // the action and skip buttons pass on.
                                        deviceId = bindInfo.getDeviceId();
                                        deviceInfo = DeviceInfo.fromBindInfo(bindInfo);
                                        if (!TextUtils.isEmpty(bindInfo.getModel())) {
                                            deviceType = DeviceTypeParser.parse(bindInfo.getModel());
                                        }
                                        break;
                                    }
                                }
                            }
                        }

                        if (isPairedDevice) {
                            // The count is pinned at 9 and onPairingFinished unsubscribes, so no
                            // further tick or completion follows a match.
                            retryCount = 9;
                            onPairingFinished(1);
                        } else {
                            // Each unmatched response, an empty list included, uses one of the
                            // attempts that takeUntil checks.
                            retryCount++;
                        }
                    }
                });
    }

    @OnClick({R.id.action, R.id.skip})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.action: {
                // Broadcasts ACTION_FINISH before moving on to music setup with the paired
                // device's type, id and info; deviceInfo is still null if no match has been found.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.torsazo.tichome.ACTION_FINISH"));
                Intent authQQ = new Intent(this, QQMusicConfigActivity.class);
                authQQ.putExtra("device_type", deviceType);
                authQQ.putExtra("device_id", deviceId);
                authQQ.putExtra("device_info", deviceInfo);
                startActivity(authQQ);
                finish();
                break;
            }

            case R.id.skip:
                showSkipDialog();
                break;
        }
    }

    private void showSkipDialog() {
        TipDialog dialog = new TipDialog(this);
        dialog.setMessage(getString(R.string.auth_qq_later));
        dialog.setPositiveText(getString(R.string.ok));
        // dialog is referenced inside its own listener so the positive button can dismiss it
        // before leaving for the hotword tips; the negative handler has no body.
        dialog.setClickListener(new TipDialog.DialogClickListener() {
            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                Intent intent = new Intent(WaitingResultActivity.this, HotwordTipActivity.class);
                intent.putExtra("device_type", deviceType);
                intent.putExtra("device_id", deviceId);
                intent.putExtra("device_info", deviceInfo);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }

    private void onPairingFinished(int result) {
        // Unsubscribing first stops further ticks and requests whichever way pairing ended.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Only 1 means success; the callers pass -1 for failure, and any other value takes the
        // failure path.
        if (result == 1) {
            logEvent("tichome_wifi_connect_success");
            Intent intent = new Intent("action.BIND_DEVICE");
            LocalBroadcastManager
                    .getInstance(this)
                    .sendBroadcast(intent);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Starts the fade chain that ends on the connected page.
                    currentPageAnimator.start();
                }
            });
        } else {
            logEvent("tichome_wifi_connect_fail");
            // On failure the device type and start timestamp go to the result status screen, and
            // this activity finishes.
            Intent intent = new Intent(WaitingResultActivity.this, ResultStatusActivity.class);
            intent.putExtra("device_type", deviceType);
            intent.putExtra("timestamp", startTimestamp);
            startActivity(intent);
            finish();
        }
    }
}

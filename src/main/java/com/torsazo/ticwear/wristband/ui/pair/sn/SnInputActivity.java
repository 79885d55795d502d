/*
 * Lets the user type a serial number and pair a band with it. The submit button is enabled only
 * while the input watcher reports the text as valid. On submit, the view model's pairBySn stream
 * is observed on the main thread, and each PairResult state is mapped to a progress message, a
 * toast or an inline error tip. A connected result waits half a second, then opens the main health
 * screen for the MAC address that BandManager holds, and finishes. If Bluetooth is not ready when
 * the screen is created, a scanner is started, and onDestroy stops it.
 */
package com.torsazo.ticwear.wristband.ui.pair.sn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lifesense.ble.bean.LsDeviceInfo;
import com.torsazo.ticwear.wristband.ui.main.BandMainHealthActivity;

import rx.android.schedulers.AndroidSchedulers;
import mms.BandBaseActivity;
import mms.BandManager;
import mms.BandScanner;
import mms.Logger;
import mms.NetworkUtils;
import mms.PairResult;
import mms.R;
import mms.RepositoryFactory;
import mms.SnInputWatcher;
import android.arch.lifecycle.ViewModel;

public class SnInputActivity extends BandBaseActivity<SnPairViewModel>
    implements SnInputWatcher.Listener {

    /**
     * Supplies the typed serial to startPairing and reports validity changes back through
     * onInputValidChanged.
     */
    private SnInputWatcher snInputWatcher;
    private Button submitButton;
    private TextView errorTipsView;

    /**
     * Created only when Bluetooth was not ready in onCreate and null otherwise, which is why
     * onDestroy checks it before stopping.
     */
    @Nullable
    private BandScanner bandScanner;

    @Override
    public ViewModel createViewModel() {
        // Goes through newPairViewModel, so a subclass can override that method to supply the view
        // model with a different repository.
        return newPairViewModel();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SnInputActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sn_input);
        initViews();
        setTitle(R.string.band_input_sn);
        if (!isBluetoothReady()) {
            bandScanner = new BandScanner(this, null);
            bandScanner.start();
        }
    }

    private void initViews() {
        EditText snEditText = (EditText) findViewById(R.id.sn_et);
        submitButton = (Button) findViewById(R.id.sn_submit_btn);
        errorTipsView = (TextView) findViewById(R.id.error_tips_tv);

        snInputWatcher = new SnInputWatcher(snEditText);
        snInputWatcher.setListener(this);
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    private void onSubmitClick(View view) {
        startPairing();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bandScanner != null) {
            bandScanner.stop();
        }
    }

    @NonNull
    @Override
    public Class<SnPairViewModel> getViewModelClass() {
        return SnPairViewModel.class;
    }

    protected SnPairViewModel newPairViewModel() {
        return new SnPairViewModel(RepositoryFactory.create());
    }

    @Override
    public boolean skipDeviceCheck() {
        return true;
    }

    @Override
    public void onInputValidChanged(boolean validState) {
        // When the input turns invalid, a visible error tip is hidden with INVISIBLE, so its
        // layout space is kept; the button's enabled state always follows validity.
        if (!validState) {
            if (errorTipsView.isShown()) {
                errorTipsView.setVisibility(View.INVISIBLE);
            }
        }
        submitButton.setEnabled(validState);
    }

    private void startPairing() {
        // Clears the previous attempt's error tip first, so it stays hidden even when the
        // Bluetooth check below returns early without showing progress.
        errorTipsView.setVisibility(View.GONE);
        if (!isBluetoothReady()) return;
        // onCleared runs before the new subscription is added, so whatever it clears cannot
        // include this attempt's subscription.
        viewModel.onCleared();
        showProgress(" ");
        // Results are moved to the main thread because both handlers touch views and dialogs.
        viewModel.addSubscription(viewModel.pairBySn(this, snInputWatcher.getSn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleConnectState, this::handleConnectError));
    }

    private void handleConnectState(PairResult connectState) {
        // States 0 and 3 only change the progress text; 2 leaves the progress up until the
        // activity finishes; 6 shows the inline tip instead of a toast; the other failures dismiss
        // progress and toast. Any state not listed is ignored and leaves the dialog unchanged.
        switch (connectState.state) {
            case 0://开始搜索
                showProgress(R.string.band_searching);
                break;
            case 3://开始连接
                showProgress(R.string.band_connecting);
                break;
            case 2://连接成功
                showToast(R.string.band_connected);
                scheduleFinish();
                break;
            case 1://连接失败
                dismissProgress();
                showToast(R.string.band_connect_fail);
                break;
            case 4://断开连接
                dismissProgress();
                showToast(R.string.band_disconnected);
                break;
            case 7: //搜索失败
                dismissProgress();
                showToast(R.string.band_search_fail);
                break;
            case 6: //配对失败
                dismissProgress();
                errorTipsView.setVisibility(View.VISIBLE);
                break;
            case 5: //未知错误
                dismissProgress();
                showToast(R.string.band_unknown);
                break;
        }
    }

    private void handleConnectError(Throwable error) {
        Logger.e("SnInputActivity", "Connect fail", error);
        // The toast text depends on network availability at the moment of failure: with no network
        // the network-error message is shown, otherwise the generic connect-fail message.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            showToast(R.string.band_net_error);
        } else {
            showToast(R.string.band_connect_fail);
        }
        dismissProgress();
    }

    private void scheduleFinish() {
        // Runs on the main thread because results are observed there, so the new Handler posts
        // back to the main looper; the 500 ms delay leaves time for the connected toast.
        new Handler().postDelayed(this::openMainAndFinish, 500);
    }

    private void openMainAndFinish() {
        // When no device info is available, the activity still finishes but no main screen is
        // opened.
        LsDeviceInfo deviceInfo = BandManager.getDeviceInfo();
        if (deviceInfo != null) {
            BandMainHealthActivity.start(this, deviceInfo.getMacAddress());
        }
        finish();
    }
}

/*
 * Runs the screen shown while the app pairs a Bluetooth device whose address arrives in the
 * "params" intent extra. onCreate resolves the device, hands it to a PairingPresenter, draws the
 * in-progress state, then subscribes and starts pairing. The presenter reports back through
 * onPairSuccess or onPairFailed, which restyle the same shared views in place. Navigation away is
 * announced through local broadcasts, most of them ACTION_FINISH. The subclass, model checks and
 * deviceType come from BaseTicpodActivity.
 */
package com.torsazo.ticpod.ui.pair;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.torsazo.ticpod.ui.settings.QuickStartActivity;
import com.torsazo.ticpod.ui.settings.TicpodSettingsActivity;

import mms.AnalyticsManager;
import mms.BaseTicpodActivity;
import mms.Logger;
import mms.PairingContract;
import mms.PairingPresenter;
import mms.R;
import mms.TicpodUtils;

public class PairingTicpodActivity extends BaseTicpodActivity implements PairingContract.Screen {
    private TextView titleView;
    private LottieAnimationView animationView;
    private TextView descView;
    private TextView subDescView;
    private TextView linkView;
    private TextView buyView;
    private Button actionButton;
    private BluetoothDevice device;
    private PairingContract.Presenter presenter;
    private ImageView failedIcon;

    /**
     * deviceType 1 maps to "ticpodspairing", and every other value maps to "ticpodsolopairing";
     * analytics events in this class use this category.
     */
    @Override
    public String getPageCategory() {
        return deviceType == 1 ? "ticpodspairing" : "ticpodsolopairing";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pairing_ticpod;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be a Bluetooth hardware address, because getRemoteDevice throws
        // IllegalArgumentException for a malformed one.
        String address = getIntent().getStringExtra("params");
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Returning here leaves presenter and every view field null, which is why onDestroy and
        // onStop check them for null.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            finish();
            return;
        }
        this.device = bluetoothAdapter.getRemoteDevice(address);
        Logger.debug("PairingTicpodActivity", "start pairing " + this.device.getName() + " " + this.device.getAddress());
        // The presenter is built before the views exist, but its callbacks can only run once
        // startPairing is called, after initViews and updatePairingView.
        this.presenter = new PairingPresenter(this, this, this.device);
        initViews();
        updatePairingView();
        // The button is still disabled at this point, and onPairSuccess replaces this listener
        // with onFinishClick.
        this.actionButton.setOnClickListener(view -> openSettings(view));
        // subscribe is called before startPairing, so the presenter is listening before the
        // pairing attempt begins.
        this.presenter.subscribe();
        this.presenter.startPairing();
    }

    private void openSettings(View v) {
        startActivity(new Intent(this, TicpodSettingsActivity.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.destroy();
        }
    }

    /**
     * Must run before updatePairingView or either result callback, since all of them dereference
     * these fields.
     */
    private void initViews() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.titleView = (TextView) findViewById(R.id.title);
        this.animationView = (LottieAnimationView) findViewById(R.id.image);
        // Lottie loads any bitmaps used by the animation JSON from the "images" assets folder.
        this.animationView.setImageAssetsFolder("images");
        this.descView = (TextView) findViewById(R.id.desc);
        this.subDescView = (TextView) findViewById(R.id.desc1);
        this.linkView = (TextView) findViewById(R.id.desc2);
        this.buyView = (TextView) findViewById(R.id.buy);
        this.actionButton = (Button) findViewById(R.id.action);
        this.failedIcon = (ImageView) findViewById(R.id.pair_failed);
    }

    /**
     * Draws the waiting state: an animation and description chosen by model, the failure icon
     * hidden, and the action button visible but disabled. If none of the three model checks
     * matches, no animation is loaded and the description keeps its layout text, but playAnimation
     * is still called.
     */
    public void updatePairingView() {
        this.titleView.setText(R.string.pairing_title);
        if (isTicpod()) {
            this.animationView.setAnimation("pairing.json");
            this.descView.setText(R.string.pairing_desc);
        } else if (isSolo()) {
            this.animationView.setAnimation("pairing_solo.json");
            this.descView.setText(R.string.pairing_solo_desc);
        } else if (isPro()) {
            this.animationView.setAnimation("pairing.json");
            this.descView.setText(R.string.pairing_pro_desc);
        }
        this.animationView.playAnimation();
        this.subDescView.setVisibility(View.GONE);
        this.failedIcon.setVisibility(View.INVISIBLE);
        this.buyView.setVisibility(View.GONE);
        this.actionButton.setVisibility(View.VISIBLE);
        this.actionButton.setText(R.string.pairing_desc1);
        this.actionButton.setEnabled(false);
    }

    @Override
    public void onPairFailed() {
        // Reuses buyView as the "cannot pair" link and hides the action button, so the only way
        // forward from this state is onRepairClick or going back.
        AnalyticsManager.getInstance().getTracker().trackEvent(getPageCategory(), "ticpods_not_pair", null, null);
        this.animationView.setVisibility(View.GONE);
        this.failedIcon.setVisibility(View.VISIBLE);
        this.titleView.setText(R.string.pair_failed);
        this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        this.descView.setText(R.string.pair_failed_desc);
        this.subDescView.setVisibility(View.VISIBLE);
        this.subDescView.setText(R.string.pair_failed_desc1);
        this.linkView.setVisibility(View.GONE);
        this.buyView.setVisibility(View.VISIBLE);
        this.buyView.setText(R.string.can_not_pair_ticpod);
        this.buyView.setOnClickListener(view -> onRepairClick(view));
        this.actionButton.setVisibility(View.GONE);
    }

    /**
     * Solo models go to the reset instructions, and regular and Pro models go to the re-pair
     * instructions. A model that matches none of the checks gets the click event logged but opens
     * nothing.
     */
    private void onRepairClick(View v) {
        AnalyticsManager.getInstance().getTracker().trackClick(getPageCategory(), "unable_to_pair", "pair_ticpods", null, null);
        if (isSolo()) {
            ResetSoloActivity.launch(v.getContext());
        } else if (isTicpod() || isPro()) {
            RePairTicpodActivity.launch(v.getContext());
        }
    }

    @Override
    public void onPairSuccess() {
        // The device is saved before any UI work, so it is stored even if a later step throws.
        TicpodUtils.saveDevice(this, this.device);
        // The pairing animation may still be running, so it is cancelled before the success
        // animation is loaded in its place.
        if (this.animationView.isAnimating()) {
            this.animationView.cancelAnimation();
        }
        AnalyticsManager.getInstance().getTracker().trackEvent(getPageCategory(), "pairing_success", null, null);
        initToolbar();
        this.titleView.setText(R.string.pair_done);
        this.animationView.setVisibility(View.VISIBLE);
        if (isTicpod()) {
            this.animationView.setAnimation("pair_successful.json");
            this.descView.setText(R.string.pairing_success_part1);
            this.subDescView.setVisibility(View.VISIBLE);
            this.subDescView.setText(R.string.pairing_success_part2);
            this.linkView.setVisibility(View.VISIBLE);
            // The link text is a string resource parsed as HTML, so markup inside it is rendered
            // rather than shown as raw text.
            this.linkView.setText(Html.fromHtml(getString(R.string.pairing_success_part3)));
            this.linkView.setOnClickListener(view -> onPairQuickStartClick(view));
        } else if (isSolo()) {
            this.animationView.setAnimation("solo_pairing_successful.json");
            this.descView.setText(R.string.pairing_solo_success_part1);
            this.subDescView.setVisibility(View.VISIBLE);
            this.subDescView.setText(R.string.pairing_solo_success_part2);
            this.linkView.setVisibility(View.VISIBLE);
            this.linkView.setText(Html.fromHtml(getString(R.string.pairing_success_part3)));
            this.linkView.setOnClickListener(view -> onSoloQuickStartClick(view));
        } else if (isPro()) {
            this.animationView.setAnimation("pair_successful.json");
            this.descView.setText(R.string.pairing_pro_success_part1);
            this.subDescView.setVisibility(View.VISIBLE);
            this.subDescView.setText(R.string.pairing_pro_success_part2);
            this.linkView.setVisibility(View.VISIBLE);
            this.linkView.setText(Html.fromHtml(getString(R.string.pairing_success_part3)));
            this.linkView.setOnClickListener(view -> onProQuickStartClick(view));
        }
        // loop(false) makes the success animation play only once.
        this.animationView.loop(false);
        this.failedIcon.setVisibility(View.INVISIBLE);
        this.animationView.playAnimation();
        // buyView is given the do-not-bother text and handler here but is hidden, so the user sees
        // only the link and the finish button.
        this.buyView.setVisibility(View.GONE);
        this.buyView.setText(R.string.do_not_bother_me);
        this.buyView.setOnClickListener(view -> onDoNotBotherClick(view));
        this.actionButton.setVisibility(View.VISIBLE);
        this.actionButton.setText(R.string.pairing_finish);
        this.actionButton.setEnabled(true);
        this.actionButton.setOnClickListener(view -> onFinishClick(view));
        Logger.debug("PairingTicpodActivity", "send broadcast jump to device");
        // Both broadcasts go only to receivers registered in this process through
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.torsazo.baiding.action.JUMP_TO_DEVICE"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action.SHOW_TICPOD_PAGE"));
    }

    /**
     * The three quick-start handlers are the same. Each opens QuickStartActivity for the current
     * deviceType and broadcasts ACTION_FINISH, but does not call finish() itself.
     */
    private void onPairQuickStartClick(View v) {
        QuickStartActivity.start(this, true, deviceType);
        LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("com.torsazo.ticpod.ACTION_FINISH"));
    }

    private void onSoloQuickStartClick(View v) {
        QuickStartActivity.start(this, true, deviceType);
        LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("com.torsazo.ticpod.ACTION_FINISH"));
    }

    private void onProQuickStartClick(View v) {
        QuickStartActivity.start(this, true, deviceType);
        LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("com.torsazo.ticpod.ACTION_FINISH"));
    }

    /**
     * Unlike the quick-start handlers, this one and onFinishClick also close this activity
     * directly after broadcasting.
     */
    private void onDoNotBotherClick(View v) {
        LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("com.torsazo.ticpod.ACTION_FINISH"));
        finish();
    }

    private void onFinishClick(View v) {
        LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("com.torsazo.ticpod.ACTION_FINISH"));
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.presenter != null) {
            // stop is called on every onStop, not only when the activity is finishing, and the
            // presenter is released separately in onDestroy.
            this.presenter.stop();
        }
        if (this.animationView != null && this.animationView.isAnimating()) {
            this.animationView.cancelAnimation();
        }
    }

    @Override
    public void onBackPressed() {
        // The activity is finished first and the broadcast follows, so local receivers learn that
        // the pairing flow was abandoned.
        super.onBackPressed();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.torsazo.ticpod.ACTION_FINISH"));
    }

    @Override
    public String getPageName() {
        return "pair_ticpods";
    }
}

/*
 * Shows a pending update's version number and changelog and lets the user start it or ignore it.
 * readIntent loads the update info and type before initViews uses them. Two start buttons, one
 * shown at scroll top and one otherwise, open the same confirmation dialog. Starting logs a
 * tracking event and launches OTAGuideActivity with request code 256, first through a tips dialog
 * when OtaHelper.canStartOta() is false; ignoring stores the version as ignored, returns RESULT_OK
 * and finishes. A RESULT_OK from the guide under 256 is passed back up the same way.
 */
package com.torsazo.companion.ticpod.ota.commonly;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torsazo.companion.ticpod.core.network.model.CheckUpdateResponse;

import mms.OtaBaseActivity;
import mms.OtaHelper;
import mms.OtaUtils;
import mms.R;
import mms.Tracker;

public class PrepareOTAActivity extends OtaBaseActivity {
    Toolbar toolbar;
    TextView titleView;
    ScrollView scrollView;
    TextView startButton;
    ViewGroup startButtonTop;

    TextView versionView;
    TextView changelogView;

    private int updateType;
    private CheckUpdateResponse updateInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare_ota);
        // Must run before initViews, which reads updateInfo.number and changelog; without a
        // "param" extra updateInfo is null and initViews throws NullPointerException.
        readIntent();
        initViews();
    }

    /**
     * Argument order differs from OTAGuideActivity.start: type comes before the update, and
     * requestCode comes last.
     */
    public static void start(Activity activity, int type, CheckUpdateResponse update, int requestCode) {
        Intent intent = new Intent(activity, PrepareOTAActivity.class);
        intent.putExtra("param", update);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    private void readIntent() {
        updateInfo = (CheckUpdateResponse) getIntent().getSerializableExtra("param");
        updateType = getIntent().getIntExtra("type", -1);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        startButton = (TextView) findViewById(R.id.start_ota);
        startButtonTop = (ViewGroup) findViewById(R.id.start_ota_top);
        versionView = (TextView) findViewById(R.id.tv_version);
        changelogView = (TextView) findViewById(R.id.changelog);

        titleView.setText(R.string.ota_name);

        initTitleBar((View) toolbar);
        initToolbar(toolbar);
        // Runs on every scroll change of the view tree, so button visibility follows each scroll
        // step.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this::updateButtonVisibility);
        startButton.setOnClickListener(buttonClickListener);
        startButtonTop.setOnClickListener(buttonClickListener);

        // The version text is filled from the number field, not from version.
        versionView.setText(getString(R.string.version_format, updateInfo.number));
        changelogView.setText(updateInfo.changelog);
    }

    /**
     * At scrollY 0 the lower button fades in and the top one is hidden; any other offset swaps
     * them. Scrolling to y=1 hides startButton and shows startButtonTop, and scrolling back to 0
     * reverses it.
     */
    private void updateButtonVisibility() {
        if (scrollView.getScrollY() == 0) {
            startButton.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(startButton, "alpha", 1f).setDuration(200).start();
            ObjectAnimator.ofFloat(startButtonTop, "alpha", 0f).setDuration(200).start();
            startButtonTop.setVisibility(View.GONE);
        } else {
            ObjectAnimator.ofFloat(startButton, "alpha", 0f).setDuration(200).start();
            startButton.setVisibility(View.GONE);
            startButtonTop.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(startButtonTop, "alpha", 1f).setDuration(200).start();
        }
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons share this listener, so the dialog is the same whichever one was
            // tapped.
            new AlertDialog.Builder(v.getContext())
                    .setTitle(R.string.note_dialog_title)
                    .setMessage(R.string.note_dialog_message)
                    .setPositiveButton(R.string.note_dialog_positive, (dialog, which) -> startOta(v, dialog, which))
                    .setNegativeButton(R.string.note_dialog_negative,  (dialog, which) -> ignoreUpdate(v, dialog, which))
                    .create()
                    .show();
        }
        private void startOta(View v, DialogInterface dialog, int which) {
            // The event is logged before the update starts, whether or not the tips dialog later
            // blocks it.
            Tracker.getInstance().track("ticpods",
                    "ota_start",
                    "prepare_ota",
                    String.valueOf(OtaUtils.getTrackingValue()),
                    null);
            startUpdate(v.getContext());
        }
        private void ignoreUpdate(View v, DialogInterface dialog, int which) {
            Tracker.getInstance().track("ticpods",
                    "ota_ignore",
                    "prepare_ota",
                    String.valueOf(OtaUtils.getTrackingValue()),
                    null);
            // Both the ignored version and the ignore record are keyed by number, the same value
            // shown in the version text.
            OtaHelper.ignoreVersion(v.getContext(), updateInfo.number);
            OtaHelper.saveIgnoreRecord(v.getContext(), updateInfo.number);
            // Ignoring returns RESULT_OK, the same code the caller gets after a successful guide
            // run.
            PrepareOTAActivity.this.setResult(Activity.RESULT_OK);
            finish();
        }
    };

    private void showConfirmDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.tips_message)
                .setPositiveButton(R.string.note_dialog_positive, (dialog, which) -> onConfirmed(dialog, which))
                .create()
                .show();
    }

    private void onConfirmed(DialogInterface dialog, int which) {
        // If the recheck still fails, the dialog closes and the guide is not opened.
        if (OtaHelper.recheckCanStartOta()) {
            OTAGuideActivity.start(this, 256, updateType, updateInfo);
        }
    }

    private void startUpdate(Context context) {
        if (!OtaHelper.canStartOta()) {
            showConfirmDialog(context);
        } else {
            // Request code 256 must match the value checked in onActivityResult for the result to
            // be passed on.
            OTAGuideActivity.start(this, 256, updateType, updateInfo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as RESULT_CANCELED from backing out of the guide, leaves this
        // screen open so the user can choose again.
        if (resultCode == RESULT_OK && requestCode == 256) {
            setResult(RESULT_OK);
            finish();
        }
    }

}

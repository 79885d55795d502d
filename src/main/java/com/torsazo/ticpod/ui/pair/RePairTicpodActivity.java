/*
 * Shows instructions for re-pairing a regular or Pro device. Its button opens the system Bluetooth
 * settings screen and broadcasts ACTION_FINISH to local receivers.
 */
package com.torsazo.ticpod.ui.pair;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;

import mms.BaseTicpodActivity;
import mms.R;

/**
 * Opened from the pairing-failed screen through launch, with no extras.
 */
public class RePairTicpodActivity extends BaseTicpodActivity {
    private Button actionButton;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, RePairTicpodActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_ticpod;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        // initToolbar runs before setTitle, so the toolbar is in place when the title string is
        // applied.
        initToolbar();
        setTitle(R.string.title_reset_solo);
        this.actionButton = (Button) findViewById(R.id.action);
        this.actionButton.setOnClickListener(view -> onSettingsClick(view));
    }

    private void onSettingsClick(View v) {
        // Opens the system settings screen through its public action string. The settings app
        // handles the re-pair, and this activity does not finish itself.
        startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
        LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("com.torsazo.ticpod.ACTION_FINISH"));
    }

    @Override
    public String getPageCategory() {
        return "ticpodspairing";
    }

    @Override
    public String getPageName() {
        return "repair";
    }
}

/*
 * Shows reset instructions for the Solo model. Its button opens the system Bluetooth settings and
 * broadcasts ACTION_FINISH. Unlike RePairTicpodActivity, it never calls initToolbar.
 */
package com.torsazo.ticpod.ui.pair;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import mms.BaseTicpodActivity;
import mms.R;

public class ResetSoloActivity extends BaseTicpodActivity {
    public static void launch(Context context) {
        context.startActivity(new Intent(context, ResetSoloActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set in onCreate, after super.onCreate, which is expected to have inflated
        // the layout from getLayoutId.
        setTitle(R.string.title_reset_solo);
        setupViews();
    }

    private void setupViews() {
        findViewById(R.id.action).setOnClickListener(view -> onSettingsClick(view));
    }

    private void onSettingsClick(View v) {
        // This activity stays open after the click, and closing it is left to any local receiver
        // of ACTION_FINISH.
        startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
        LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("com.torsazo.ticpod.ACTION_FINISH"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_solo;
    }

    @Override
    public String getPageCategory() {
        return "ticpodspairing";
    }

    @Override
    public String getPageName() {
        return "solo_reset";
    }
}

/*
 * Previews the "hixiaowen" hotword at the end of a device-setup step. onCreate saves that hotword
 * through HotwordPrefs, then plays a bundled sound and a Lottie animation together. The back
 * button is ignored, so the next button is the only way forward. It asks the device to check for
 * an upgrade, starts the next screen chosen by device type, stops the preview and finishes.
 * onDestroy stops the preview again and resets SetupFlow, so stopPreview has to tolerate being
 * called twice.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.ui.music.QQMusicCompleteActivity;
import com.torsazo.assistant.ui.widget.TichomeLottieAnimationView;
import com.torsazo.baiding.R;

import mms.DeviceActivity;
import mms.DeviceMessageManager;
import mms.HotwordPrefs;
import mms.Logger;
import mms.SetupFlow;

import org.json.JSONException;
import org.json.JSONObject;

public class HotwordTipActivity extends DeviceActivity {

    /**
     * Taken from the "device_id" extra. It is the target of the upgrade-check message and is
     * forwarded to the next screen.
     */
    String deviceId;
    /**
     * Owned by this activity. stopPreview releases it and sets it to null, and that null is what
     * makes a later stopPreview skip the release.
     */
    MediaPlayer mediaPlayer;

    @BindView(R.id.preview)
    TichomeLottieAnimationView mPreview;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hotword_tips2;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.tichome_set_hotword);

        // The action bar's up and home affordances are hidden, which matches the ignored back
        // press.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        deviceId = getIntent().getStringExtra("device_id");

        HotwordPrefs.save("hixiaowen");
        startPreview();
    }

    private void startPreview() {
        mediaPlayer = MediaPlayer.create(this, R.raw.hixiaowen);
        // MediaPlayer.create returns an already prepared player, so start can follow directly
        // without calling prepare.
        mediaPlayer.start();
        mPreview.playAnimation();
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled on this page
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy so the player is released even when the user leaves without
        // pressing next.
        stopPreview();
        // Runs on every destroy, including the one that follows finish in onClick.
        SetupFlow.reset();
        super.onDestroy();
    }

    @OnClick
    void onClick(View v) {
        if (v.getId() == R.id.next) {
            // The upgrade check is sent before this screen finishes, while deviceId is still
            // available.
            requestOtaCheck();

            Intent intent;
            // Device types 8 and 7 go to NewbeeTutorial with source 1; all other types go to
            // QQMusicCompleteActivity.
            if (8 == deviceType
                    || 7 == deviceType) {
                intent = new Intent(this, NewbeeTutorial.class);
                intent.putExtra("source", 1);
            } else {
                intent = new Intent(this, QQMusicCompleteActivity.class);
            }
            intent.putExtra("device_type", deviceType);
            intent.putExtra("device_id", deviceId);
            startActivity(intent);

            // Stops sound and animation right away instead of waiting for onDestroy. The later
            // call in onDestroy then finds nothing left to stop.
            stopPreview();
            finish();
        }
    }

    /**
     * Sends the JSON {"force_update":true} as bytes to the path /ota/check_upgrade for deviceId. A
     * JSONException can only come from building the request; it is logged and no message is sent.
     */
    private void requestOtaCheck() {
        DeviceMessageManager deviceMessageManager =
                ((AssistantApplication) getApplication()).getService(DeviceMessageManager.class);
        try {
            JSONObject request = new JSONObject();
            request.put("force_update", true);
            deviceMessageManager.sendMessage("/ota/check_upgrade",
                    request.toString().getBytes(), deviceId);
        } catch (JSONException e) {
            Logger.e("HotwordTips", "error when trying send check_update info");
        }
    }

    private void stopPreview() {
        // Both steps are guarded, so calling this repeatedly has no further effect after the first
        // call.
        if (mPreview.isAnimating()) {
            mPreview.cancelAnimation();
        }
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public String getPageName() {
        return "tichome_hotword_tip";
    }

    @Override
    public String getPageCategory() {
        return "user";
    }
}

/*
 * Shows and edits the weather push toggle for one device. onCreate registers a listener, requests
 * the current toggle set and arms a 2-second timeout that toasts and closes the page unless this
 * device replies first. A reply is parsed with Gson into PushToggles and shown on the switch
 * without firing its listener; flipping the switch sends the whole toggle object back on the set
 * path. The preview is either a sized video or a Lottie animation, chosen by deviceType.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.ui.widget.CustomVideoView;
import com.torsazo.assistant.ui.widget.TichomeLottieAnimationView;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;

import mms.AppContextProvider;
import mms.BaseActivity2;
import mms.DeviceMessageManager;
import com.google.gson.Gson;
import mms.Logger;
import mms.PushToggles;

/**
 * Weather push settings are applied in this class.<p/>
 */
public class DevicePushSettingsActivity extends BaseActivity2 {

    /**
     * The shared main handler from AppContextProvider, used to apply replies on the main thread.
     */
    Handler handler;

    String deviceId;

    /**
     * Starts as a fresh object so the switch works before any reply; replaced by each parsed reply
     * and becomes null if the reply parses to null.
     */
    PushToggles weatherSettings;

    DeviceMessageManager messageClient;

    @BindView(R.id.preview)
    TichomeLottieAnimationView mPreview;

    @BindView(R.id.weather_reminder_switcher)
    SwitchButton mWeatherSwitcher;

    @BindView(R.id.video)
    CustomVideoView mVideo;

    @BindView(R.id.video_wrapper)
    LinearLayout videoWrapper;

    private DeviceMessageManager.MessageListener pushSettingsListener = new DeviceMessageManager.MessageListener() {
        @Override
        public void onMessageReceived(String path, byte[] data, String deviceId) {
            if (!deviceId.equals(DevicePushSettingsActivity.this.deviceId)) {
                return;
            }
            // Any message from this device cancels the timeout, even on a path this switch does
            // not handle.
            AppContextProvider.getMainHandler().removeCallbacks(timeoutTask);
            switch (path) {
                case "/proactive/get_proactive_push_toggles":
                    final String settings = new String(data);
                    Logger.e("PushSetting", "receive push settings " + settings);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            applySettings(settings);
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Closes the page when the device does not answer the toggle request within 2 seconds.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(getApplicationContext(),
                    R.string.tichome_offline_desc_tip,
                    Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar(R.string.box_push_service, R.drawable.ic_back_light_green);
        deviceId = getIntent().getStringExtra("device_id");
        handler = AppContextProvider.getMainHandler();
        messageClient = ((AssistantApplication) getApplicationContext()).getService(DeviceMessageManager.class);
        weatherSettings = new PushToggles();
        // Defaults to on and is set before the listener is attached, so this initial value sends
        // nothing.
        mWeatherSwitcher.setCheckedNoEvent(true);

        mWeatherSwitcher.setOnCheckedChangeListener(new WeatherSwitchListener());
        messageClient.addMessageListener("/proactive/get_proactive_push_toggles", pushSettingsListener);
        messageClient.sendMessage("/proactive/get_proactive_push_toggles", null, deviceId);
        // Device types 8 and 7 get the Lottie animation; every other type gets the video.
        if (8 != deviceType && 7 != deviceType) {
            videoWrapper.setVisibility(View.VISIBLE);
            mPreview.setVisibility(View.GONE);
            setupVideoLayout();
            playWeatherVideo();
        } else {
            videoWrapper.setVisibility(View.GONE);
            mPreview.setVisibility(View.VISIBLE);
            mPreview.setTichomeBaseResName("tichome_lab_light");
            mPreview.playAnimation();
        }
        AppContextProvider.getMainHandler().postDelayed(timeoutTask, 2000);
    }

    @Override
    public void onDestroy() {
        messageClient.removeMessageListener(pushSettingsListener);
        if (mPreview.isAnimating()) {
            mPreview.cancelAnimation();
        }
        // Cancels a pending timeout so it cannot finish an activity that is already being
        // destroyed.
        AppContextProvider.getMainHandler().removeCallbacks(timeoutTask);
        super.onDestroy();
    }

    private void setupVideoLayout() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Wrapper height is 9/16 of the screen width, video height 3/4 of it; for a 1080-pixel
        // width that gives 607 (integer division of 9720 by 16) and 810.
        int playerHeight = screenWidth * 9 / 16;
        int videoHeight = screenWidth * 3 / 4;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, playerHeight);
        videoWrapper.setLayoutParams(layoutParams);
        mVideo.setVideoSize(screenWidth, videoHeight);
    }

    private void playWeatherVideo() {
        // Builds an android.resource URI from the package name and the raw resource id; type 3
        // gets the full effect, all others the mini one.
        String path = "android.resource://" + getPackageName() + "/"
                + (deviceType == 3
                ? R.raw.weather_light_effect
                : R.raw.weather_light_effect_mini);
        mVideo.setVideoPath(path);
        mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Playback starts as soon as the player is prepared, with no user action.
                mediaPlayer.start();
            }
        });
    }

    private void applySettings(String settings) {
        weatherSettings = new Gson().fromJson(settings, PushToggles.class);
        if (weatherSettings != null) {
            // Uses the no-event setter so showing the device's value does not send it straight
            // back.
            mWeatherSwitcher.setCheckedNoEvent(weatherSettings.weatherEnabled);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_push_settings;
    }

    @Override
    public String getPageName() {
        return "tichome_push_settings";
    }

    @Override
    public String getModuleName() {
        return "tichome";
    }

    class WeatherSwitchListener implements CompoundButton.OnCheckedChangeListener {
        private WeatherSwitchListener() {
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            switch (id) {
                case R.id.weather_reminder_switcher:
                    // A null weatherSettings, left by a reply that parsed to null, makes switch
                    // flips do nothing.
                    if (weatherSettings != null) {
                        weatherSettings.weatherEnabled = isChecked;
                        // The full toggle object is serialized, so every field from the last reply
                        // is sent back along with the changed weather flag.
                        String json = new Gson().toJson(weatherSettings);
                        messageClient.sendMessage("/proactive/set_proactive_push_toggles",
                                json.getBytes(), deviceId);
                    }
                    break;
            }
        }
    }
}

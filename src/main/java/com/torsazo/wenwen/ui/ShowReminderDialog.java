/*
 * Shows a full-screen reminder over the lock screen, plays a looping alarm sound and vibrates
 * until the user dismisses it. onCreate parses the SubscriptionItem JSON from the launching
 * intent, starts the sound and vibration, then builds the views from the parsed item. The close
 * icon and the reminder card both stop the sound and vibration; the card also opens
 * NewHomeActivity. A wake lock is held between onResume and onPause, and onDestroy stops the sound
 * and vibration again. The menu key is swallowed.
 */
package com.torsazo.wenwen.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.AlarmInfo;
import com.torsazo.wenwen.core.entity.sub.SubscriptionItem;
import com.torsazo.wenwen.core.manager.DeviceManager;
import com.torsazo.wenwen.core.manager.SystemManager;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.TimeUtil;
import com.torsazo.wenwen.ui.share.ShareDialogActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Date;

public class ShowReminderDialog extends Activity {
    private static final String TAG = "ShowReminderDialog";
    private SubscriptionItem subscriptionItem;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    /**
     * Created in onCreate, acquired in onResume and released in onPause, so it is held only while
     * the screen is in the foreground.
     */
    private PowerManager.WakeLock wakelock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceManager.generateDeviceId(this);
        SystemManager.startSystem();

        // These window flags are added before setContentView. They let the screen turn on, show
        // over the lock screen, dismiss the keyguard and stay on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(R.layout.activity_show_reminder);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Built here but not acquired here; onResume takes it and onPause releases it, keeping the
        // calls paired.
        wakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "SimpleTimer");

        // The extra holds the item as a JSON string. initView turns the parsed object into an
        // AlarmInfo for the title and time.
        String reminerItemJson = getIntent().getStringExtra("subscriptionItem");
        subscriptionItem = JSONUtil.objectFromJSONString(reminerItemJson, SubscriptionItem.class);

        // The sound and vibration start before the views are built, so they begin even if the
        // layout setup fails later.
        playTheAlarmSound();
        beginVibrator();

        initView();
    }

    private void initView() {
        TextView timeTextView = (TextView) this.findViewById(R.id.time_textview);
        TextView titleTextView = (TextView) this.findViewById(R.id.title_textview);
        View remindCardView = this.findViewById(R.id.remind_container);
        ImageView closeImageView = (ImageView) this.findViewById(R.id.close_imageview);
        // Closing stops the sound and vibration and ends the screen without opening anything else.
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTheAlarmSound();
                stopVibrator();
                finish();
            }
        });

        // Tapping the card stops the alerts and opens NewHomeActivity before finishing.
        remindCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTheAlarmSound();
                stopVibrator();

                Intent intent = new Intent(ShowReminderDialog.this, NewHomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        AlarmInfo info = AlarmInfo.parseSubscriptionItemToAlarmInfo(subscriptionItem);
        titleTextView.setText(info.title);
        // eventTime is passed to Date, which treats it as milliseconds since the epoch. It is
        // shown as hour:minute, then month and day.
        timeTextView.setText(TimeUtil.dateToStr(new Date(info.eventTime), "HH:mm /MM月dd日"));

    }

    /**
     * The isPlaying guard makes repeated calls harmless. This covers a stop from a click followed
     * by another in onDestroy, and a player that never started because the alarm volume was zero.
     */
    private void stopTheAlarmSound() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    private void playTheAlarmSound() {
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(this, alert);
            final AudioManager audioManager = (AudioManager) this
                    .getSystemService(Context.AUDIO_SERVICE);
            // Playback starts only when the alarm stream volume is not zero; otherwise the player
            // is created but never prepared or started.
            if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                // Looping keeps the alarm going until stopTheAlarmSound stops it.
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        } catch (SecurityException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }
    }

    private void beginVibrator() {
        Context context = this;
        vibrator = (Vibrator) context.getSystemService(Activity.VIBRATOR_SERVICE);
        // The pattern alternates off and on: wait 300 ms, vibrate 200 ms, wait 300 ms, vibrate 200
        // ms. Repeat index 2 restarts from the third element, so after the first pass it loops 300
        // ms off and 200 ms on until cancel() is called.
        long[] pattern = { 300, 200, 300, 200 };
        vibrator.vibrate(pattern, 2);
    }

    /**
     * This relies on beginVibrator having set the field in onCreate.
     */
    private void stopVibrator() {
        vibrator.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(ShareDialogActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        wakelock.acquire();
    }

    @Override
    protected void onPause() {
        wakelock.release();
        MobclickAgent.onPageEnd(ShareDialogActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Also stops the alerts when the screen is destroyed without either click, for example
        // when the system finishes it.
        stopTheAlarmSound();
        stopVibrator();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the menu key, so it has no effect on this screen.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

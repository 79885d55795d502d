/*
 * Shows and edits a device's morning-service settings through five switches. Snooze, auto-play and
 * wake-up states come from the device's "/device/basic_info" reply, and changes to them go back to
 * the device as messages. Weather and traffic states start from cached preferences, are refreshed
 * from the morning-content API and are saved back through that API. The switches stay disabled
 * until a basic-info reply for this device arrives, and a 2-second timeout otherwise marks the
 * device offline. The online flag is updated by messages, channel state and the timeout, and it
 * decides whether touches on any switch are let through.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;
import com.torsazo.tichome.device.HomeInfo;

import java.util.ArrayList;
import java.util.List;

import mms.AppContextProvider;
import mms.ChannelStateManager;
import mms.DeviceMessageManager;
import mms.Logger;
import mms.SessionInfo;
import mms.BaseActivity2;
import mms.MorningServiceApi;
import mms.MorningContentResponse;
import mms.MorningContentRequest;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import mms.LogBuilder;

public class MorningServiceActivity extends BaseActivity2 {

    public static final String TAG = MorningServiceActivity.class.getSimpleName();
    @BindView(R.id.switch_snooze) SwitchButton snoozeSwitcher;
    @BindView(R.id.switch_auto_broad) SwitchButton autoBroadSwitcher;
    @BindView(R.id.switch_limited_car_num) SwitchButton limitedCarNumSwitcher;
    @BindView(R.id.switch_weather) SwitchButton weatherSwitcher;
    @BindView(R.id.switch_wakeup) SwitchButton wakeupSeitcher;

    private String deviceId;
    private DeviceInfo deviceInfo;
    /**
     * These fields mirror the switch states; each is written when a device reply, cached
     * preference or server item is applied, and again when the user toggles the matching switch.
     */
    private boolean snoozeEnabled;
    private boolean morningCallAutoPlay;
    private boolean autoChangeAlarmMedia;
    private boolean weatherEnabled;
    private boolean limitedCarNumEnabled;

    private DeviceMessageManager messageService;

    /**
     * Starts from the intent's device info, then is overwritten by online-status replies,
     * channel-state changes and the timeout; SwitchTouchListener reads it to block toggling.
     */
    private boolean online;
    /**
     * Main-thread handler: listener callbacks post their UI work here, and it also runs the
     * offline timeout.
     */
    private Handler handler = AppContextProvider.getMainHandler();

    /**
     * Scheduled in onCreate for 2000 ms; a basic-info reply for this device cancels it, and
     * otherwise it marks the device offline, drops the loading indicator and shows an offline
     * toast.
     */
    private Runnable offlineTimeoutTask = new Runnable() {
        @Override
        public void run() {
            online = false;
            hideLoading();
            Toast.makeText(getApplicationContext(), R.string.tichome_offline_desc_tip, Toast.LENGTH_LONG)
                    .show();
        }
    };
    /**
     * One listener serves both registered paths and branches on path; view changes are posted to
     * the main handler rather than made in the callback.
     */
    private DeviceMessageManager.MessageListener messageListener
            = (path, data, nodeId) -> {
        if ("/device/basic_info".equals(path)) {
            // Replies from other nodes are ignored, so only this screen's device can enable the
            // switches.
            if (nodeId.equals(deviceId)) {
                try {
                    HomeInfo homeInfo = JSON.parseObject(new String(data), HomeInfo.class);
                    // The timeout is cancelled before the update is posted, so a reply that
                    // arrives within 2 seconds never leads to the offline toast.
                    handler.removeCallbacks(offlineTimeoutTask);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            // The switches are enabled first, and then applyHomeInfo sets the
                            // snooze, auto-play and wake-up checks from the reply.
                            setSwitchesEnabled(true);
                            applyHomeInfo(homeInfo);
                        }
                    });
                } catch (JSONException e) {
                    hideLoading();
                    e.printStackTrace();
                }
            }
        } else if ("/device/online_status".equals(path)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The device counts as online when either status code 2 or 1 is reported for
                    // it.
                    online = messageService.hasOnlineStatus(deviceId, 2)
                            || messageService.hasOnlineStatus(deviceId, 1);
                }
            });
        }
    };
    /**
     * Channel-state changes for other nodes are logged and ignored; for this device a state of 1
     * means online and any other value means offline.
     */
    private ChannelStateManager.ChannelStateListener availableListener
            = (nodeId, channelInfo, channelStateInfo) -> {
        if (!nodeId.equals(deviceId)) {
            LogBuilder.tag(TAG).d("device is not exist, ignore.");
            return;
        }
        online = channelStateInfo == 1;
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar(R.string.tichome_morning_service, R.drawable.ic_back_light_green);
        setToolbarColor(R.color.white);

        Intent intent = getIntent();
        // Source 0, which is also the default when the extra is missing, reads a parcelable
        // DeviceInfo; source 1 reads only a device id and shows loading until the basic-info reply
        // or the timeout. Any other value leaves deviceId null.
        int source = intent.getIntExtra("source", 0);
        if (source == 0) {
            deviceInfo = intent.getParcelableExtra("params");
            if (deviceInfo != null) {
                deviceId = deviceInfo.deviceId;
                // Only onlineStatus 2 counts as online here.
                online = deviceInfo.onlineStatus == 2;
            }
        } else if (source == 1) {
            deviceId = intent.getStringExtra("device_id");
            showLoading();
        }

        // Gives the device 2000 ms to answer the basic-info request sent below before it is
        // treated as offline.
        handler.postDelayed(offlineTimeoutTask, 2000);

        messageService = ((AssistantApplication)getApplication()).getService(DeviceMessageManager.class);
        // The listeners are registered before the requests are sent, so a reply cannot arrive
        // before a listener is in place.
        messageService.addMessageListener("/device/basic_info", messageListener);
        messageService.addMessageListener("/device/online_status", messageListener);
        messageService.sendMessage("/device/basic_info", null, deviceId);
        messageService.sendMessage("/device/online_status", null, deviceId);
        messageService.addChannelStateListener(availableListener);

        // initData applies the cached weather and traffic checks before bindSwitchListeners
        // attaches the listeners, and the switches are disabled last until a device reply arrives.
        initData();
        bindSwitchListeners();
        setSwitchesEnabled(false);
    }

    @Override
    public void onDestroy() {
        // Unregisters from the shared message service and cancels the pending timeout, so neither
        // can call back into this activity after it is gone.
        messageService.removeMessageListener(messageListener);
        messageService.removeChannelStateListener(availableListener);
        handler.removeCallbacks(offlineTimeoutTask);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_morning_service;
    }

    private void initData() {
        loadPreferences();
        fetchData();
    }

    private void loadPreferences() {

        // load cached preferences
        SharedPreferences preferences = getPreferences();
        // With nothing cached, weather and traffic both start checked.
        weatherEnabled = preferences.getBoolean("pref_weather", true);
        limitedCarNumEnabled = preferences.getBoolean("pref_limited_car_num", true);

        limitedCarNumSwitcher.setChecked(limitedCarNumEnabled);
        weatherSwitcher.setChecked(weatherEnabled);
    }

    private void fetchData() {
        // request morning service config from server
        String sessionId = SessionInfo.getSessionId();
        // Sends the basic-info request through the flagged variant in addition to the plain one
        // from onCreate; the content request uses the current session id.
        requestBasicInfo(deviceId);
        fetchMorningContent(sessionId);
    }

    private void fetchMorningContent(final String sessionId) {
        // Each item of the server response is emitted separately and applied on the main thread;
        // the request runs on the io scheduler, and errors are only logged, leaving the cached
        // checks in place.
        MorningServiceApi.getInstance()
                .getMorningContent(sessionId)
                .flatMap(response -> Observable.from(response.getItem()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyMorningContent,
                        t -> Logger.e(TAG, "Error when get morning call content " + t.getMessage()),
                        () -> {

                        });
    }

    private void requestBasicInfo(String deviceId) {
        messageService.sendMessageWithFlag("/device/basic_info", null, deviceId, 0);
    }

    /**
     * Only items of type "weather" and "trafficcontrol" change state; the item's enabled flag sets
     * both the field and the switch, and other types are ignored.
     */
    private void applyMorningContent(MorningContentResponse.Item item) {
        if (item == null) {
            Logger.d(TAG, "could not get morning service response from server");
            return;
        }
        boolean open = item.isEnabled();
        switch (item.getType()) {
            case "weather":
                weatherEnabled = open;
                weatherSwitcher.setChecked(open);
                break;
            case "trafficcontrol":
                limitedCarNumEnabled = open;
                limitedCarNumSwitcher.setChecked(open);
                break;
            default:break;
        }
    }

    private void applyHomeInfo(HomeInfo homeInfo) {
        snoozeEnabled = homeInfo.snoozeEnabled;
        morningCallAutoPlay = homeInfo.morningCallAutoPlayEnabled;
        autoChangeAlarmMedia = homeInfo.autoChangeAlarmMedia;

        snoozeSwitcher.setChecked(snoozeEnabled);
        autoBroadSwitcher.setChecked(morningCallAutoPlay);
        wakeupSeitcher.setChecked(autoChangeAlarmMedia);
    }

    /**
     * The three device-backed switches are unchecked when disabling. Weather and
     * traffic keep their checks because those come from preferences or the server.
     */
    private void setSwitchesEnabled(boolean enabled) {
        if (!enabled) {
            wakeupSeitcher.setChecked(false);
            autoBroadSwitcher.setChecked(false);
            snoozeSwitcher.setChecked(false);
        }

        snoozeSwitcher.setEnabled(enabled);
        autoBroadSwitcher.setEnabled(enabled);
        wakeupSeitcher.setEnabled(enabled);
        weatherSwitcher.setEnabled(enabled);
        limitedCarNumSwitcher.setEnabled(enabled);
    }

    /**
     * Both the cached reads and the writes after a save use the app's default shared preferences.
     */
    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    private void bindSwitchListeners() {
        // One instance of each listener serves all five switches; the handlers tell the switches
        // apart by view id.
        SwitchCheckedListener defaultSwitchCheckedListener = new SwitchCheckedListener();
        SwitchTouchListener defaultSwitchTouchListener = new SwitchTouchListener();
        snoozeSwitcher.setOnCheckedChangeListener(defaultSwitchCheckedListener);
        autoBroadSwitcher.setOnCheckedChangeListener(defaultSwitchCheckedListener);
        limitedCarNumSwitcher.setOnCheckedChangeListener(defaultSwitchCheckedListener);
        weatherSwitcher.setOnCheckedChangeListener(defaultSwitchCheckedListener);
        wakeupSeitcher.setOnCheckedChangeListener(defaultSwitchCheckedListener);

        snoozeSwitcher.setOnTouchListener(defaultSwitchTouchListener);
        autoBroadSwitcher.setOnTouchListener(defaultSwitchTouchListener);
        limitedCarNumSwitcher.setOnTouchListener(defaultSwitchTouchListener);
        weatherSwitcher.setOnTouchListener(defaultSwitchTouchListener);
        wakeupSeitcher.setOnTouchListener(defaultSwitchTouchListener);
    }

    /**
     * Routes each toggle by view id: snooze, auto-play and wake-up go to the device via
     * sendSwitchCommand, while traffic and weather are saved on the server via saveMorningSetting.
     */
    class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.switch_snooze:
                    snoozeEnabled = isChecked;
                    sendSwitchCommand("snooze", isChecked);
                    break;
                case R.id.switch_auto_broad:
                    morningCallAutoPlay = isChecked;
                    sendSwitchCommand("auto_board", isChecked);
                    break;
                case R.id.switch_limited_car_num:
                    limitedCarNumEnabled = isChecked;
                    saveMorningSetting("trafficcontrol", isChecked);
                    break;
                case R.id.switch_weather:
                    weatherEnabled = isChecked;
                    saveMorningSetting("weather", isChecked);
                    break;
                case R.id.switch_wakeup:
                    autoChangeAlarmMedia = isChecked;
                    sendSwitchCommand("wake_up", isChecked);
                    break;
            }
        }
    }

    /**
     * Touches are consumed while the device is offline, so no switch can toggle then; the offline
     * hint is shown once per tap, on ACTION_UP.
     */
    class SwitchTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!online) {
                    Toast.makeText(getApplicationContext(), R.string.morning_service_offline_hint, Toast.LENGTH_LONG)
                            .show();
                }
            }
            // Returning true consumes the event before the switch sees it; returning false while
            // online lets the switch handle it normally.
            return !online;
        }
    }


    /**
     * Sends a one-item request for the given morning-content type; for example, toggling weather
     * off sends type "weather" with value 0.
     */
    private void saveMorningSetting(final String key, final boolean enabled) {
        String sessionId = SessionInfo.getSessionId();
        List<MorningContentRequest.Item> morningItems = new ArrayList<>();
        MorningContentRequest.Item item = new MorningContentRequest.Item();
        item.type = key;
        item.value = enabled ? 1 : 0;
        morningItems.add(item);
        MorningServiceApi.getInstance()
                .setMorningContent(sessionId, morningItems)
                .flatMap(response -> Observable.from(response.getItem()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> Logger.d(TAG, "Success set " + result.getType() + " to " + result.getValue()),
                        t -> Logger.e(TAG, "Error when set morning call content " + t.getMessage()),
                        () -> {
                            // The preference is written only when the stream completes, so after
                            // an error the cached value keeps its old state for the next launch.
                            if ("weather".equals(key)) {
                                getPreferences().edit().putBoolean("pref_weather", enabled).apply();
                            } else if ("trafficcontrol".equals(key)) {
                                getPreferences().edit().putBoolean("pref_limited_car_num", enabled).apply();
                            }
                        });
    }

    /**
     * Each key maps to its own device path; the payload is the text "true" or "false" as bytes,
     * and unknown keys send nothing.
     */
    private void sendSwitchCommand(String switcher, boolean enabled) {
        switch (switcher) {
            case "snooze":
                messageService.sendMessage("/device/snooze_mode", String.valueOf(enabled).getBytes(), deviceId);
                break;
            case "auto_board":
                messageService.sendMessage("/device/morning_call_autoplay", String.valueOf(enabled).getBytes(), deviceId);
                break;
            case "wake_up":
                messageService.sendMessage("/device/auto_change_alarm_media", String.valueOf(enabled).getBytes(), deviceId);
                break;
            default:
                break;
        }
    }

    @Override
    public String getPageName() {
        return "tichome_morning_service";
    }

    @Override
    public String getPageCategory() {
        return "tichome";
    }
}

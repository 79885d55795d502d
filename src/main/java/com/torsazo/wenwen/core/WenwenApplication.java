/*
 * The Application object: onCreate stores the instance and app context in statics, so getInstance
 * and AppContext are null until it has run. init sets up the shared SpeechClient from the current
 * voice server and the last known Baidu location, and setSpeechClient re-points that same client
 * at whichever screen calls it. The manager getters create each manager on first use under the
 * application's lock and then return that same object. AppLifeDetector counts started screens and
 * starts and stops Baidu location updates as the count leaves and returns to zero.
 */
package com.torsazo.wenwen.core;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.torsazo.streaming.OnHotwordListener;
import com.torsazo.streaming.SpeechClient;
import com.torsazo.streaming.SpeechClientListener;
import com.torsazo.wenwen.core.manager.BaiduLocationManager;
import com.torsazo.wenwen.core.manager.DeviceManager;
import com.torsazo.wenwen.core.manager.SystemManager;
import com.torsazo.wenwen.core.manager.UpdateManager;
import com.torsazo.wenwen.core.manager.UserManager;
import com.torsazo.wenwen.core.manager.opt.ConfigManager;
import com.torsazo.wenwen.core.manager.opt.HeartbeatManager;
import com.torsazo.wenwen.core.manager.opt.SmartCardManager;
import com.torsazo.wenwen.core.manager.opt.VolleyManager;
import com.torsazo.wenwen.core.util.HeartBeatUtils;

/**
 * The wenwen app. Its statics carry the app context and the message id and result of the current
 * query between screens; the managers it holds are made on first use.
 */
public class WenwenApplication extends Application {

    /**
     * The voice cloud's paths on SystemManager.Variable.CurrentVoiceServer.
     */
    public static final String ONEBOX_PATH = "/speech/onebox";
    public static final String ASR_PATH = "/speech/asr";
    public static final String VOICE_APP_KEY = "wenwen";

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static WenwenApplication instance;

    public static Context AppContext;

    /**
     * The message id of the query being answered.
     */
    public static String msg_ID = "";

    /**
     * The voice answer handed from the home screen to the answer screen.
     */
    public static String result = "";

    public static boolean autoUpdate = true;

    public static boolean needAppRecommd = true;

    /**
     * One counter per application, shared by every screen that reports its start and stop to it.
     */
    public final AppLifeDetector appLifeDetector = new AppLifeDetector();

    private HeartbeatManager heartbeatManager;
    private VolleyManager volleyManager;
    private SmartCardManager smartCardManager;
    private UpdateManager updateManager;
    private ConfigManager configManager;

    public static WenwenApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so any code that runs after onCreate finds both statics set.
        instance = this;
        AppContext = getApplicationContext();
    }

    /**
     * Starts the speech client: online recognition through the voice cloud.
     */
    public void init() {
        Bundle args = new Bundle();
        // Read when init runs, so the URLs built below follow the server that is current at that
        // moment.
        String server = SystemManager.Variable.CurrentVoiceServer;
        // The speech service takes these three as the onebox url, the ASR url and the app key.
        args.putString(SpeechClient.PARAMS_APPKEY, "http://" + server + ONEBOX_PATH);
        args.putString(SpeechClient.PARAMS_APIKEY, "http://" + server + ASR_PATH);
        args.putString(SpeechClient.PARAMS_PARTNER, VOICE_APP_KEY);
        // Passes the app's private files directory as the client's file path.
        args.putString(SpeechClient.PARAMS_FILEPATH, getFilesDir().getAbsolutePath());
        args.putBoolean(SpeechClient.PARAMS_ENABLE_ONLINE, true);
        // The channel is set before init, so it is already on the client when init runs.
        SpeechClient.getInstance().setChannel(getChannel());
        SpeechClient.getInstance().init(this, BaiduLocationManager.getInstance().getBaiduLastUpdateLocation(), args);
    }

    /**
     * Points the speech client at a screen's listener, with the answers' output form and the current
     * user, place and version.
     */
    public void setSpeechClient(SpeechClientListener listener, String output, OnHotwordListener hotwordListener) {
        // Every screen works on this same SpeechClient instance, so the settings of the most
        // recent caller are the ones in place.
        SpeechClient client = SpeechClient.getInstance();
        client.setClientListener(listener);
        client.setOnHotwordListener(hotwordListener);
        client.setOutput(output);
        // Location, user id and version are read again on each call, so the client carries their
        // values at the time a screen binds.
        client.setLocation(BaiduLocationManager.getInstance().getBaiduLastUpdateLocation());
        client.setUserId(UserManager.getInstance().getUserId());
        client.setVersionCode(DeviceManager.getInstance().getVersion());
    }

    /**
     * The UMENG_CHANNEL of the manifest, "" when there is none.
     */
    public String getChannel() {
        return HeartBeatUtils.getChannel(this);
    }

    public synchronized HeartbeatManager getHeartbeatManager() {
        // The synchronized getter ensures that threads racing on first use all get the same
        // manager; later calls return it without creating another.
        if (heartbeatManager == null) {
            heartbeatManager = new HeartbeatManager(this);
        }
        return heartbeatManager;
    }

    public synchronized VolleyManager getVolleyManager() {
        if (volleyManager == null) {
            volleyManager = new VolleyManager(this);
        }
        return volleyManager;
    }

    public synchronized SmartCardManager getSmartCardManager() {
        if (smartCardManager == null) {
            smartCardManager = new SmartCardManager(this);
        }
        return smartCardManager;
    }

    public synchronized UpdateManager getUpdateManager() {
        if (updateManager == null) {
            updateManager = new UpdateManager();
        }
        return updateManager;
    }

    /**
     * The server's switches (event log, SMS report, self update), cached and refreshed at first use.
     */
    public synchronized ConfigManager getConfigManager() {
        if (configManager == null) {
            configManager = new ConfigManager();
        }
        return configManager;
    }

    /**
     * Counts the started screens: the app is in the foreground while one is.
     */
    public static class AppLifeDetector {
        private int started;

        public void onStarted() {
            // For example, the first screen started takes the count from 0 to 1 and starts
            // location updates, while a second screen only takes it from 1 to 2.
            if (started++ == 0) {
                BaiduLocationManager.getInstance().onStart();
            }
        }

        public void onStoped() {
            // A stop at zero is ignored, so an unmatched stop cannot drive the count negative;
            // only the step from 1 to 0 stops location updates.
            if (started > 0 && --started == 0) {
                BaiduLocationManager.getInstance().onStop();
            }
        }
    }
}

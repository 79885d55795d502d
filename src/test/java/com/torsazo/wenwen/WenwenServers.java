/*
 * A test helper: start launches a WenwenServer and points every server setting the app reads at
 * it, both the static fields and the per-host system properties. It then binds SpeechService to a
 * real service instance. idleUntil lets tests wait for answers that arrive on the server's thread
 * by running the main looper. start must run before the code under test reads these settings.
 */
package com.torsazo.wenwen;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.torsazo.streaming.SpeechService;
import com.torsazo.wenwen.core.manager.SystemManager;
import com.torsazo.wenwen.core.user.UserService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.Callable;

import server.wenwen.WenwenServer;

/**
 * Starts the servers' stand-in and points every server setting of the app at it; binding the
 * speech service gives the service itself, as on a device.
 */
public final class WenwenServers {
    private WenwenServers() {
    }

    public static WenwenServer start() throws IOException {
        WenwenServer server = WenwenServer.start();
        // Some settings take the bare address and others a full http URL with a path, each in its
        // own field's format.
        String address = server.address();
        SystemManager.Variable.CurrentServer = address;
        SystemManager.Variable.CurrentVoiceServer = address;
        SystemManager.Variable.HeartBeatServer = "http://" + address + "/query";
        SystemManager.Variable.SubscriptionServer = address + "/route/subscription-service";
        SystemManager.Variable.SmsReportServer = "http://" + address + "/route/custom/api/data/message";
        SystemManager.Variable.ConfigServer = "http://" + address + "/api/config/mobile/android?user_id=";
        UserService.SERVER = "http://" + address + "/user";
        // Hosts that are reached by name are redirected through system properties named server.
        // followed by the host.
        for (String host : new String[] {"onebox.example", "push.example", "subscription.example"}) {
            System.setProperty("server." + host, "http://" + address);
        }
        SpeechService speech = Robolectric.buildService(SpeechService.class).create().get();
        // The created service's binder is registered for its ComponentName, so a bindService call
        // in the app receives this instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SpeechService.class), speech.onBind(null));
        return server;
    }

    /** Runs the main thread's tasks until the condition holds, at most 10 s (the stand-in answers on its own thread). */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        // Returns as soon as the condition holds, or after the deadline without failing, so
        // callers assert afterwards. Each pass runs the queued main-thread tasks and then sleeps
        // 50 ms so the server's thread can progress.
        while (!done.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}

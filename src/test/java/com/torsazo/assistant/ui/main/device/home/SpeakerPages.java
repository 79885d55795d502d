package com.torsazo.assistant.ui.main.device.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.tichome.media.MediaSessionInfo;

import com.torsazo.assistant.ShellTestSupport;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mms.DeviceMessageManager;

import server.StandInServer;
import server.routes.SpeakerDeviceRoutes;

/**
 * The speaker pages' tests: the server stand-in with one bound speaker ("d1", "Kitchen"), and the
 * pages opened as their openers open them.
 */
public abstract class SpeakerPages {
    protected StandInServer server;
    protected SpeakerDeviceRoutes speakers;
    protected SpeakerDeviceRoutes.Speaker speaker;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        speakers = server.route(SpeakerDeviceRoutes.class);
        speaker = speakers.addSpeaker("d1", "Kitchen", "Tichome Mini");
    }

    @After
    public void stopServer() throws InterruptedException {
        // Lets the pages' requests still under way finish and their replies run: a reply reaching
        // the main thread later would run while the next test is being set up, without its app.
        int seen = -1;
        for (int quiet = 0, i = 0; quiet < 10 && i < 500; i++) {
            ShadowLooper.idleMainLooper();
            int handled = server.requests().size();
            quiet = handled == seen ? quiet + 1 : 0;
            seen = handled;
            Thread.sleep(20);
        }
        server.close();
    }

    /** The speaker as the bound speaker list gives it to the pages, online. */
    protected static DeviceInfo device() {
        return device(2);
    }

    /** The speaker with the given online status (2: online). */
    protected static DeviceInfo device(int onlineStatus) {
        DeviceInfo device = new DeviceInfo();
        device.deviceId = "d1";
        device.deviceName = "Kitchen";
        device.deviceSn = "SNd1";
        device.model = "Tichome Mini";
        device.onlineStatus = onlineStatus;
        return device;
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent extras) {
        return controller(screen, extras).get();
    }

    protected static <T extends Activity> ActivityController<T> controller(Class<T> screen,
            Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The text a page shows in a view. */
    protected static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The app's link to the speakers. */
    protected static DeviceMessageManager messages() {
        return ((AssistantApplication) RuntimeEnvironment.getApplication()).getService(DeviceMessageManager.class);
    }

    /** Has the speaker play the titles in turn, and gives the session it then reports. */
    protected static MediaSessionInfo session(String... titles) throws InterruptedException {
        List<MediaSessionInfo> sessions = new ArrayList<>();
        DeviceMessageManager.MessageListener listener = (path, data, deviceId) ->
                sessions.add(JSON.parseObject(new String(data), MediaSessionInfo.class));
        messages().addMessageListener("/media/media_session_info", listener);
        if (titles.length == 0) {
            messages().sendMessage("/media/media_session_info", null, "d1");
            await(() -> sessions.size() == 1);
        }
        for (int i = 0; i < titles.length; i++) {
            int count = i + 1;
            messages().sendMessage("/voice/query", titles[i].getBytes(), "d1");
            await(() -> sessions.size() == count);
        }
        messages().removeMessageListener(listener);
        return sessions.get(sessions.size() - 1);
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        ShellTestSupport.await(condition);
    }
}

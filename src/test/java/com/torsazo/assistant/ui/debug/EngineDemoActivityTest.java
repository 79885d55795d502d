/*
 * Exercises the engine demo screen: its start button, the two checkboxes that set global config
 * flags, and the button that messages every cached device. DeviceCache is filled before the
 * activity is built, so the screen sees two devices. stopServer resets the flags the checkboxes
 * set, because they are static and would otherwise carry into later tests. The test ends by
 * destroying the activity and starting recognition again, to show the transcript no longer
 * changes.
 */
package com.torsazo.assistant.ui.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.torsazo.assistant.ShellTestSupport;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import mms.DeviceCache;
import mms.EngineConfig;
import mms.ServerConfig;
import mms.SpeechEngine;
import server.Exchange;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EngineDemoActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.close();
        // Reset in @After rather than in the test, so the flags are restored even when an
        // assertion fails.
        ServerConfig.useDevServer = false;
        EngineConfig.setDebugLogEnabled(false);
    }

    @Test
    public void itDrivesTheEngineAndAsksEverySpeakerToListen() throws Exception {
        DeviceInfo kitchen = new DeviceInfo();
        kitchen.deviceId = "kitchen";
        DeviceInfo hall = new DeviceInfo();
        hall.deviceId = "hall";
        // Both devices sit under one kind in the cache, and each one is expected to receive a
        // message.
        DeviceCache.save(Collections.singletonMap("tichome", Arrays.asList(kitchen, hall)));
        ActivityController<EngineDemoActivity> controller =
                Robolectric.buildActivity(EngineDemoActivity.class).setup();
        EngineDemoActivity demo = controller.get();

        // the engine is a stand-in: recognition ends with its error, shown in the transcript
        demo.findViewById(R.id.start_voice).performClick();
        String transcript = ((TextView) demo.findViewById(R.id.dialog)).getText().toString();
        assertTrue(transcript, transcript.contains("E: EngineError{1, no speech engine}"));

        ((CheckBox) demo.findViewById(R.id.dev_server)).setChecked(true);
        ((CheckBox) demo.findViewById(R.id.debug_log)).setChecked(true);
        assertTrue(ServerConfig.useDevServer);
        assertTrue(EngineConfig.isDebugLogEnabled());

        demo.findViewById(R.id.query_home).performClick();
        // Waits until exactly two /device/message requests have reached the API host, one for each
        // cached device.
        ShellTestSupport.await(() -> server.requests("api.assistant.example", "/device/message")
                .size() == 2);
        Set<String> asked = new HashSet<>();
        // Every message must carry the path /voice/start_speech, and the deviceId values collected
        // must equal the two cached ids, with none missing or extra.
        for (Exchange message : server.requests("api.assistant.example", "/device/message")) {
            assertEquals("/voice/start_speech", message.param("path"));
            asked.add(message.param("deviceId"));
        }
        assertEquals(new HashSet<>(Arrays.asList("kitchen", "hall")), asked);

        // once closed, the screen no longer follows the engine
        controller.pause().stop().destroy();
        // The shared SpeechEngine runs recognition again after destroy; if the screen still
        // listened, its transcript would gain another line and differ from the saved text.
        SpeechEngine.getInstance().startRecognition();
        assertEquals(transcript, ((TextView) demo.findViewById(R.id.dialog)).getText().toString());
    }
}

package com.torsazo.assistant.ui.main.voice.template.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The answer audio service: started with an address, it plays it on its own thread, stops itself
 * when there is nothing to play, and tells the app when it is done.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayServiceTest {

    @Test
    public void startPassesTheAddressToTheService() {
        Application app = RuntimeEnvironment.getApplication();
        MediaPlayService.start(app, "file:///answer.mp3");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MediaPlayService.class.getName(), started.getComponent().getClassName());
        assertEquals("file:///answer.mp3", started.getStringExtra("extra_param_url"));
    }

    @Test
    public void nothingToPlayStopsTheServiceAndReportsCompletion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter("action.AUDIO_PLAY_COMPLETION"));

        ServiceController<MediaPlayService> controller = Robolectric.buildService(MediaPlayService.class,
                new Intent(app, MediaPlayService.class)).create().startCommand(0, 1);
        MediaPlayService service = controller.get();
        Field thread = MediaPlayService.class.getDeclaredField("playThread");
        thread.setAccessible(true);
        Looper playLooper = ((android.os.HandlerThread) thread.get(service)).getLooper();
        shadowOf(playLooper).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());

        controller.destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(1, heard.size());
    }
}

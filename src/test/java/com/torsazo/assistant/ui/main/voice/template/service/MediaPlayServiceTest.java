/*
 * Tests MediaPlayService's static starter, its handling of a start with no address, and its
 * replacement of a playing address by a new one. The service runs its work on a HandlerThread kept
 * in its private field playThread. Each test therefore reads that field by reflection and idles
 * that thread's looper, not the main one; the player is read the same way from the field player.
 * Completion is reported as the local broadcast "action.AUDIO_PLAY_COMPLETION".
 */
package com.torsazo.assistant.ui.main.voice.template.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        // start must send an explicit intent for the service with the address under
        // "extra_param_url". The test reads that intent from the application's queue of started
        // services; the service itself is never run.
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

        // The intent has no "extra_param_url". startCommand(0, 1) passes flags 0 and start id 1.
        ServiceController<MediaPlayService> controller = Robolectric.buildService(MediaPlayService.class,
                new Intent(app, MediaPlayService.class)).create().startCommand(0, 1);
        MediaPlayService service = controller.get();
        Field thread = MediaPlayService.class.getDeclaredField("playThread");
        thread.setAccessible(true);
        // The service's work waits on the play thread's looper. Until that looper is idled nothing
        // has run, and isStoppedBySelf would still be false.
        Looper playLooper = ((android.os.HandlerThread) thread.get(service)).getLooper();
        shadowOf(playLooper).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());

        // The broadcast is counted only after destroy and an idle of the main looper. It must
        // arrive exactly once.
        controller.destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(1, heard.size());
    }

    @Test
    public void aNewAddressStopsTheOneStillPlaying() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (String url : new String[] {"file:///first.mp3", "file:///second.mp3"}) {
            // ShadowMediaPlayer prepares only the data sources it has been told about. Each
            // address is registered with a 60000 ms duration and a 0 ms preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        ServiceController<MediaPlayService> controller = Robolectric.buildService(MediaPlayService.class,
                new Intent(app, MediaPlayService.class).putExtra("extra_param_url", "file:///first.mp3"))
                .create().startCommand(0, 1);
        MediaPlayService service = controller.get();
        Field thread = MediaPlayService.class.getDeclaredField("playThread");
        thread.setAccessible(true);
        Looper playLooper = ((android.os.HandlerThread) thread.get(service)).getLooper();
        shadowOf(playLooper).idle();
        Field player = MediaPlayService.class.getDeclaredField("player");
        player.setAccessible(true);
        // The player is read before the second start. If the service swaps in a new object, first
        // still points at the old player, which is the one that must have stopped.
        MediaPlayer first = (MediaPlayer) player.get(service);
        assertTrue(first.isPlaying());

        // withIntent replaces the controller's intent, so startCommand(0, 2) delivers the second
        // address to the same running service under start id 2.
        controller.withIntent(new Intent(app, MediaPlayService.class).putExtra("extra_param_url", "file:///second.mp3"))
                .startCommand(0, 2);
        shadowOf(playLooper).idle();
        assertFalse(first.isPlaying());
        controller.destroy();
    }
}

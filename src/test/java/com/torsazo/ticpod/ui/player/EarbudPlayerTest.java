/*
 * Robolectric tests of the earbud player bar and its play list, driven through PlayerController's
 * static fields. Tests set playList, playIndex and state directly, then let the screens or the
 * controller react, and tearDown restores the fields because statics survive from one test to the
 * next. Playback leaves the app as a started MediaPlayService Intent. A finished song comes back
 * as a local broadcast that is delivered only when the main looper runs.
 */
package com.torsazo.ticpod.ui.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsazo.ticpod.service.MediaPlayService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mms.R;

/** The player bar of the earbud pages and its play list. */
@RunWith(RobolectricTestRunner.class)
public class EarbudPlayerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Puts the static fields back to fixed values. Without this, the list and index from one test
     * would leak into the next one, such as hiddenPlayerStaysHiddenOnRefresh.
     */
    @After
    public void tearDown() {
        PlayerController.state = 153;
        PlayerController.mode = 16;
        PlayerController.playList = null;
        PlayerController.playIndex = 0;
    }

    /**
     * Two entries: the first has a URL to play, the second has none but carries a summary.
     */
    private static PlayerController.PlayerData[] songs() {
        return new PlayerController.PlayerData[]{
                new PlayerController.PlayerData("http://127.0.0.1/a.mp3", "First", null, null),
                new PlayerController.PlayerData(null, "Second", null, "A summary"),
        };
    }

    @Test
    public void playListPlaysTheTappedEntryThroughTheMediaService() {
        PlayerController.playList = songs();
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        PlayListActivity.start(opener, PlayerController.playList, 1);
        Intent intent = shadowOf(opener).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<PlayListActivity> screenController =
                Robolectric.buildActivity(PlayListActivity.class, intent).setup();
        PlayListActivity screen = screenController.get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.list);
        // A RecyclerView creates no child rows until it is measured and laid out, so getChildAt(0)
        // would be null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();

        Intent service = shadowOf(app).getNextStartedService();
        // Other service starts may be queued before the play request, so the queue is drained
        // until an action_play Intent appears. If there is none, service ends null and the next
        // line throws.
        while (service != null && !"action_play".equals(service.getAction())) {
            service = shadowOf(app).getNextStartedService();
        }
        assertEquals(MediaPlayService.class.getName(), service.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a.mp3", service.getStringExtra("extra_param_url"));
        // The list was opened at index 1, so 0 here proves that the tap set playIndex, not the
        // start index.
        assertEquals(0, PlayerController.playIndex);
        // Driving the screen through to destroy lets it release whatever it registered during
        // setup.
        screenController.pause().stop().destroy();
    }

    @Test
    public void finishedSongMovesTheBarToTheNextEntryAndWrapsAround() {
        PlayerController.playList = songs();
        // With the index on the last of two entries, one completion must wrap back to 0 instead of
        // running past the end. The bar must then name the first song.
        PlayerController.playIndex = 1;
        PlayerController controller = new PlayerController(app);
        controller.register();
        PlayerController.state = 257;

        android.support.v4.content.LocalBroadcastManager.getInstance(app)
                .sendBroadcast(new Intent("action.AUDIO_PLAY_COMPLETION"));
        // The completion broadcast reaches the controller only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, PlayerController.playIndex);
        assertEquals(app.getString(R.string.player_current_name, "First"),
                ((TextView) controller.findViewById(R.id.name)).getText().toString());
        controller.destroy();
    }

    @Test
    public void hiddenPlayerStaysHiddenOnRefresh() {
        // A fresh controller with no play list must stay GONE after refresh.
        PlayerController controller = new PlayerController(app);
        controller.refresh();
        assertEquals(View.GONE, controller.getVisibility());
    }
}

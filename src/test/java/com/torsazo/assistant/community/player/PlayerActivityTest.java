/*
 * Checks the player screen. A url extra gives player_view a mms.SimpleExoPlayer that is ready to
 * play, and the test expects it in STATE_ENDED right after setup. Taking the screen through pause,
 * stop and destroy must leave that same player in STATE_IDLE. Without the extra, no player is set
 * on the view.
 */
package com.torsazo.assistant.community.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.torsazo.baiding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import mms.SimpleExoPlayer;

/** The player screen: a video address is prepared and played, and the player let go on leaving. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Test
    public void playsTheAddressGivenAndReleasesThePlayerOnLeaving() {
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class,
                new Intent().putExtra("url", "https://media.community.example/1/a.mp4")).setup();
        // The player is fetched before the lifecycle calls so the same object can be checked after
        // destroy.
        SimpleExoPlayer player = (SimpleExoPlayer) ((SimpleExoPlayerView) controller.get()
                .findViewById(R.id.player_view)).getPlayer();
        assertTrue(player.getPlayWhenReady());
        assertEquals(SimpleExoPlayer.STATE_ENDED, player.getPlaybackState());

        // The lifecycle steps run in the order a real exit would.
        controller.pause().stop().destroy();
        assertEquals(SimpleExoPlayer.STATE_IDLE, player.getPlaybackState());
    }

    @Test
    public void withoutAnAddressNoPlayerIsMade() {
        // The intent has no url extra at all.
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        assertNull(((SimpleExoPlayerView) activity.findViewById(R.id.player_view)).getPlayer());
    }
}

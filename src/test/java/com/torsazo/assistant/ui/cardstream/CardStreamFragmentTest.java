/*
 * Checks CardStreamFragment's two faces, the welcome layout and the stream layout, which the
 * StreamConfig build-done flag chooses between, along with its voice button and permission
 * handling. setUp starts a StandInServer, clears the flag and builds a bare FragmentActivity.
 * show() adds a new fragment to that activity's content view with commitNow, so the fragment's
 * view exists when show() returns. The first test instead builds MainActivity and finds the
 * fragment among its tabs.
 */
package com.torsazo.assistant.ui.cardstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torsazo.assistant.ui.main.voice.VoiceActivity;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import mms.StreamConfig;
import server.StandInServer;

/** The card stream tab: the welcome page until cards were shown once, then the cards. */
@RunWith(RobolectricTestRunner.class)
public class CardStreamFragmentTest {
    private StandInServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // Cleared before each test so the welcome page is the default; aBuiltStreamOpensOnTheCards
        // sets the flag to true before showing the fragment.
        StreamConfig.setBuildDone(false);
        activity = Robolectric.setupActivity(FragmentActivity.class);
    }

    @After
    public void tearDown() {
        // Butter Knife takes one click a frame: the frame ends before the next test.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        server.close();
    }

    private CardStreamFragment show() {
        CardStreamFragment fragment = new CardStreamFragment();
        // commitNow runs the transaction at once rather than on a later looper pass, so getView is
        // ready for the caller.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void welcomeLeadsToTheStreamAndTheVoiceButtonOpensTheVoiceScreen() {
        // the main screen opens on its home tab, the card stream
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CardStreamFragment fragment = (CardStreamFragment) main.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof CardStreamFragment).findFirst().get();
        View view = fragment.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_welcome).getVisibility());

        // Tapping explore hides the welcome layout and shows the stream layout in the same view.
        view.findViewById(R.id.explore).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.layout_welcome).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_stream).getVisibility());

        // Butter Knife takes one click a frame.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        view.findViewById(R.id.voice).performClick();
        Intent voice = shadowOf(main).getNextStartedActivity();
        // Intents with no component are skipped until the voice screen's intent comes up.
        while (voice.getComponent() == null) {
            // the permission request the tab made when it showed
            voice = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(VoiceActivity.class.getName(), voice.getComponent().getClassName());
        // The voice start must carry both x and y extras; their values are not checked.
        assertTrue(voice.hasExtra("x") && voice.hasExtra("y"));
    }

    @Test
    public void aBuiltStreamOpensOnTheCards() {
        StreamConfig.setBuildDone(true);
        View view = show().getView();
        assertEquals(View.GONE, view.findViewById(R.id.layout_welcome).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_stream).getVisibility());
    }

    @Test
    public void missingPermissionsAreAskedOnceAndADenialExplainsThem() {
        CardStreamFragment fragment = show();
        // Showing the fragment alone triggers a permission request whose list includes
        // READ_CALENDAR.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_CALENDAR));

        // Request code 1 with one denied location permission is fed back directly, and the
        // fragment answers the denial with a dialog that is showing.
        fragment.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

/*
 * Robolectric tests for the help screens that a failed pairing leads to. Each test starts a screen
 * through its static launcher on a bare opener activity. It then builds the real screen from the
 * captured Intent, so the screen sees the launcher's extras. For the two reset screens, a local
 * receiver listens for the finish action before the action button is clicked. The main looper is
 * then drained, and the test expects a Bluetooth settings Intent and exactly one finish broadcast.
 */
package com.torsazo.ticpod.ui.pair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.List;

import mms.R;

/** The help screens that a failed earbud pairing opens. */
@RunWith(RobolectricTestRunner.class)
public class PairingHelpScreensTest {

    /**
     * Runs the launcher and pops the first Intent it started from the opener. If the launcher
     * started nothing, the assert fails the test here, instead of a null Intent failing later
     * inside buildActivity.
     */
    private static Intent opened(Runnable launch, Activity opener) {
        launch.run();
        Intent intent = shadowOf(opener).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static List<String> finishBroadcasts(Context context) {
        List<String> received = new ArrayList<>();
        // The receiver is registered on the screen's own context before the click, so a finish
        // broadcast sent by the click is caught. The list stays empty until the main looper runs
        // the delivery.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("com.torsazo.ticpod.ACTION_FINISH"));
        return received;
    }

    @Test
    public void rePairScreenOpensBluetoothSettingsAndEndsThePairingFlow() {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = opened(() -> RePairTicpodActivity.launch(opener), opener);
        RePairTicpodActivity screen = Robolectric.buildActivity(RePairTicpodActivity.class, intent).setup().get();
        List<String> received = finishBroadcasts(screen);

        assertEquals(screen.getString(R.string.title_reset_solo), screen.getTitle().toString());
        screen.findViewById(R.id.action).performClick();
        // LocalBroadcastManager delivers through the main looper, so without this idle the
        // received list would still be empty at the count check.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("android.settings.BLUETOOTH_SETTINGS",
                shadowOf(screen).getNextStartedActivity().getAction());
        // The count must be exactly one, so a second finish broadcast from the same click fails
        // here just as a missing one does.
        assertEquals(1, received.size());
    }

    @Test
    public void resetSoloScreenOpensBluetoothSettingsAndEndsThePairingFlow() {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = opened(() -> ResetSoloActivity.launch(opener), opener);
        ResetSoloActivity screen = Robolectric.buildActivity(ResetSoloActivity.class, intent).setup().get();
        List<String> received = finishBroadcasts(screen);

        screen.findViewById(R.id.action).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("android.settings.BLUETOOTH_SETTINGS",
                shadowOf(screen).getNextStartedActivity().getAction());
        assertEquals(1, received.size());
    }

    @Test
    public void lookupScreenShowsWhereTheSerialNumberIs() {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = opened(() -> LookupDeviceSN.start(opener), opener);
        LookupDeviceSN screen = Robolectric.buildActivity(LookupDeviceSN.class, intent).setup().get();

        assertEquals(screen.getString(R.string.title_lookup), screen.getTitle().toString());
    }
}

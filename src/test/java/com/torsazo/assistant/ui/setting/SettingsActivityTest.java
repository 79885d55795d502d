/*
 * Checks SettingsActivity and HotwordSelectActivity with a fresh StandInServer and a session
 * signed in as u1/w1 for every test. One test seeds the server's user config hotword and checks
 * that it shows in display form and is stored through VoiceSettings. It also checks that the
 * spoken-answers switch inverts VoiceSettings.isTtsEnabled and that the hotword row opens the
 * picker. Another confirms clearing the voice history through the shared dialog and listens on
 * LocalBroadcastManager for the action the app sends. The last picks the second hotword and checks
 * what VoiceSettings keeps and the picker's result code.
 */
package com.torsazo.assistant.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torsazo.assistant.ShellTestSupport;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import mms.SessionInfo;
import mms.VoiceSettings;
import server.StandInServer;
import server.routes.SettingsRoutes;

/** The settings: the account's voice settings from the server, the switches and the hotword. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        SessionInfo.signIn("u1", "w1", "t1", "Nick", "", "");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theServersHotwordShowsAndTheSpokenAnswersSwitchFlips() {
        // The server's raw value "nihaowenwen" must appear as "Ni hao Wenwen" in the label and
        // stay unchanged in VoiceSettings.
        server.route(SettingsRoutes.class).userConfig.hotword = "nihaowenwen";
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView hotword = (TextView) activity.findViewById(R.id.hotword);
        Await.until(() -> "Ni hao Wenwen".equals(hotword.getText().toString()));
        assertEquals("nihaowenwen", VoiceSettings.getHotword());

        // The starting state is read rather than assumed, because VoiceSettings may hold either
        // value; one click must invert it.
        boolean spoken = VoiceSettings.isTtsEnabled();
        activity.findViewById(R.id.tts_switch).performClick();
        assertEquals(!spoken, VoiceSettings.isTtsEnabled());

        ShellTestSupport.click(activity.findViewById(R.id.layout_hotword));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotwordSelectActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void clearingTheVoiceHistoryEmptiesItAndTellsTheApp() {
        // The receiver is registered after the activity is built but before the click, so it
        // catches the broadcast that follows the confirmation; every intent on the clear action is
        // collected.
        List<Intent> heard = new ArrayList<>();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter("action.CLEAR_VOICE_QUERY"));

        ShellTestSupport.click(activity.findViewById(R.id.clear_query));
        // The clear runs only once the latest dialog is confirmed, so its shared_dialog_confirm
        // button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.shared_dialog_confirm).performClick();
        // The broadcast marks the end of the clear, so the toast and the server request are
        // checked only after it arrives.
        Await.until(() -> !heard.isEmpty());

        assertEquals(activity.getString(R.string.clear_voice_query_success),
                ShadowToast.getTextOfLatestToast());
        // A request to /voice/queries must be recorded on the server, which shows that the clear
        // reached it.
        assertFalse(server.requests("api.assistant.example", "/voice/queries").isEmpty());
    }

    @Test
    public void choosingAHotwordKeepsItAndAnswersOk() {
        HotwordSelectActivity activity = Robolectric.buildActivity(HotwordSelectActivity.class)
                .setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // The picker lists two hotwords; the one at position 1 is the one expected to be stored as
        // "nihaowenwen".
        Await.until(() -> list.getChildCount() == 2);

        list.getChildAt(1).performClick();
        // Choosing a hotword finishes the picker, so finishing is the signal to read
        // VoiceSettings, the result code and whether the hotword is turned on.
        Await.until(activity::isFinishing);

        assertEquals("nihaowenwen", VoiceSettings.getHotword());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(VoiceSettings.isHotwordEnabled());
    }
}

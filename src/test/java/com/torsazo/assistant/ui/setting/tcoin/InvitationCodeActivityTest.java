/*
 * Seeds the invitation route with a code, an invited count of 3, a rule text and its highlight,
 * and one valid code, then opens InvitationCodeActivity and waits until the count shows. One test
 * opens the share dialog and checks that it shows the server's code and rule. The others type a
 * code into the entry dialog cell by cell. A valid code is removed from validCodes and a dialog
 * with go_see replaces the entry. An unknown code keeps the entry open and shows the server's
 * message in tips_tv.
 */
package com.torsazo.assistant.ui.setting.tcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torsazo.assistant.proto.InvitationProto.InfoResult;
import com.torsazo.assistant.ui.setting.Await;
import com.torsazo.assistant.ui.widget.InputCodeView;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mms.SessionInfo;
import server.StandInServer;
import server.routes.SettingsRoutes;

/** The invitation code: how many the account invited, and entering another account's code. */
@RunWith(RobolectricTestRunner.class)
public class InvitationCodeActivityTest {
    private StandInServer server;
    private SettingsRoutes settings;
    private InvitationCodeActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        settings = server.route(SettingsRoutes.class);
        SessionInfo.signIn("u1", "w1", "t1", "Nick", "", "");
        settings.invitation = InfoResult.newBuilder().setInvitationCode("AB12CD")
                .setInvitedMembers(3).setInvitationRule("Invite friends to earn 10 coins")
                .setRuleHighLight("10 coins").build();
        // The only code the route accepts; the success test expects this list to be empty
        // afterwards.
        settings.validCodes.add("XY34ZW");
        activity = Robolectric.buildActivity(InvitationCodeActivity.class).setup().get();
        TextView people = (TextView) activity.findViewById(R.id.person_tv);
        // The count arriving shows the first load is done before any test taps a button.
        Await.until(() -> "3".equals(people.getText().toString()));
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Opens the entry dialog and puts one character into each EditText child of the InputCodeView,
     * so "XY34ZW" fills cells 0 to 5. A code longer than the number of cells makes getChildAt
     * return null. No submit button is tapped; the tests expect the dialog to act once the cells
     * are filled.
     */
    private Dialog enter(String code) {
        activity.findViewById(R.id.take_coin).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        InputCodeView cells = (InputCodeView) input.findViewById(R.id.code_input_view);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) cells.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        return input;
    }

    @Test
    public void shareShowsTheServersCode() {
        activity.findViewById(R.id.share_code).performClick();

        View content = ShadowDialog.getLatestDialog().findViewById(R.id.content_view);
        assertEquals("AB12CD", ((TextView) content.findViewById(R.id.code_tv)).getText().toString());
        assertEquals("Invite friends to earn 10 coins",
                ((TextView) content.findViewById(R.id.t_coin_tips)).getText().toString());
    }

    @Test
    public void aValidCodeCountsAndShowsTheSuccess() {
        // The screen's own tips show the route's rule text before anything is entered.
        assertEquals("Invite friends to earn 10 coins", ((TextView) activity
                .findViewById(R.id.invitation_tips)).getText().toString());
        Dialog input = enter("XY34ZW");

        // Success is detected when the latest dialog is no longer the entry dialog.
        Await.until(() -> ShadowDialog.getLatestDialog() != input);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.go_see));
        // The empty list shows the route used up the one valid code.
        assertTrue(settings.validCodes.isEmpty());
    }

    @Test
    public void anUnknownCodeKeepsTheEntryOpenWithTheServersMessage() {
        Dialog input = enter("ZZZZZZ");
        TextView tips = (TextView) input.findViewById(R.id.tips_tv);

        // The server's answer comes later, so the tips view must become visible before its text is
        // read.
        Await.until(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals("unknown code ZZZZZZ", tips.getText().toString());
        assertTrue(input.isShowing());
    }
}

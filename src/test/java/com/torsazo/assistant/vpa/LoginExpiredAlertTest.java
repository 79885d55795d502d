/*
 * Follows LoginExpiredAlert through a sign-in round trip by hand. The alert's done button records
 * a request for AccountHomeActivity, and each account screen is built from that same recorded
 * intent. The result is then handed back with receiveResult, because activities built separately
 * do not pass results to each other. The sign-in state lives in SessionInfo, so building the
 * account screen before and after signIn decides which result it sets.
 */
package com.torsazo.assistant.vpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.torsazo.assistant.ShellTestSupport;
import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.baiding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import mms.SessionInfo;

@RunWith(RobolectricTestRunner.class)
public class LoginExpiredAlertTest {

    @Test
    public void doneOpensTheSignInAndASignedInAccountClosesTheAlert() {
        // The alert shows its message extra as its text, unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginExpiredAlert.class)
                .putExtra("message", "Signed in elsewhere");
        LoginExpiredAlert alert = Robolectric.buildActivity(LoginExpiredAlert.class, intent)
                .setup().get();
        assertEquals("Signed in elsewhere",
                ((TextView) alert.findViewById(R.id.message)).getText().toString());

        ShellTestSupport.click(alert.findViewById(R.id.done));
        // The alert starts the sign-in screen for a result and stays open, waiting for that
        // result.
        ShadowActivity.IntentForResult signIn = shadowOf(alert).getNextStartedActivityForResult();
        assertEquals(AccountHomeActivity.class.getName(), signIn.intent.getComponent().getClassName());
        assertEquals("key_login", signIn.intent.getStringExtra("key_type"));
        assertFalse(alert.isFinishing());

        // the sign-in screen answers: signed in only with an account kept
        AccountHomeActivity noAccount = Robolectric.buildActivity(AccountHomeActivity.class,
                signIn.intent).setup().get();
        // With no session, the account screen leaves its result as cancelled and stays open.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noAccount).getResultCode());
        assertFalse(noAccount.isFinishing());

        // Once signed in, the same intent makes the account screen set RESULT_OK and finish during
        // setup.
        SessionInfo.signIn("u1", "w1", "token", "Ann", null, null);
        AccountHomeActivity signedIn = Robolectric.buildActivity(AccountHomeActivity.class,
                signIn.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(signedIn).getResultCode());
        assertTrue(signedIn.isFinishing());

        // Only after RESULT_OK is delivered does the alert finish.
        shadowOf(alert).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        assertTrue(alert.isFinishing());
    }
}

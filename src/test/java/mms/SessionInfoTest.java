/*
 * Checks SessionInfo.signIn and logout, with AccountSession reading the same account: signIn takes
 * user id, wwid and token first and phone last. The listener registered on the session's
 * preferences proves a sign-in writes them, since it hears the "key_phone" key change.
 */
package mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionInfoTest {
    @Test
    public void signInKeepsTheAccountUnderEveryNameAndLogoutClearsIt() {
        List<String> changed = new ArrayList<>();
        // Records every preference key that changes while it is registered.
        SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, key) -> changed.add(key);
        SessionInfo.registerListener(listener);

        SessionInfo.signIn("u1", "w1", "t1", "Ann", "http://img/1", "138");

        assertTrue(SessionInfo.isSignedIn());
        assertEquals("t1", AccountSession.getToken());
        assertEquals("t1", SessionInfo.getSessionId());
        assertEquals("w1", AccountSession.getWwid());
        assertEquals("u1", SessionInfo.getUserId());
        assertEquals("138", SessionInfo.getPhone());
        assertEquals("w1", SessionInfo.getCurrent().wwid);
        assertTrue(changed.contains("key_phone"));

        SessionInfo.logout();

        // Logout leaves empty strings, not null, for the cleared fields.
        assertFalse(SessionInfo.isSignedIn());
        assertEquals("", AccountSession.getWwid());
        assertEquals("", SessionInfo.getHeadUrl());
        // Unregistered so the listener doesn't outlive the test.
        SessionInfo.unregisterListener(listener);
    }
}

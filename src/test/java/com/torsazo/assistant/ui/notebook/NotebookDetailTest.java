/*
 * Tests NotebookDetailActivity's save action against StandInServer with a signed-in session. typed
 * builds the screen, fills the note field and selects the R.id.action item directly, with no
 * inflated menu. Saving finishes the screen only after work off the main thread, so each test
 * waits with awaitTicking. The second test makes the sync fail by pointing the API host at a
 * closed port, and tearDown clears that system property so that later tests reach the server
 * again.
 */
package com.torsazo.assistant.ui.notebook;

import static com.torsazo.assistant.ShellTestSupport.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;


import mms.SessionInfo;
import server.StandInServer;

/** A note: typed, saved through the sync, or kept on the phone when the sync fails. */
@RunWith(RobolectricTestRunner.class)
public class NotebookDetailTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        SessionInfo.signIn("u1", "w1", "token", "nick", null, null);
    }

    @After
    public void tearDown() {
        // Butter Knife takes one click a frame: the frame ends before the next test.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        if (server != null) {
            server.close();
        }
        SessionInfo.logout();
        // The key is "server." plus the host of ApiClient.ADDRESS, the same key the offline test
        // sets. Leaving it set would send every later request to the closed port.
        System.clearProperty("server." + okhttp3.HttpUrl.get(mms.ApiClient.ADDRESS).host());
    }

    private NotebookDetailActivity typed(String text) {
        NotebookDetailActivity note = Robolectric.buildActivity(NotebookDetailActivity.class).setup().get();
        ((EditText) note.findViewById(R.id.note)).setText(text);
        // A RoboMenuItem with the action's id runs the save handler without a toolbar menu being
        // inflated.
        note.onOptionsItemSelected(new RoboMenuItem(R.id.action));
        return note;
    }

    @Test
    public void aTypedNoteIsSyncedAndTheScreenCloses() throws Exception {
        NotebookDetailActivity note = typed("Buy milk");
        awaitTicking(note::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(note).getResultCode());
        // Reads the first "/notes/sync" request; get() throws NoSuchElementException if none was
        // sent. Its body must carry the typed text as "asr" and a "sync_opt" of 2.
        String sent = server.requests().stream().filter(r -> r.path.equals("/notes/sync"))
                .findFirst().get().text();
        assertTrue(sent.contains("\"asr\":\"Buy milk\""));
        assertTrue(sent.contains("\"sync_opt\":2"));
    }

    @Test
    public void withoutTheServerTheNoteIsKeptOnThePhone() throws Exception {
        server.close();
        // Nulling the field keeps tearDown from closing the server a second time.
        server = null;
        // The API server's setting points at a closed port on this machine.
        System.setProperty("server." + okhttp3.HttpUrl.get(mms.ApiClient.ADDRESS).host(), "http://127.0.0.1:9/");
        NotebookDetailActivity note = typed("Call mum");
        awaitTicking(note::isFinishing);
        // The note must be stored in the "notes" shared preferences. Only the first stored value
        // is read, so this expects the note to be the only entry.
        String kept = RuntimeEnvironment.getApplication().getSharedPreferences("notes", 0).getAll()
                .values().iterator().next().toString();
        assertTrue(kept.contains("Call mum"));
    }
}

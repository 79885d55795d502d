/*
 * Drives PublishActivity against a StandInServer with community routes, checking that a sent post
 * reaches the server and that unsent text survives as a draft. Each test starts its own server and
 * signs in user w1 before building any activity, and closes the server afterwards. Sending
 * completes in the background, so the tests poll with await until the server's posts list fills.
 * Drafts are written by saveDraft and read back when a new PublishActivity is created.
 */
package com.torsazo.assistant.community.publish;

import static com.torsazo.assistant.community.CommunityServerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import mms.PublishPrefs;
import mms.SessionInfo;
import mms.StreamCardData;
import mms.TemplateUtils;
import server.StandInServer;
import server.routes.CommunityRoutes;

/** Writing a post: sent, it reaches the community server; left unsent, it stays as a draft. */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {
    private StandInServer server;
    private CommunityRoutes community;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        // The routes object keeps every post it receives in its posts list, which the tests read.
        community = server.route(CommunityRoutes.class);
        // The sign-in comes before any editor is built; the sent post is expected to carry this
        // session's wwid, "w1".
        SessionInfo.signIn("u1", "w1", "token", "Ann", "", "");
    }

    @After
    public void stop() {
        // A fresh server per test keeps posts recorded by one test out of the next.
        server.close();
    }

    @Test
    public void sentPostReachesTheServerAndTheEditorCloses() throws Exception {
        PublishActivity activity = Robolectric.buildActivity(PublishActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.post_title)).setText("Sunday");
        ((EditText) activity.findViewById(R.id.et_content)).setText("A walk by the river");
        // Send is clicked with both the title and the content filled.
        activity.findViewById(R.id.btn_send).performClick();

        // The editor is already finishing right after the click, before the server has the post;
        // only after this is the upload awaited.
        assertTrue(activity.isFinishing());
        await(() -> community.posts.size() == 1);
        StreamCardData post = community.posts.get(0);
        assertEquals("Sunday", post.title);
        // The server receives content in a structured form; TemplateUtils.getText takes the plain
        // words back out.
        assertEquals("A walk by the river", TemplateUtils.getText(post.content));
        assertEquals("w1", post.wwid);
    }

    @Test
    public void textLeftUnsentIsKeptAsADraftAndComesBack() {
        PublishActivity first = Robolectric.buildActivity(PublishActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.et_content)).setText("Half written");
        // saveDraft is called directly instead of leaving the screen.
        first.saveDraft();

        // A second editor built afresh fills its content field from the stored draft as it is
        // created.
        PublishActivity again = Robolectric.buildActivity(PublishActivity.class).setup().get();
        assertEquals("Half written", ((EditText) again.findViewById(R.id.et_content)).getText().toString());
        // The stored draft, as PublishPrefs returns it, is a string that contains the typed text.
        assertTrue(PublishPrefs.getDraft().contains("Half written"));
    }

    @Test
    public void aPlaceChosenForADraftIsSentWithIt() throws Exception {
        PublishActivity first = Robolectric.buildActivity(PublishActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.et_content)).setText("Half written");
        // Clicking the location row starts a picker for a result.
        first.findViewById(R.id.location_ll).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(first).getNextStartedActivityForResult();
        // The picker answers RESULT_OK with the place under the "params" extra.
        shadowOf(first).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("params", "West Lake"));
        first.saveDraft();

        // opened again a while later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The new editor takes its text and place from the draft and sends them without any field
        // being filled again.
        PublishActivity again = Robolectric.buildActivity(PublishActivity.class).setup().get();
        again.findViewById(R.id.btn_send).performClick();
        await(() -> community.posts.size() == 1);
        // The place chosen before the draft was saved arrives on the server as the post's
        // location.
        assertEquals("West Lake", community.posts.get(0).location);
    }
}

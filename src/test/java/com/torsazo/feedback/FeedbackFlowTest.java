/*
 * Runs the feedback flow end to end under Robolectric: a topic list is opened with a wwid, type,
 * query and time, it shows the items the server offers for that type, a click on one opens the
 * form, and submitting the form posts one JSON body to the feedback route. A StandInServer is
 * started before each test, seeded with one "vpa" category of two items, and closed after it, so
 * every request the test reads was made by this test.
 */
package com.torsazo.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.torsazo.assistant.ShellTestSupport;
import com.torsazo.baiding.R;
import com.torsazo.feedback.bean.FeedBackBean;
import com.torsazo.feedback.ui.type.FeedSubListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.StandInServer;
import server.routes.ShellRoutes;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFlowTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // Its type matches the type extra the list is opened with below, and its two items are the
        // two entries the list is expected to show.
        FeedBackBean.Category vpa = new FeedBackBean.Category();
        vpa.type = "vpa";
        vpa.items = Arrays.asList("Did not understand me", "Wrong answer");
        server.route(ShellRoutes.class).feedbackTopics.add(vpa);
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void aTopicOfTheKindOpensTheFormWhichSendsTheFeedbackWithTheOpenersExtras()
            throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FeedSubListActivity.class)
                .putExtra("wwid", "wwid-1").putExtra("type", "vpa").putExtra("query", "hello")
                .putExtra("query_time", 42L);
        FeedSubListActivity topics = Robolectric.buildActivity(FeedSubListActivity.class, open)
                .setup().get();
        ListView list = (ListView) topics.findViewById(R.id.list);
        // The count is polled rather than read at once, because it reaches 2 only after the topics
        // from the server arrive in the adapter.
        ShellTestSupport.await(() -> list.getAdapter().getCount() == 2);

        // Position and id 1 select the second item, so the form should receive "Wrong answer" as
        // its sub_type.
        list.performItemClick(null, 1, 1);
        Intent form = shadowOf(topics).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("Wrong answer", form.getStringExtra("sub_type"));

        // The form is built from the intent the list started, so the wwid, type and query_time put
        // on the opening intent are expected back unchanged in the posted body.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, form)
                .setup().get();
        // This first click comes while the content field is still empty.
        feedback.findViewById(R.id.assistantshell_submit).performClick();
        // nothing is sent without a text
        assertEquals(0, server.requests("api.assistant.example", "/feedback/submit").size());

        ((EditText) feedback.findViewById(R.id.content)).setText("It played music instead");
        feedback.findViewById(R.id.assistantshell_submit).performClick();
        // Waiting for the form to finish also waits for its request, so the server's log is read
        // only after the request is recorded.
        ShellTestSupport.await(feedback::isFinishing);

        // Index 0 is this submission, because the empty click before it sent nothing.
        JsonObject sent = server.requests("api.assistant.example", "/feedback/submit").get(0)
                .json(JsonObject.class);
        assertEquals("wwid-1", sent.get("wwid").getAsString());
        assertEquals("vpa", sent.get("type").getAsString());
        assertEquals("Wrong answer", sent.get("sub_type").getAsString());
        // query_time goes out as a number, so the 42L put on the opening intent comes back as the
        // long 42.
        assertEquals(42L, sent.get("query_time").getAsLong());
        assertEquals("It played music instead", sent.get("content").getAsString());
        assertTrue(feedback.isFinishing());
    }
}

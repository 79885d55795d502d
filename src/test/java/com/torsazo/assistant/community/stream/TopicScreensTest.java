/*
 * Shows TopicFragment in a bare AppCompatActivity against a StandInServer holding two topics and
 * two posts, one of them tagged with a topic. Clicking a topic row starts TopicStreamActivity,
 * which the test builds from the recorded intent to check its description and its posts. The final
 * assertion reads the server's request log to confirm the posts were asked for by topic id. layOut
 * is public and static so other tests can reuse the same exact 1080 by 4000 layout.
 */
package com.torsazo.assistant.community.stream;

import static com.torsazo.assistant.community.CommunityServerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import mms.SessionInfo;
import mms.StreamCardData;
import mms.Topic;
import server.StandInServer;
import server.routes.CommunityRoutes;

/** The topics page of the community tab and a topic's own page with its posts. */
@RunWith(RobolectricTestRunner.class)
public class TopicScreensTest {
    private StandInServer server;
    private CommunityRoutes community;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        community = server.route(CommunityRoutes.class);
        SessionInfo.signIn("u1", "w1", "token", "Ann", "", "");
    }

    @After
    public void stop() {
        server.close();
    }

    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    @Test
    public void topicsListOpensATopicsPageShowingItsPosts() throws Exception {
        // addTopic returns the stored Topic, whose id the posts request is later checked against.
        Topic cats = community.addTopic("Cats", "All about cats");
        community.addTopic("Dogs", "All about dogs");
        StreamCardData post = community.addPost("w2", "Tom", "my cat");
        // Only "Tom" is tagged with Cats; "Rex" has no topic, so the Cats page should list one
        // post.
        post.topics = Collections.singletonList(cats);
        community.addPost("w2", "Rex", "my dog");

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(host);
        frame.setId(View.generateViewId());
        host.setContentView(frame);
        TopicFragment fragment = new TopicFragment();
        // commitNow attaches the fragment at once, so its list can be looked up on the next line.
        host.getSupportFragmentManager().beginTransaction().add(frame.getId(), fragment).commitNow();
        RecyclerView topics = (RecyclerView) fragment.getView().findViewById(R.id.list);
        // The topics arrive in the background, so the count of 2 is polled.
        await(() -> topics.getAdapter().getItemCount() == 2);
        layOut(topics);
        // The first row is Cats, added first; clicking it starts the topic's page.
        topics.getChildAt(0).performClick();

        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(TopicStreamActivity.class.getName(), opened.getComponent().getClassName());
        TopicStreamActivity page = Robolectric.buildActivity(TopicStreamActivity.class, opened).setup().get();
        // The topic page shows the topic's description, given to addTopic as its second argument.
        assertEquals("All about cats", ((TextView) page.findViewById(R.id.message)).getText().toString());
        await(() -> {
            RecyclerView posts = (RecyclerView) page.findViewById(R.id.list);
            return posts != null && posts.getAdapter() != null && posts.getAdapter().getItemCount() == 1;
        });
        // The first posts request carries the topic's id in its "forum" query, matching the single
        // post the page shows.
        assertTrue(server.requests("api.assistant.example", "/community/posts").get(0).query.get("forum")
                .equals(String.valueOf(cats.id)));
    }
}

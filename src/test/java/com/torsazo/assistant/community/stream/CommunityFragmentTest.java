/*
 * Shows CommunityFragment inside a bare AppCompatActivity, as the home screen holds it, against a
 * StandInServer seeded with users, posts and messages. Each test starts its own server, adds user
 * w2 "Bob", signs in as w1 and closes the server afterwards. show attaches the fragment
 * synchronously, and clickOpens reads back the screen a click started, so a test can build that
 * screen from the captured intent. Loading runs in the background, so every check on server data
 * polls with await first.
 */
package com.torsazo.assistant.community.stream;

import static com.torsazo.assistant.community.CommunityServerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torsazo.assistant.ShellTestSupport;
import com.torsazo.assistant.community.data.MessageBean;
import com.torsazo.assistant.community.message.MessageListActivity;
import com.torsazo.assistant.community.message.UserMomentActivity;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mms.SessionInfo;
import server.StandInServer;
import server.routes.CommunityRoutes;

/** The community tab as the home screen shows it: the recommended stream of the server's posts. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest {
    private StandInServer server;
    private CommunityRoutes community;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        // Users, posts and messages added through this object are what the server answers with.
        community = server.route(CommunityRoutes.class);
        community.addUser("w2", "Bob");
        // Signing in as w1 makes w1 the current user whose messages and moments the buttons open.
        SessionInfo.signIn("u1", "w1", "token", "Ann", "", "");
    }

    @After
    public void stop() {
        server.close();
    }

    /** The tab in an activity of its own, as the home screen holds it. */
    private static CommunityFragment show() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout host = new FrameLayout(activity);
        // A fragment can only be added to a container that has an id, and a view built in code has
        // none until one is set.
        host.setId(View.generateViewId());
        activity.setContentView(host);
        CommunityFragment fragment = new CommunityFragment();
        // commitNow attaches the fragment before returning, so its view exists for the test's next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(host.getId(), fragment).commitNow();
        return fragment;
    }

    /** Clicks the tab's view and answers the screen it starts. */
    private static Intent clickOpens(CommunityFragment fragment, int id) {
        ShellTestSupport.click(fragment.getView().findViewById(id));
        // Robolectric keeps started intents instead of starting them; this is null if the click
        // started nothing.
        return shadowOf(fragment.getActivity()).getNextStartedActivity();
    }

    @Test
    public void theMessageButtonListsTheCommentsOnTheUsersPosts() throws Exception {
        // Two messages for w1, so the list is expected to reach exactly 2 rows.
        for (String text : new String[] {"Nice", "Where is this?"}) {
            MessageBean message = new MessageBean();
            message.wwid = "w1";
            // Type 2 is the message type these comment messages are given.
            message.type = 2;
            message.from_wwid = "w2";
            message.comment_content = text;
            community.messages.add(message);
        }
        Intent intent = clickOpens(show(), R.id.message);
        // The message screen is built from the exact intent the button started, extras included.
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class, intent)
                .setup().get();
        assertEquals("Messages",
                ((TextView) messages.findViewById(R.id.title_tv)).getText().toString());
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.recycler_view);
        // The rows arrive after the messages load, so the count is polled rather than read at
        // once.
        await(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void theAvatarOpensTheUsersOwnMoments() throws Exception {
        // The signed-in user w1 needs a profile on the server for its name to load.
        community.addUser("w1", "Ann");
        Intent intent = clickOpens(show(), R.id.icon);
        UserMomentActivity moments = Robolectric.buildActivity(UserMomentActivity.class, intent)
                .setup().get();
        TextView name = (TextView) moments.findViewById(R.id.name);
        // The name fills in only after the profile loads.
        await(() -> "Ann".equals(name.getText().toString()));
        // On the user's own moments the follow button is hidden.
        assertEquals(View.GONE, moments.findViewById(R.id.btn_follow).getVisibility());
    }

    @Test
    public void showsTheServersPostsNewestFirst() throws Exception {
        community.addPost("w2", "First", "hello");
        // "Second" is added after "First", so it is the newer post and belongs in row 0.
        community.addPost("w2", "Second", "again");
        CommunityFragment fragment = show();

        ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.pager);
        // The pager holds two pages.
        assertEquals(2, pager.getAdapter().getCount());
        await(() -> {
            RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.list);
            // Each part can still be missing while the page is being built, so all are checked
            // before the count.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
        });
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.list);
        // An exact 1080 by 4000 layout creates the rows so child 0 can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals("Second", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(R.id.nick_name)).getText().toString());
        // Row 0 shows the newer post's title, its author's name from the user added in setup, and
        // its text.
        assertEquals("again", ((TextView) list.getChildAt(0).findViewById(R.id.post_content)).getText().toString());
        // the selection and newest pages both load, in either order
        assertTrue(server.requests("api.assistant.example", "/community/posts").stream()
                .anyMatch(request -> "selection".equals(request.query.get("source"))));
    }
}

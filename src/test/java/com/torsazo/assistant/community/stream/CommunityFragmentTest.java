package com.torsazo.assistant.community.stream;

import static com.torsazo.assistant.community.CommunityServerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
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
        community = server.route(CommunityRoutes.class);
        community.addUser("w2", "Bob");
        SessionInfo.signIn("u1", "w1", "token", "Ann", "", "");
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void showsTheServersPostsNewestFirst() throws Exception {
        community.addPost("w2", "First", "hello");
        community.addPost("w2", "Second", "again");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout host = new FrameLayout(activity);
        host.setId(View.generateViewId());
        activity.setContentView(host);
        CommunityFragment fragment = new CommunityFragment();
        activity.getSupportFragmentManager().beginTransaction().add(host.getId(), fragment).commitNow();

        ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        await(() -> {
            RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
        });
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals("Second", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(R.id.nick_name)).getText().toString());
        assertEquals("again", ((TextView) list.getChildAt(0).findViewById(R.id.post_content)).getText().toString());
        assertTrue(server.requests("api.assistant.example", "/community/posts").get(0).query.get("source").equals("selection"));
    }
}

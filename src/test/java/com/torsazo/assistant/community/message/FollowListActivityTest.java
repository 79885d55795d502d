/*
 * Opens the follow list as the settings page does, with w1 following w2 and w3 on the server. It
 * checks that a row shows the right name and that the row's button starts in style 1. A click must
 * switch the button to 0 and remove the follow on the server.
 */
package com.torsazo.assistant.community.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torsazo.assistant.community.message.presenter.view.FollowActionButton;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import mms.SessionInfo;
import server.StandInServer;
import server.routes.CommunityRoutes;

import static com.torsazo.assistant.community.CommunityServerTest.await;

@RunWith(RobolectricTestRunner.class)
public class FollowListActivityTest {
    private StandInServer server;
    private CommunityRoutes community;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        community = server.route(CommunityRoutes.class);
        community.addUser("w2", "Bob");
        community.addUser("w3", "Cleo");
        // Follows are keyed by the follower's wwid and hold a set of followed wwids. Set order is
        // not fixed, so the test reads the row's wwid from the button tag instead of assuming
        // which user comes first.
        community.follows.put("w1", new HashSet<>(Arrays.asList("w2", "w3")));
        SessionInfo.signIn("u1", "w1", "token", "Ann", "", "");
    }

    @After
    public void stop() {
        server.close();
    }

    /** Opened as the settings' page opens it: the user's follows, each unfollowed by its button. */
    @Test
    public void listsTheFollowedUsersAndUnfollowsOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowListActivity.class)
                .putExtra("name", R.string.community_tab_topic).putExtra("params", 0);
        FollowListActivity activity = Robolectric.buildActivity(FollowListActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // Waits for both rows to be loaded. The measure and layout are needed because the
        // RecyclerView creates child views only when it is laid out.
        await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);

        TextView name = (TextView) list.getChildAt(0).findViewById(R.id.tv_name);
        FollowActionButton button = (FollowActionButton) list.getChildAt(0).findViewById(R.id.btn_action);
        String wwid = (String) button.getTag();
        // The expected name is picked by the tag: Bob for w2, Cleo otherwise.
        assertTrue(name.getText().toString().equals(wwid.equals("w2") ? "Bob" : "Cleo"));
        assertEquals(1, button.getButtonStyle());

        button.performClick();
        await(() -> button.getButtonStyle() == 0);
        assertFalse(community.follows.get("w1").contains(wwid));
        // Only the other followed user is left in w1's set.
        assertEquals(1, community.follows.get("w1").size());
    }
}

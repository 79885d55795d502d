/*
 * Opens UserMomentActivity through its static start from a plain opener activity. The screen is
 * then built from the intent the opener recorded. The server holds Bob (w2) with followedNum 3 and
 * postNum 1. The tests cover Bob's profile, posts and a follow; a follow before any profile is
 * known; the signed-in user's own wwid; and an empty id.
 */
package com.torsazo.assistant.community.message;

import static com.torsazo.assistant.community.CommunityServerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.community.data.UserBean;
import com.torsazo.assistant.ui.setting.NavigationActivity;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import mms.SessionInfo;
import server.StandInServer;
import server.routes.CommunityRoutes;

/** A user's moments, opened from a user card: the profile, the user's posts and following them. */
@RunWith(RobolectricTestRunner.class)
public class UserMomentActivityTest {
    private StandInServer server;
    private CommunityRoutes community;
    /**
     * Robolectric records the intents this opener starts instead of launching them, and
     * getNextStartedActivity hands them back for building the screen.
     */
    private Activity opener;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        community = server.route(CommunityRoutes.class);
        UserBean bob = community.addUser("w2", "Bob");
        // The 3 set here is the text the tv_follower view must show.
        bob.followedNum = 3;
        bob.postNum = 1;
        SessionInfo.signIn("u1", "w1", "token", "Ann", "", "");
        opener = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void showsTheUsersProfileAndPostsAndFollowsThem() throws Exception {
        community.addPost("w2", "Trip", "Nice view");
        UserMomentActivity.start(opener, "w2");
        UserMomentActivity activity = Robolectric.buildActivity(UserMomentActivity.class,
                Shadows.shadowOf(opener).getNextStartedActivity()).setup().get();

        await(() -> "Bob".equals(((TextView) activity.findViewById(R.id.name)).getText().toString()));
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_follower)).getText().toString());
        // The media controller's RecyclerView and adapter may not exist yet at first, hence the
        // null checks before counting items.
        await(() -> {
            RecyclerView list = activity.mediaController.getRecyclerView();
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        });
        RecyclerView list = activity.mediaController.getRecyclerView();
        // Exact 1080x3000 specs make the list lay out its single row, so getChildAt(0) is not
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        assertEquals("Trip", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        activity.findViewById(R.id.btn_follow).performClick();
        // The click creates w1's follow set on the server, so the await checks for the key before
        // reading the set.
        await(() -> community.follows.containsKey("w1") && community.follows.get("w1").contains("w2"));
    }

    @Test
    public void followBeforeTheProfileIsKnownDoesNothing() {
        // No user w9 exists on the server, so no profile can arrive before the click.
        UserMomentActivity.start(opener, "w9");
        UserMomentActivity activity = Robolectric.buildActivity(UserMomentActivity.class,
                Shadows.shadowOf(opener).getNextStartedActivity()).setup().get();

        activity.findViewById(R.id.btn_follow).performClick();
        // A single idle runs whatever the click posted to the main thread. No follow set for w1
        // may appear.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!community.follows.containsKey("w1"));
    }

    @Test
    public void ownMomentsOpenTheAccountPage() {
        UserMomentActivity.start(opener, "w1");
        Intent started = Shadows.shadowOf(opener).getNextStartedActivity();
        // start itself compares the id with the signed-in wwid w1 and starts NavigationActivity
        // instead of the moments screen.
        assertEquals(NavigationActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void noUserClosesTheScreen() {
        UserMomentActivity.start(opener, "");
        // a screen finished in onCreate gets no onStart or onResume
        UserMomentActivity activity = Robolectric.buildActivity(UserMomentActivity.class,
                Shadows.shadowOf(opener).getNextStartedActivity()).create().get();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Drives NavigationActivity under Robolectric against a StandInServer that is started before each
 * test and closed after it, so route values set in one test never reach the next. The signed-in
 * test seeds the SettingsRoutes coin and check-in values and a CommunityRoutes user before the
 * activity is built, so they are in place for whatever the page asks of the server. It then reads
 * the labels and the activities the rows start. The signed-out test builds the page with no
 * sign-in and checks that the account rows lead to AccountHomeActivity while the settings row
 * still opens settings.
 */
package com.torsazo.assistant.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ShellTestSupport;
import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.assistant.community.data.UserBean;
import com.torsazo.assistant.community.message.FollowListActivity;
import com.torsazo.assistant.ui.setting.task.DailyTaskActivity;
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
import server.routes.SettingsRoutes;

/** The "me" page: the account's coins, check-ins and follows, and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {
    private StandInServer server;
    /**
     * Kept from setUp so a test can change the settings route's values before it builds the
     * activity.
     */
    private SettingsRoutes settings;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        settings = server.route(SettingsRoutes.class);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Returns the view's current text as a String; the cast throws ClassCastException if the id
     * names a view that is not a TextView.
     */
    private static String text(NavigationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theAccountsCoinsAndFollowsShowAndItsPagesOpen() {
        // The second argument "w1" is the same value the CommunityRoutes user is added under
        // below, so the follow and post counts belong to this session.
        SessionInfo.signIn("u1", "w1", "t1", "Nick", "", "");
        settings.tcoin.totalTBs = 88;
        settings.tcoin.continuousSignInDays = 3;
        UserBean user = server.route(CommunityRoutes.class).addUser("w1", "Nick");
        user.followingNum = 4;
        user.followedNum = 7;
        user.postNum = 2;
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();

        // The two awaited labels are fed by different routes, coins by SettingsRoutes and
        // followers by CommunityRoutes, so the test waits for both before reading the rest: 88
        // shows as "88 T-coins" and followedNum 7 as the follower count.
        Await.until(() -> "88 T-coins".equals(text(activity, R.id.tips))
                && "7".equals(text(activity, R.id.tv_follower)));
        assertEquals("Nick", text(activity, R.id.name));
        // continuousSignInDays 3 reads "Checked in 3 days in a row"; followingNum 4 and postNum 2
        // fill the follow and post counts.
        assertEquals("Checked in 3 days in a row", text(activity, R.id.sign_tv));
        assertEquals("4", text(activity, R.id.tv_follow));
        assertEquals("2", text(activity, R.id.tv_post));

        // getNextStartedActivity takes the oldest started intent off the queue, so each click is
        // checked right after it happens.
        ShellTestSupport.click(activity.findViewById(R.id.task_rl));
        assertEquals(DailyTaskActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ShellTestSupport.click(activity.findViewById(R.id.view_follower));
        Intent follows = shadowOf(activity).getNextStartedActivity();
        assertEquals(FollowListActivity.class.getName(), follows.getComponent().getClassName());
        // The default of -1 makes a missing "params" extra fail the check; the follower row must
        // send 1.
        assertEquals(1, follows.getIntExtra("params", -1));
    }

    @Test
    public void signedOutThePageAsksForALoginBeforeTheAccountsPages() {
        // This test never signs in, so the name label shows the login_right_now string and the
        // follow medal view is GONE.
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        assertEquals(activity.getString(R.string.login_right_now), text(activity, R.id.name));
        assertEquals(View.GONE, activity.findViewById(R.id.view_follow_medal).getVisibility());

        ShellTestSupport.click(activity.findViewById(R.id.task_rl));
        assertEquals(AccountHomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ShellTestSupport.click(activity.findViewById(R.id.layout_settings));
        // Only the end of the class name is compared, so the check passes whatever package
        // SettingsActivity is in.
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName()
                .endsWith("SettingsActivity"));
    }
}

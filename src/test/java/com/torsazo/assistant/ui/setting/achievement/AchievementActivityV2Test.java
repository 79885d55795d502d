/*
 * Checks the achievement wall, AchievementActivityV2, opened through its startForCurrentUser
 * helper for the signed-in u1 session. The ContentRoutes answer carries a total of 5 and one
 * group, "Chat", with two achievements. Each outer list item holds an inner sub_list, so laidOut
 * is applied first to the outer list and then to the inner one to reach an achievement view. The
 * test checks the total, the name, a progress of 75 and the detail dialog, then that the item at
 * position 1 opens BrowserActivity as the guide. A wall built without the helper's intent finishes
 * at once.
 */
package com.torsazo.assistant.ui.setting.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torsazo.assistant.proto.AchievementProto.Achievement;
import com.torsazo.assistant.proto.AchievementProto.AchievementGroup;
import com.torsazo.assistant.proto.AchievementProto.AchievementListResponse;
import com.torsazo.assistant.ui.setting.Await;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mms.SessionInfo;
import server.StandInServer;
import server.routes.ContentRoutes;

/** The achievement wall: groups of achievements with their progress, a tap's detail, the guide. */
@RunWith(RobolectricTestRunner.class)
public class AchievementActivityV2Test {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        SessionInfo.signIn("u1", "w1", "t1", "Nick", "", "");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * RecyclerView creates item views only during layout, so the list is measured and laid out
     * into a 1000 by 3000 box before the holder is asked for. findViewHolderForAdapterPosition
     * returns null for a position that is not laid out, which makes this throw
     * NullPointerException.
     */
    private static View laidOut(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theUsersGroupsShowTheirProgressAndATapShowsTheDetail() {
        // setNumber(5) is the total the header shows; Talker has currentNum 3 and nextNum 4, while
        // Quiet sets neither.
        server.route(ContentRoutes.class).achievements = AchievementListResponse.newBuilder()
                .setNumber(5).addGroup(AchievementGroup.newBuilder().setGroupName("Chat")
                        .addAchievements(Achievement.newBuilder().setId(9).setAchievementName("Talker")
                                .setCurrentNum(3).setNextNum(4))
                        .addAchievements(Achievement.newBuilder().setId(10).setAchievementName("Quiet")))
                .build();
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        // The wall is built from the intent the helper starts, so it receives whatever extras the
        // helper sets.
        AchievementActivityV2.startForCurrentUser(opener);
        Intent start = shadowOf(opener).getNextStartedActivity();
        AchievementActivityV2 activity = Robolectric.buildActivity(AchievementActivityV2.class, start)
                .setup().get();
        TextView honors = (TextView) activity.findViewById(R.id.hornor_nums);
        // The honor count comes from the server's answer and is awaited; "Nick" is the name signed
        // in by setUp.
        Await.until(() -> "5".equals(honors.getText().toString()));
        assertEquals("Nick", ((TextView) activity.findViewById(R.id.name_tv)).getText().toString());

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.main_list);
        View group = laidOut(list, 0);
        assertEquals("Chat", ((TextView) group.findViewById(R.id.honor_category)).getText().toString());
        View talker = laidOut((RecyclerView) group.findViewById(R.id.sub_list), 0);
        assertEquals("Talker", ((TextView) talker.findViewById(com.torsazo.log.R.id.title)).getText()
                .toString());
        // 3 of the 4 needed for the next level gives 3 / 4 = 75 percent on the progress bar.
        assertEquals(75, ((ProgressBar) talker.findViewById(R.id.progress)).getProgress());
        talker.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AchievementDetailDialog);

        // Position 1 is the item after the single group, and it holds the upgrade guide link.
        laidOut(list, 1).findViewById(R.id.upgrade_guide_tv).performClick();
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.torsazo.assistant.ui.browser.BrowserActivity", guide.getComponent().getClassName());
    }

    @Test
    public void withoutAUserTheWallCloses() {
        // setUp has signed in here too, but the wall is built with no intent extras and finishes
        // during setup.
        AchievementActivityV2 activity = Robolectric.buildActivity(AchievementActivityV2.class)
                .setup().get();
        assertTrue(activity.isFinishing());
    }
}

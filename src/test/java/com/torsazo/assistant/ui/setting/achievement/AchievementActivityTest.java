/*
 * Checks that AchievementActivity lays out achievements three to a row and that tapping one opens
 * AchievementDetailActivity at that achievement's index. The ContentRoutes answer holds two
 * results, so the list has a single row whose children are the two achievements in order. The
 * intent the tap starts is then used to build the detail screen, whose ViewPager must open on item
 * 1 and show that achievement's progress.
 */
package com.torsazo.assistant.ui.setting.achievement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.proto.AchievementProto.AchievementListResponse;
import com.torsazo.assistant.proto.AchievementProto.AchievementResult;
import com.torsazo.assistant.ui.setting.Await;
import com.torsazo.assistant.ui.widget.pulltorefresh.XRecyclerView;
import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import mms.SessionInfo;
import server.StandInServer;
import server.routes.ContentRoutes;

/** The achievements: three a row, and the detail pages of the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class AchievementActivityTest {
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
     * Uses the name as both the full and the short name and fixes progress 3 of threshold 5, which
     * the detail page shows as "Progress 3/5".
     */
    private static AchievementResult result(int id, String name, boolean achieved) {
        return AchievementResult.newBuilder().setId(id).setName(name).setShortName(name)
                .setIsAchieved(achieved).setProgress(3).setThreshold(5).build();
    }

    @Test
    public void tappingAnAchievementOpensItsDetailAmongTheOthers() {
        server.route(ContentRoutes.class).achievements = AchievementListResponse.newBuilder()
                .setPageNum(1).setTotal(2).addResult(result(1, "Early bird", true))
                .addResult(result(2, "Night owl", false)).build();
        AchievementActivity activity = Robolectric.buildActivity(AchievementActivity.class)
                .setup().get();
        XRecyclerView list = (XRecyclerView) activity.findViewById(R.id.list);
        // Two results at three per row make one row, so a child count of 1 means the list is
        // filled.
        Await.until(() -> list.getChildCount() == 1);

        View row = list.getChildAt(0);
        // Index 1 within the row is the second result, "Night owl", so its tap must carry index 1.
        View second = ((android.view.ViewGroup) row).getChildAt(1);
        assertEquals("Night owl", ((TextView) second.findViewById(R.id.achievement_tv)).getText()
                .toString());
        second.performClick();

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AchievementDetailActivity.class.getName(),
                detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("index", -1));

        AchievementDetailActivity pages = Robolectric.buildActivity(
                AchievementDetailActivity.class, detail).setup().get();
        ViewPager pager = (ViewPager) pages.findViewById(R.id.viewpager);
        // The pager's pages are read only once it has at least one child view.
        Await.until(() -> pager.getChildCount() > 0);
        assertEquals(1, pager.getCurrentItem());
        View page = null;
        // Children are matched by their title rather than by child position; if no title is "Night
        // owl", page stays null and the progress read below throws NullPointerException.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView title = (TextView) pager.getChildAt(i).findViewById(com.torsazo.log.R.id.title);
            if ("Night owl".equals(title.getText().toString())) {
                page = pager.getChildAt(i);
            }
        }
        assertEquals("Progress 3/5", ((TextView) page.findViewById(R.id.progress_tv)).getText()
                .toString());
    }
}

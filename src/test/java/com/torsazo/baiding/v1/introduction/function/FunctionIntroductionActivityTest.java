/*
 * Moves FunctionIntroductionActivity to its last page and checks that its start button opens the
 * home route and closes the introduction. The test starts the server itself, and tearDown stops
 * both the system and the server. The adapter must hold exactly four pages, which makes index 3
 * the last page.
 */
package com.torsazo.baiding.v1.introduction.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torsazo.baiding.R;
import com.torsazo.wenwen.WenwenServers;
import com.torsazo.wenwen.core.manager.SystemManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.wenwen.WenwenServer;

@RunWith(RobolectricTestRunner.class)
public class FunctionIntroductionActivityTest {
    private WenwenServer server;

    @After
    public void tearDown() {
        SystemManager.stopSystem();
        server.stop();
    }

    @Test
    public void fourPagesAndTheLastOneStartsTheApp() throws Exception {
        server = WenwenServers.start();
        FunctionIntroductionActivity activity = Robolectric.buildActivity(FunctionIntroductionActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Jumps to the page without a smooth scroll, then idles so the pager lays out the pages
        // around index 3 before the search below.
        pager.setCurrentItem(3, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View start = null;
        // The pager also keeps neighbouring pages as children, so the loop takes the start button
        // that is visible; if none is found, start stays null and the cast below fails.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View found = pager.getChildAt(i).findViewById(R.id.wenwen_introduction_start);
            if (found != null && found.getVisibility() == View.VISIBLE) {
                start = found;
            }
        }
        assertEquals("Start", ((TextView) start).getText().toString());
        start.performClick();
        // The start button opens the home screen by its deep-link data, not by an explicit class.
        assertEquals("torsazo://chumenwenwen/new/home",
                shadowOf(activity).getNextStartedActivity().getData().toString());
        assertTrue(activity.isFinishing());
    }
}

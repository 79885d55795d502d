/*
 * Checks where the guide's last page leads: to the permission screen until the permission is
 * confirmed, then to the main screen. openAtLastPage is public and static so other tests can reuse
 * it. It builds the guide, checks the first slogan and the five pages, jumps to the fifth page and
 * checks that the step button is shown.
 */
package com.torsazo.assistant.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.PermissionActivity;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.baiding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import mms.PermissionStore;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    public static GuideActivity openAtLastPage(Intent intent) {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        TextView slogan = (TextView) guide.findViewById(R.id.slogan);
        // On opening, the slogan shows the first entry of guide_title.
        assertEquals(guide.getResources().getStringArray(R.array.guide_title)[0], slogan.getText());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        // Passing false skips the page animation, and idling the looper runs the page-change work
        // before the step button is checked.
        pager.setCurrentItem(4, false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.step).getVisibility());
        return guide;
    }

    @Test
    public void theLastPageGoesOnToThePermissionScreenUntilItWasConfirmed() {
        GuideActivity guide = openAtLastPage(new Intent(app, GuideActivity.class));
        // The guide_shown flag in app_state is already set by the time the last page shows.
        assertTrue(app.getSharedPreferences("app_state", Context.MODE_PRIVATE)
                .getBoolean("guide_shown", false));

        guide.findViewById(R.id.step).performClick();
        assertEquals(PermissionActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The guide finishes as it leaves, so it is not kept behind the next screen.
        assertTrue(guide.isFinishing());

        // The confirmed flag decides the target, so a second guide built after it is set must lead
        // to MainActivity instead.
        PermissionStore.setPermissionConfirmed(true);
        GuideActivity again = openAtLastPage(new Intent(app, GuideActivity.class));
        again.findViewById(R.id.step).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}

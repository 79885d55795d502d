/*
 * Checks with Robolectric that the guide screen's pager holds three pictures and can be moved to
 * the last one, index 2, since pages count from zero.
 */
package com.torsazo.ticwear.wristband.ui.settings.other;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mms.R;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    @Test
    public void pagesThroughTheGuidePictures() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_pager);

        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
    }
}

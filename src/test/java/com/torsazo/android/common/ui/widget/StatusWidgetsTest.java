/*
 * Checks two widgets under Robolectric. The page indicator's dot count and current dot follow a
 * ViewPager until a count is set by hand, and the battery icon's fill colour changes with the
 * level.
 */
package com.torsazo.android.common.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The battery icon and the page dots. */
@RunWith(RobolectricTestRunner.class)
public class StatusWidgetsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void indicatorFollowsThePager() {
        ViewPager pager = new ViewPager(app);
        // Three pages, and only the count is used.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        CirclePageIndicator indicator = new CirclePageIndicator(app);
        indicator.setViewPager(pager);
        assertEquals(3, indicator.dotCount());
        // Moving the pager moves the dot without any call to the indicator, so the indicator
        // follows the pager on its own.
        pager.setCurrentItem(2);
        assertEquals(2, indicator.currentDot());
        // A count set by hand overrides the pager's three.
        indicator.setIndicatorCount(5);
        assertEquals(5, indicator.dotCount());
    }

    @Test
    public void batteryTurnsRedWhenLowAndGreyWhenUnknown() {
        BatteryIconView battery = new BatteryIconView(app);
        // 21 is normal and 20 is already low, so the boundary falls at 20 inclusive. -1, the
        // unknown level, turns it grey.
        battery.setBattery(21);
        assertEquals(BatteryIconView.COLOR_NORMAL, battery.fillColor());
        battery.setBattery(20);
        assertEquals(BatteryIconView.COLOR_LOW, battery.fillColor());
        battery.setBattery(-1);
        assertEquals(BatteryIconView.COLOR_UNKNOWN, battery.fillColor());
    }
}

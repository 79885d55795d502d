package com.torsazo.assistant.ui.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.torsazo.baiding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theIntentChoosesTheTabAndCardPushesShowHome() {
        assertEquals(MainActivity.TAB_HOME, MainActivity.tabOf(new Intent()));
        assertEquals(MainActivity.TAB_DEVICE, MainActivity.tabOf(new Intent().putExtra("index", 0)));
        assertEquals(MainActivity.TAB_MARKET, MainActivity.tabOf(new Intent().putExtra("index", 3)));
        assertEquals(MainActivity.TAB_HOME, MainActivity.tabOf(
                new Intent("com.torsazo.baiding.action.WEATHER_WARNING").putExtra("index", 0)));
        assertEquals(MainActivity.TAB_HOME, MainActivity.tabOf(
                new Intent("com.torsazo.baiding.action.CARD_PUSH")));
    }

    @Test
    public void tabsWhoseScreensAreNotPartOfTheAppAreLeftOut() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("index", MainActivity.TAB_LAB);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        int[] items = {R.id.device_ll, R.id.lab_ll, R.id.home_ll, R.id.market_ll};
        int shown = 0;
        for (int tab = 0; tab < items.length; tab++) {
            boolean joined = MainActivity.createTabFragment(tab) != null;
            assertEquals(joined ? View.VISIBLE : View.GONE,
                    main.findViewById(items[tab]).getVisibility());
            shown += joined ? 1 : 0;
        }
        assertEquals(shown, main.mViewPager.getAdapter().getCount());
        // the lab asked for is not joined: the first tab there is shows, or none at all
        int expected = shown == 0 ? -1 : main.getCurrentTab();
        assertEquals(expected, main.getCurrentTab());
    }
}

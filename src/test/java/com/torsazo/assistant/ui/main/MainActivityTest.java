/*
 * Checks how MainActivity picks its starting tab from a launch intent's "index" extra and its
 * action, and that the bottom bar, the view pager and the tab fragments agree with one another.
 * tabOf is tested as a plain static function. The second test builds the activity on the market
 * tab and takes the set of included tabs from whether createTabFragment returns a fragment. It
 * then compares that set with the bar items' visibility and the pager's page count, and clicks bar
 * items and sends new intents to move between tabs.
 */
package com.torsazo.assistant.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.torsazo.assistant.ShellTestSupport;
import com.torsazo.assistant.ui.browser.ShopFragment;
import com.torsazo.assistant.ui.main.device.DeviceFragment;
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
        // With no index the home tab is chosen, and indexes 0 and 3 give the device and market
        // tabs. Both push actions give the home tab even when an index is present, so the action
        // outweighs the extra.
        assertEquals(MainActivity.TAB_HOME, MainActivity.tabOf(new Intent()));
        assertEquals(MainActivity.TAB_DEVICE, MainActivity.tabOf(new Intent().putExtra("index", 0)));
        assertEquals(MainActivity.TAB_MARKET, MainActivity.tabOf(new Intent().putExtra("index", 3)));
        assertEquals(MainActivity.TAB_HOME, MainActivity.tabOf(
                new Intent("com.torsazo.baiding.action.WEATHER_WARNING").putExtra("index", 0)));
        assertEquals(MainActivity.TAB_HOME, MainActivity.tabOf(
                new Intent("com.torsazo.baiding.action.CARD_PUSH")));
    }

    @Test
    public void theIndexAndTheBottomBarChooseTheTabAndTabsLeftOutAreHidden() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("index", MainActivity.TAB_MARKET);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        // The array is ordered by tab number, so items[tab] is the bar item of that tab. A null
        // from createTabFragment(tab) marks the tab as left out, and its item must then be GONE.
        int[] items = {R.id.device_ll, R.id.lab_ll, R.id.home_ll, R.id.market_ll};
        int shown = 0;
        for (int tab = 0; tab < items.length; tab++) {
            boolean joined = MainActivity.createTabFragment(tab) != null;
            assertEquals(joined ? View.VISIBLE : View.GONE,
                    main.findViewById(items[tab]).getVisibility());
            shown += joined ? 1 : 0;
        }
        // The pager holds exactly one page for each included tab, so its count must match the
        // visible bar items.
        assertEquals(shown, main.mViewPager.getAdapter().getCount());

        // the market shows the shop's page
        assertEquals(MainActivity.TAB_MARKET, main.getCurrentTab());
        assertTrue(main.mMarketNavItem.isSelected());
        ShopFragment shop = (ShopFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShopFragment).findFirst().get();
        assertEquals(MainActivity.SHOP_URL, shop.getArguments().getString("url"));

        // the bar's device item shows the devices' page
        ShellTestSupport.click(main.findViewById(R.id.device_ll));
        assertEquals(MainActivity.TAB_DEVICE, main.getCurrentTab());
        assertEquals(0, main.mViewPager.getCurrentItem());
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DeviceFragment));

        // the market item brings the market back; a tab left out gives the first tab there is
        ShellTestSupport.click(main.findViewById(R.id.market_ll));
        assertEquals(MainActivity.TAB_MARKET, main.getCurrentTab());
        // The market is the last included page, so its pager position is shown - 1. With all four
        // tabs included, that position would be 3.
        assertEquals(shown - 1, main.mViewPager.getCurrentItem());
        for (int tab = 0; tab < items.length; tab++) {
            if (MainActivity.createTabFragment(tab) == null) {
                // The running activity gets the index through onNewIntent rather than a fresh
                // launch. If every tab is included, this loop asserts nothing.
                main.onNewIntent(new Intent().putExtra("index", tab));
                assertEquals(MainActivity.TAB_DEVICE, main.getCurrentTab());
            }
        }
    }
}

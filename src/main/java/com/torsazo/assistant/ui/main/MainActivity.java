/*
 * Builds the main screen's tab pager from the four tab ids. Each id whose createTabFragment gives
 * a fragment joins tabs, in id order, and its bottom-bar item is shown. tabs is the only map
 * between tab ids and pager positions: TabAdapter reads it for count and items, and selectTab
 * turns an id into a position with it. Every entry, on create and on each new intent, goes through
 * tabOf and then selectTab, which also marks the bar item and sets the title. tabs must be filled
 * before the adapter is set, since the adapter reads its size.
 */
package com.torsazo.assistant.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.torsazo.assistant.community.stream.CommunityFragment;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.browser.ShopFragment;
import com.torsazo.assistant.ui.cardstream.CardStreamFragment;
import com.torsazo.assistant.ui.main.device.DeviceFragment;
import com.torsazo.assistant.ui.widget.NonScrollViewPager;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a pager of tabs (device, lab, home, market) chosen from the bottom bar. The
 * "index" extra picks the tab to show (0 device, 1 lab, 2 home, 3 market; home by default), and
 * the card pushes that PushOpActivity hands on show the home tab. A tab whose screen is not part
 * of the app is left out of the pager and its bar item is hidden; asking for it shows the first
 * tab there is.
 */
public class MainActivity extends BaseActivity {
    /**
     * These are tab ids, not pager positions; when all four tabs are present the two coincide,
     * otherwise a tab's position is its index in tabs.
     */
    public static final int TAB_DEVICE = 0;
    public static final int TAB_LAB = 1;
    public static final int TAB_HOME = 2;
    public static final int TAB_MARKET = 3;
    private static final int TAB_COUNT = 4;
    /** The shop's home page, which the market tab shows. */
    static final String SHOP_URL =
            "https://mall.example/?utm_source=vpa&utm_medium=android&vpa_version=android_80703517";

    NonScrollViewPager mViewPager;
    View mBottomNavView;
    View mDeviceNavItem;
    View mLabNavItem;
    View mHomeNavItem;
    View mMarketNavItem;
    View toolbar;
    View mRoot;
    View mDeviceNavTopItem;
    LottieAnimationView mHomeAnimView;
    LottieAnimationView mLabAnimView;
    LottieAnimationView mDeviceAnimView;
    LottieAnimationView mMarketAnimView;
    LinearLayout mStatusBar;

    /** Set when the QQ Music device list should open once the QQ Music state is known. */
    public boolean openQqDeviceListPending;

    /** The tabs in the pager, in tab order. */
    private final List<Integer> tabs = new ArrayList<>();
    /**
     * Stays -1 until selectTab first shows a tab, and stays -1 for good if tabs is empty.
     */
    private int currentTab = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the main screen is the bottom of the app: no way back
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(null);
        }
        for (int tab = 0; tab < TAB_COUNT; tab++) {
            // The fragment built here only tests whether the tab exists and is then dropped; the
            // adapter builds the one actually shown. With the cases in createTabFragment all four
            // ids give a fragment, so tabs ends as [0, 1, 2, 3].
            boolean shown = createTabFragment(tab) != null;
            if (shown) {
                tabs.add(tab);
            }
            navItem(tab).setVisibility(shown ? View.VISIBLE : View.GONE);
        }
        // The top device item is a second way into the device tab, so it follows that tab's
        // presence.
        mDeviceNavTopItem.setVisibility(tabs.contains(TAB_DEVICE) ? View.VISIBLE : View.GONE);
        // Swiping is off, so tabs change only through the bar and through intents.
        mViewPager.setScrollingEnabled(false);
        // Keeps every tab's page alive beside the shown one; for example, 4 tabs give a limit of
        // 4. The max keeps the limit at least 1 if tabs were empty.
        mViewPager.setOffscreenPageLimit(Math.max(1, tabs.size()));
        mViewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        selectTab(tabOf(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() on the newest intent, so anything that reads it later sees this one
        // rather than the launch intent.
        setIntent(intent);
        selectTab(tabOf(intent));
    }

    /**
     * The fragment a tab shows, or null while that tab's screen is not part of the app.
     */
    static Fragment createTabFragment(int tab) {
        switch (tab) {
            case TAB_HOME:
                return new CardStreamFragment();
            case TAB_DEVICE:
                return new DeviceFragment();
            case TAB_MARKET:
                return ShopFragment.newInstance(SHOP_URL, "", true, false, true, true, false);
            case TAB_LAB:
                return new CommunityFragment();
            default:
                return null;
        }
    }

    /** The tab an intent asks for. */
    static int tabOf(Intent intent) {
        if (intent == null) {
            return TAB_HOME;
        }
        String action = intent.getAction();
        // The three push actions always land on home, whatever index they carry.
        if ("com.torsazo.baiding.action.FESTIVAL_PUSH".equals(action)
                || "com.torsazo.baiding.action.WEATHER_WARNING".equals(action)
                || "com.torsazo.baiding.action.CARD_PUSH".equals(action)) {
            return TAB_HOME;
        }
        // Any other intent uses its index extra, or home when the extra is absent. The value is
        // not range-checked here, so 7 or -1 reach selectTab unchanged.
        return intent.getIntExtra("index", TAB_HOME);
    }

    /** Shows a tab; one left out (or unknown) gives the first tab there is. */
    void selectTab(int tab) {
        // Turns a tab id into a pager position; -1 means that id is not in the pager.
        int position = tabs.indexOf(tab);
        if (position < 0) {
            if (tabs.isEmpty()) {
                return;
            }
            // Falls back to the first pager tab. With tabs [0, 1, 2, 3], an index of 7 shows
            // position 0, the device tab, and currentTab becomes 0.
            position = 0;
            tab = tabs.get(0);
        }
        currentTab = tab;
        // Passing false switches the page without the scroll animation.
        mViewPager.setCurrentItem(position, false);
        // Exactly one bar item is marked: the one for the tab really shown, after any fallback.
        for (int t = 0; t < TAB_COUNT; t++) {
            navItem(t).setSelected(t == tab);
        }
        mDeviceNavTopItem.setSelected(tab == TAB_DEVICE);
        setTitle(tabTitle(tab));
    }

    /** The tab shown now, or -1 when there is none. */
    public int getCurrentTab() {
        return currentTab;
    }

    void onBottomNavItemSelected(View view) {
        int id = view.getId();
        // Both the bottom device item and the top one open the device tab.
        if (id == R.id.device_ll || id == R.id.device_top_ll) {
            selectTab(TAB_DEVICE);
        } else if (id == R.id.lab_ll) {
            selectTab(TAB_LAB);
        } else if (id == R.id.home_ll) {
            selectTab(TAB_HOME);
        } else if (id == R.id.market_ll) {
            selectTab(TAB_MARKET);
        }
    }

    /** A long press on the lab item does nothing more than a press, so it is not consumed. */
    boolean onBottomNavItemLongClick() {
        return false;
    }

    private View navItem(int tab) {
        // Any id other than 0, 1 or 2 maps to the market item; the callers pass only 0 to 3.
        switch (tab) {
            case TAB_DEVICE:
                return mDeviceNavItem;
            case TAB_LAB:
                return mLabNavItem;
            case TAB_HOME:
                return mHomeNavItem;
            default:
                return mMarketNavItem;
        }
    }

    @StringRes
    private static int tabTitle(int tab) {
        // As in navItem, every id outside 0 to 2 gets the market title.
        switch (tab) {
            case TAB_DEVICE:
                return R.string.assistantshell_tab_device;
            case TAB_LAB:
                return R.string.assistantshell_tab_lab;
            case TAB_HOME:
                return R.string.assistantshell_tab_home;
            default:
                return R.string.assistantshell_tab_market;
        }
    }

    /**
     * Pages are tab ids looked up through tabs, so position 1 shows whichever tab sits second in
     * tabs.
     */
    private class TabAdapter extends FragmentPagerAdapter {
        TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for an item only when the fragment manager holds none for
            // that position yet, so this builds the page's fragment on first need.
            return createTabFragment(tabs.get(position));
        }

        @Override
        public int getCount() {
            return tabs.size();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected String getPageName() {
        return "main";
    }

    @Override
    protected String getPageId() {
        return "main";
    }
}

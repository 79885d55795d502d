/*
 * Shows the LED definition pages in a swipeable pager with left and right arrows and a row of page
 * dots that follow the selected page. initViews attaches an empty adapter to the pager, then adds
 * the page fragments, each given the same Bundle carrying the inherited type value. Models matched
 * by isFullLedModel or isFullLedVariant get four pages; otherwise the second page is left out.
 * Swipes and arrow taps both reach onPageSelected, which picks the three- or four-page dot routine
 * using the same model checks as when the pages were added, so the two places must stay in
 * agreement.
 */
package com.torsazo.ticpod.ui.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mms.BaseActivity;
import mms.LedFirstPageFragment;
import mms.LedFourthPageFragment;
import mms.LedSecondPageFragment;
import mms.LedThirdPageFragment;
import mms.R;

public class LedDefineActivity extends BaseActivity {

    private ViewPager viewPager;
    private LedPagerAdapter pagerAdapter;

    /**
     * Page indicators; in three-page mode dot2 is hidden and the three pages map to dot1, dot3 and
     * dot4.
     */
    private View dot1View;
    private View dot2View;
    private View dot3View;
    private View dot4View;
    /**
     * Arrow buttons that step the pager by one page; the dot routines hide the left one on the
     * first page and the right one on the last.
     */
    private View pageLeftView;
    private View pageRightView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_led_define;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setTitle(R.string.settings_led_define);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter is attached while still empty; addFragment calls notifyDataSetChanged so the
        // pager picks up each page as it is added.
        pagerAdapter = new LedPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        pageLeftView = findViewById(R.id.page_left);
        pageLeftView.setOnClickListener(this::showPreviousPage);
        pageRightView = findViewById(R.id.page_right);
        pageRightView.setOnClickListener(this::showNextPage);

        dot1View = findViewById(R.id.dot1);
        dot2View = findViewById(R.id.dot2);
        dot3View = findViewById(R.id.dot3);
        dot4View = findViewById(R.id.dot4);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires for swipes and arrow taps alike; a model matching neither check gets no
                // dot or arrow update.
                if (isFullLedModel() || isFullLedVariant()) {
                    updateDotsFourPages(position);
                } else if (isLiteLedModel()) {
                    updateDotsThreePages(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // One Bundle instance is shared by all four fragments, so each reads the same "type"
        // argument.
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        LedFirstPageFragment fragment1 = new LedFirstPageFragment();
        fragment1.setArguments(arguments);
        LedSecondPageFragment fragment2 = new LedSecondPageFragment();
        fragment2.setArguments(arguments);
        LedThirdPageFragment fragment3 = new LedThirdPageFragment();
        fragment3.setArguments(arguments);
        LedFourthPageFragment fragment4 = new LedFourthPageFragment();
        fragment4.setArguments(arguments);
        pagerAdapter.addFragment(fragment1);
        // The second page only exists on models with four LED pages
        if (isFullLedModel() || isFullLedVariant()) {
            pagerAdapter.addFragment(fragment2);
        } else if (isLiteLedModel()) {
            // Lite models drop the second dot, so three dots remain for three pages.
            dot2View.setVisibility(View.GONE);
        }
        pagerAdapter.addFragment(fragment3);
        pagerAdapter.addFragment(fragment4);

        // onPageSelected is not called for the page shown first, so the indicators for position 0
        // are set here directly.
        if (isFullLedModel() || isFullLedVariant()) {
            updateDotsFourPages(0);
        } else if (isLiteLedModel()) {
            updateDotsThreePages(0);
        }
    }

    private void showPreviousPage(View view) {
        // ViewPager clamps out-of-range indices, so stepping past the first or last page leaves
        // the page unchanged.
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    private void showNextPage(View view) {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    /**
     * Maps the three lite-model pages onto dot1, dot3 and dot4, skipping the hidden dot2; for
     * example position 1, which holds the third fragment, selects dot3. The left arrow is hidden
     * on page 0 and the right arrow on page 2, and positions outside 0 to 2 change nothing.
     */
    private void updateDotsThreePages(int currentPosition) {
        if (currentPosition == 0) {
            pageLeftView.setVisibility(View.GONE);
            pageRightView.setVisibility(View.VISIBLE);

            dot1View.setSelected(true);
            dot3View.setSelected(false);
            dot4View.setSelected(false);
        } else if (currentPosition == 1) {
            pageLeftView.setVisibility(View.VISIBLE);
            pageRightView.setVisibility(View.VISIBLE);

            dot1View.setSelected(false);
            dot3View.setSelected(true);
            dot4View.setSelected(false);
        } else if (currentPosition == 2) {
            pageLeftView.setVisibility(View.VISIBLE);
            pageRightView.setVisibility(View.GONE);

            dot1View.setSelected(false);
            dot3View.setSelected(false);
            dot4View.setSelected(true);
        }
    }

    /**
     * Same scheme as updateDotsThreePages but one-to-one: position n selects dot n+1, for example
     * position 2 selects dot3, and only position 3 hides the right arrow.
     */
    private void updateDotsFourPages(int currentPosition) {
        if (currentPosition == 0) {
            pageLeftView.setVisibility(View.GONE);
            pageRightView.setVisibility(View.VISIBLE);

            dot1View.setSelected(true);
            dot2View.setSelected(false);
            dot3View.setSelected(false);
            dot4View.setSelected(false);
        } else if (currentPosition == 1) {
            pageLeftView.setVisibility(View.VISIBLE);
            pageRightView.setVisibility(View.VISIBLE);

            dot1View.setSelected(false);
            dot2View.setSelected(true);
            dot3View.setSelected(false);
            dot4View.setSelected(false);
        } else if (currentPosition == 2) {
            pageLeftView.setVisibility(View.VISIBLE);
            pageRightView.setVisibility(View.VISIBLE);

            dot1View.setSelected(false);
            dot2View.setSelected(false);
            dot3View.setSelected(true);
            dot4View.setSelected(false);
        } else if (currentPosition == 3) {
            pageLeftView.setVisibility(View.VISIBLE);
            pageRightView.setVisibility(View.GONE);

            dot1View.setSelected(false);
            dot2View.setSelected(false);
            dot3View.setSelected(false);
            dot4View.setSelected(true);
        }
    }

    @Override
    public String getPairingPageName() {
        return "ticpodsettings";
    }

    @Override
    public String getPageName() {
        return "led_define";
    }

    /**
     * Holds pages in insertion order, so position i returns the i-th added fragment and getCount
     * grows with each addFragment. FragmentPagerAdapter reuses a fragment it has already created
     * for a position, so replacing or reordering entries after the pager has shown them does not
     * change the displayed page.
     */
    static class LedPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        public LedPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment f) {
            fragments.add(f);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}

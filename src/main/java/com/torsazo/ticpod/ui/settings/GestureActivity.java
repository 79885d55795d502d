/*
 * Shows a four-page swipeable gesture guide: four fragments each get the device type through one
 * shared Bundle and are added to a FragmentPagerAdapter. Swipes and arrow taps both reach
 * onPageSelected, which calls updateIndicator to hide the left arrow on the first page and the
 * right arrow on the last, and to select one of four dot views.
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
import mms.FirstGestureFragment;
import mms.FourthGestureFragment;
import mms.R;
import mms.SecondGestureFragment;
import mms.ThirdGestureFragment;

public class GestureActivity extends BaseActivity {

    private View leftArrow;
    private View rightArrow;
    private ViewPager pager;
    private View dot1;
    private View dot2;
    private View dot3;
    private View dot4;

    private PageAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gesture;
    }

    @Override
    public String getPageCategory() {
        return "ticpodsettings";
    }

    @Override
    public String getPageName() {
        return "gesture";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.settings_gesture);

        initViews();
    }

    private void initViews() {
        leftArrow = findViewById(R.id.page_left);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No bounds check is made here; ViewPager clamps the requested item to the valid
                // range, and the arrow is hidden on the edge pages anyway.
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
        });
        rightArrow = findViewById(R.id.page_right);
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });

        dot1 = findViewById(R.id.dot1);
        dot2 = findViewById(R.id.dot2);
        dot3 = findViewById(R.id.dot3);
        dot4 = findViewById(R.id.dot4);

        // The arrow listeners above use pager, which is only assigned here; they read it when
        // clicked, after initViews has finished.
        pager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new PageAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // One Bundle instance is passed as the arguments of all four fragments.
        Bundle extra = new Bundle();
        extra.putInt("type", deviceType);

        FirstGestureFragment fragment = FirstGestureFragment.newInstance();
        fragment.setArguments(extra);

        SecondGestureFragment fragment2 = SecondGestureFragment.newInstance();
        fragment2.setArguments(extra);

        ThirdGestureFragment fragment3 = ThirdGestureFragment.newInstance();
        fragment3.setArguments(extra);

        FourthGestureFragment fragment4 = FourthGestureFragment.newInstance();
        fragment4.setArguments(extra);

        // The order of these calls sets the page order, which the dot and arrow indices in
        // updateIndicator assume.
        pagerAdapter.addFragment(fragment);
        pagerAdapter.addFragment(fragment2);
        pagerAdapter.addFragment(fragment3);
        pagerAdapter.addFragment(fragment4);

        // Called directly because the listener's onPageSelected does not report the initial page.
        updateIndicator(0);
    }

    /**
     * Positions outside 0 to 3 leave the arrows and dots as they were.
     */
    private void updateIndicator(int position) {
        if (position == 0) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.VISIBLE);
            dot1.setSelected(true);
            dot2.setSelected(false);
            dot3.setSelected(false);
            dot4.setSelected(false);
        } else if (position == 1) {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
            dot1.setSelected(false);
            dot2.setSelected(true);
            dot3.setSelected(false);
            dot4.setSelected(false);
        } else if (position == 2) {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
            dot1.setSelected(false);
            dot2.setSelected(false);
            dot3.setSelected(true);
            dot4.setSelected(false);
        } else if (position == 3) {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.GONE);
            dot1.setSelected(false);
            dot2.setSelected(false);
            dot3.setSelected(false);
            dot4.setSelected(true);
        }
    }

    /**
     * Static, so it holds no reference to the activity; pages come from the fragments list in the
     * order they were added.
     */
    static class PageAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
            // Notifies after each add, so the pager sees the page count grow as fragments arrive.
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

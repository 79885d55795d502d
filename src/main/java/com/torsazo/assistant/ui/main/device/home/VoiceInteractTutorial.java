/*
 * Runs a four-page tutorial in a ViewPager, with one TutorialFragment built from each layout. The
 * title follows the current page, both when the user swipes and when a fragment reports a finished
 * step through onStepDone, which also moves to the next page. Finishing the last step sets
 * RESULT_OK and closes the activity.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.torsazo.baiding.R;

import mms.TutorialBaseActivity;
import mms.TutorialFragment;

public class VoiceInteractTutorial extends TutorialBaseActivity implements TutorialFragment.StepListener {

    @BindView(R.id.pager)
    ViewPager mViewPager;

    /**
     * Parallel to layouts and indexed by the same page position; getCount uses layouts, so both
     * arrays must stay the same length.
     */
    int[] titles = new int[]{
            R.string.title_wake_method,
            R.string.title_interact_wiht_device,
            R.string.title_more_function,
            R.string.title_tutorial_done,
    };

    int[] layouts = new int[]{
            R.layout.view_wake_device,
            R.layout.view_device_interaction,
            R.layout.view_more_function,
            R.layout.view_tutorial_done,
    };

    FragmentPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(titles[0]);
        pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTitle(titles[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Steps 0 to 2 move ahead one page; step 3 equals titles.length - 1 and ends the tutorial. For
     * example, step 1 sets the title at index 1 and moves to page 2.
     */
    @Override
    public void onStepDone(int step) {
        setTitle(titles[step]);
        if (step < titles.length - 1) {
            mViewPager.setCurrentItem(step + 1);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    class TutorialPagerAdapter extends FragmentPagerAdapter {

        public TutorialPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return TutorialFragment.newInstance(layouts[position], position, 1);
        }

        @Override
        public int getCount() {
            return layouts.length;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tutorial_detail;
    }


    @Override
    public String getPageName() {
        return "tichome_voice_tutorial";
    }

    @Override
    public String getModuleName() {
        return "tichome";
    }
}

/*
 * Walks the user through a five-page message tutorial. A fragment pager adapter builds each page
 * from layoutIds, and titleIds supplies the toolbar title for the same index. Titles change both
 * when the user swipes and when a page fragment calls onNext. onNext moves to the following page
 * or, on the last page, returns RESULT_OK and closes.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.torsazo.baiding.R;

import mms.DeviceActivity;
import mms.TutorialPageFragment;

/**
 * Message Tutorial page
 */
public class MessageTutorial extends DeviceActivity implements TutorialPageFragment.OnNextListener {
    /**
     * Index-aligned with layoutIds. Both arrays have five entries, and getCount uses this array's
     * length.
     */
    int[] titleIds = new int[] {
            R.string.title_message_1,
            R.string.title_message_2,
            R.string.title_message_4,
            R.string.title_message_5,
            R.string.title_tutorial_done
    };
    int[] layoutIds = new int[] {
            R.layout.view_leave_message,
            R.layout.view_read_message,
            R.layout.view_message_page,
            R.layout.view_play_message,
            R.layout.view_tutorial_done
    };
    FragmentPagerAdapter pagerAdapter;
    @BindView(R.id.pager)
    ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the first title directly, because the page listener fires only on later selections.
        setTitle(titleIds[0]);

        pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Keeps the title in step with swipes, not only with onNext.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setTitle(titleIds[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tutorial_detail;
    }

    @Override
    public String getPageName() {
        return "tichome_message_tutorial";
    }

    @Override
    public String getPageCategory() {
        return "tichome";
    }

    /**
     * Receives the index of the page whose next action fired, as passed to that fragment by
     * newInstance.
     */
    @Override
    public void onNext(int pager) {
        setTitle(titleIds[pager]);
        setTitle(titleIds[pager]);
        // scroll to next page
        if (pager < titleIds.length - 1) {
            mViewPager.setCurrentItem(pager + 1);
        } else {
            // last page: report success and close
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
            // Page position is given to the fragment so that it can report it back through onNext.
            return TutorialPageFragment.newInstance(layoutIds[position], position, 2);
        }

        @Override
        public int getCount() {
            return titleIds.length;
        }
    }
}

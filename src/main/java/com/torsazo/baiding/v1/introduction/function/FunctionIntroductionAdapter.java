package com.torsazo.baiding.v1.introduction.function;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torsazo.wenwen.core.manager.LogManager;

/**
 * Supplies the four fixed introduction pages to the pager, creating a new fragment for each
 * position and logging an analytics event for the first three pages. setCurrentActivity must be
 * called before the pager asks for items.
 */
public class FunctionIntroductionAdapter extends FragmentPagerAdapter {
    /**
     * Holds the fragment most recently returned by getItem.
     */
    private Fragment currentFragment;
    private Activity currentActivity;

    public FunctionIntroductionAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /**
     * The pager base class calls this only when a page's fragment is not already held by the
     * fragment manager, so each event fires when a page is first built, which can be before the
     * user reaches it because neighbouring pages are preloaded.
     */
    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                currentFragment = new FIOneFragment();
                LogManager.getInstance().logEvent(currentActivity, "introduction_one",
                        currentActivity.getLocalClassName());
                break;
            case 1:
                currentFragment = new FITwoFragment();
                LogManager.getInstance().logEvent(currentActivity, "introduction_two",
                        currentActivity.getLocalClassName());
                break;
            case 2:
                currentFragment = new FIThreeFragment();
                LogManager.getInstance().logEvent(currentActivity, "introduction_three",
                        currentActivity.getLocalClassName());
                break;
            case 3:
                // The last page is created without logging an event.
                currentFragment = new FIFourFragment();
                break;
            // Not reached while getCount returns 4, since the pager only asks for positions 0 to
            // 3.
            default:
                currentFragment = null;
        }
        return currentFragment;
    }

    @Override
    public int getCount() {
        return 4;
    }
}

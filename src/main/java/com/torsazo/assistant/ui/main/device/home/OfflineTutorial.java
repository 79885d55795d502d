/*
 * Runs a three-page pager tutorial. titles and layouts are parallel arrays indexed by page
 * position. The toolbar title follows the page both when the user swipes and when a page's Next is
 * clicked. Clicking Next on the last page sets RESULT_OK and closes the screen.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.torsazo.baiding.R;

import mms.BaseTutorialActivity;
import mms.TutorialPages;

public class OfflineTutorial extends BaseTutorialActivity implements TutorialPages.Listener {
  @BindView(R.id.pager)
  ViewPager mViewPager;

  FragmentPagerAdapter pagerAdapter;

  /**
   * titles.length sets both the page count and the last-page check, and layouts is read with the
   * same index, so the two arrays must stay the same length.
   */
  int[] titles = new int[]{R.string.title_offline_1, R.string.title_offline_2, R.string
      .title_tutorial_done};
  int[] layouts = new int[]{R.layout.view_offline_resource, R.layout.view_setting_offline, R
      .layout.view_tutorial_done};

  @Override
  public int getLayoutId() {
    return R.layout.activity_tutorial_detail;
  }

  @Override
  public String getPageName() {
    return "tichome_offline_tutorial";
  }

  @Override
  public String getPageCategory() {
    return "tichome";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Page 0 is shown first, so its title is set before any page change happens.
    setTitle(titles[0]);
    pagerAdapter = new OfflineTutorialPagerAdapter(getSupportFragmentManager());
    mViewPager.setAdapter(pagerAdapter);
    // Only onPageSelected is used, to keep the title in step with swipes.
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
   * index is the page whose Next was clicked. For example, index 0 moves to page 1, and index 2
   * (titles.length - 1) finishes the screen with RESULT_OK. The title of the next page then
   * arrives through onPageSelected.
   */
  @Override
  public void onNextClicked(int index) {
    setTitle(titles[index]);
    setTitle(titles[index]);
    if (index < titles.length - 1) {
      mViewPager.setCurrentItem(index + 1);
    } else {
      setResult(RESULT_OK);
      finish();
    }
  }

  class OfflineTutorialPagerAdapter extends FragmentPagerAdapter {

    public OfflineTutorialPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      // Each page is built from the layout at the same position as its title.
      return TutorialPages.createPage(layouts[position], position, 3);
    }

    @Override
    public int getCount() {
      return titles.length;
    }
  }
}

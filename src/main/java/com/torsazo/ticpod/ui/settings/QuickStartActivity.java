/*
 * Runs a swipeable quick-start guide: initViews builds the step fragments and a browser fragment
 * once, adds them in order to a list-backed pager adapter, and hooks the pager's page changes to
 * the dot indicator and next button. The inherited isFivePageType/isFourPageType checks decide
 * whether step one is added and which of the two indicator methods runs, both on each page change
 * and once for page 0 at startup. Back presses go to an optional listener while index 3 is
 * showing; the next button simply finishes the activity.
 */
package com.torsazo.ticpod.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mms.BrowserFragment;
import mms.Logger;
import mms.QuickStartStepOneFragment;
import mms.QuickStartStepThreeFragment;
import mms.QuickStartStepTwoFragment;
import mms.R;
import mms.TicpodBaseActivity;

public class QuickStartActivity extends TicpodBaseActivity {
  private ViewPager viewPager;
  private QuickStartPagerAdapter pagerAdapter;

  private View nextButton;
  private View dot1, dot2, dot3, dot4, dot5;

  private OnBackRequestedListener backListener;

  /**
   * The listener is kept until replaced and is only consulted by onBackPressed, and only while the
   * pager sits at index 3.
   */
  public void setBackListener(OnBackRequestedListener listener) {
    backListener = listener;
  }

  /**
   * The flag travels under the "params" key, which initViews reads, and the type goes under
   * "type".
   */
  public static void start(Context context, boolean showToolbar, int type) {
    Intent intent = new Intent(context, QuickStartActivity.class);
    intent.putExtra("params", showToolbar);
    intent.putExtra("type", type);
    context.startActivity(intent);
  }

  @Override
  public void onBackPressed() {
    // When step one was added, index 3 holds the browser fragment; with only three pages that
    // index never exists, so every back press falls through to the default handling.
    if (backListener != null && viewPager.getCurrentItem() == 3) {
      backListener.onBackRequested();
    } else {
      super.onBackPressed();
    }
    // Logged after either branch, so it appears for every back press.
    Logger.debug("QuickStartActivity", "browser onbackpressed");
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_quick_start;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
  }

  private void initViews() {
    setTitle(R.string.title_quick_start);
    initCommonViews();

    Intent intent = getIntent();
    // Finishing here happens before any pager, button or dot is bound.
    if (intent == null) {
      finish();
      return;
    }

    // A missing extra reads as true.
    boolean showToolbar = intent.getBooleanExtra("params", true);
    viewPager = (ViewPager) findViewById(R.id.viewpager);
    pagerAdapter = new QuickStartPagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(pagerAdapter);

    nextButton = findViewById(R.id.next);
    // The next button never pages forward; any tap closes the whole guide.
    nextButton.setOnClickListener(this::onNextClicked);

    dot1 = findViewById(R.id.dot1);
    dot2 = findViewById(R.id.dot2);
    dot3 = findViewById(R.id.dot3);
    dot4 = findViewById(R.id.dot4);
    dot5 = findViewById(R.id.dot5);

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {

      }

      @Override
      public void onPageSelected(int i) {
        // The five-page check wins when both hold; when neither holds, the indicator keeps
        // whatever state it had.
        if (isFivePageType()) {
          updateIndicatorFivePages(i);
        } else if (isFourPageType()) {
          updateIndicatorFourPages(i);
        }
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }
    });
    // The inherited device type goes to every step fragment through the shared Bundle and is also
    // passed directly to the browser fragment.
    int type = deviceType;

    Bundle args = new Bundle();
    args.putInt("type", type);

    QuickStartStepOneFragment quickStart1 = QuickStartStepOneFragment.newInstance();
    quickStart1.setArguments(args);

    QuickStartStepTwoFragment quickStart2 = QuickStartStepTwoFragment.newInstance();
    quickStart2.setArguments(args);

    QuickStartStepThreeFragment quickStart3 = QuickStartStepThreeFragment.newInstance();
    quickStart3.setArguments(args);

    BrowserFragment quickStart4 = BrowserFragment.newInstance(
            "https://activities.example/ticpods-free/quickstart.html?type=step", "",
            true, false, false, type);

    // Both branches add the same fragment, so step one is added only when one of the two checks
    // holds. That gives four pages (step one, two, three, browser); otherwise there are three.
    if (isFivePageType()) {
      pagerAdapter.addFragment(quickStart1);
    } else if (isFourPageType()) {
      pagerAdapter.addFragment(quickStart1);
    }
    pagerAdapter.addFragment(quickStart2);
    pagerAdapter.addFragment(quickStart3);
    pagerAdapter.addFragment(quickStart4);

    // No path in this class makes dot5 visible again: the four-page method never touches its
    // visibility, and the five-page method only hides it.
    dot5.setVisibility(View.GONE);

    // onPageSelected does not fire for the initial page, so page 0 is applied by hand here.
    if (isFivePageType()) {
      updateIndicatorFivePages(0);
    } else if (isFourPageType()) {
      updateIndicatorFourPages(0);
    }

  }

  private void onNextClicked(View v) {
    finish();
  }

  /**
   * Shows dots 1–4 and selects the one matching the position. The next button is visible at
   * positions 0 and 1 and hidden at 3. Positions outside 0–3 change nothing.
   */
  private void updateIndicatorFourPages(int position) {
    if (position == 0) {
      nextButton.setVisibility(View.VISIBLE);
      dot1.setVisibility(View.VISIBLE);
      dot2.setVisibility(View.VISIBLE);
      dot3.setVisibility(View.VISIBLE);
      dot4.setVisibility(View.VISIBLE);
      dot1.setSelected(true);
      dot2.setSelected(false);
      dot3.setSelected(false);
      dot4.setSelected(false);
      dot5.setSelected(false);
    } else if (position == 1) {
      nextButton.setVisibility(View.VISIBLE);
      dot1.setVisibility(View.VISIBLE);
      dot2.setVisibility(View.VISIBLE);
      dot3.setVisibility(View.VISIBLE);
      dot4.setVisibility(View.VISIBLE);
      dot1.setSelected(false);
      dot2.setSelected(true);
      dot3.setSelected(false);
      dot4.setSelected(false);
      dot5.setSelected(false);
    } else if (position == 2) {
      // Position 2 is the third page. With four pages (step one added), it is not the last page,
      // so the button stays visible. With three pages it is the last page and the button hides.
      if (pagerAdapter.getCount() == 4) {
        nextButton.setVisibility(View.VISIBLE);
      } else {
        nextButton.setVisibility(View.GONE);
      }
      dot1.setVisibility(View.VISIBLE);
      dot2.setVisibility(View.VISIBLE);
      dot3.setVisibility(View.VISIBLE);
      dot4.setVisibility(View.VISIBLE);
      dot1.setSelected(false);
      dot2.setSelected(false);
      dot3.setSelected(true);
      dot4.setSelected(false);
      dot5.setSelected(false);
    } else if (position == 3) {
      nextButton.setVisibility(View.GONE);
      dot1.setVisibility(View.VISIBLE);
      dot2.setVisibility(View.VISIBLE);
      dot3.setVisibility(View.VISIBLE);
      dot4.setVisibility(View.VISIBLE);
      dot1.setSelected(false);
      dot2.setSelected(false);
      dot3.setSelected(false);
      dot4.setSelected(true);
      dot5.setSelected(false);
    }
  }

  /**
   * Same pattern as the four-page version, plus a position 4 that hides everything. With the at
   * most four fragments added in initViews, the count is 4, so position 3 hides the button and
   * position 4 is never reached.
   */
  private void updateIndicatorFivePages(int position) {
    if (position == 0) {
      nextButton.setVisibility(View.VISIBLE);
      dot1.setVisibility(View.VISIBLE);
      dot2.setVisibility(View.VISIBLE);
      dot3.setVisibility(View.VISIBLE);
      dot4.setVisibility(View.VISIBLE);
      dot1.setSelected(true);
      dot2.setSelected(false);
      dot3.setSelected(false);
      dot4.setSelected(false);
      dot5.setSelected(false);
    } else if (position == 1) {
      nextButton.setVisibility(View.VISIBLE);
      dot1.setVisibility(View.VISIBLE);
      dot2.setVisibility(View.VISIBLE);
      dot3.setVisibility(View.VISIBLE);
      dot4.setVisibility(View.VISIBLE);
      dot1.setSelected(false);
      dot2.setSelected(true);
      dot3.setSelected(false);
      dot4.setSelected(false);
      dot5.setSelected(false);
    } else if (position == 2) {
      nextButton.setVisibility(View.VISIBLE);
      dot1.setVisibility(View.VISIBLE);
      dot2.setVisibility(View.VISIBLE);
      dot3.setVisibility(View.VISIBLE);
      dot4.setVisibility(View.VISIBLE);
      dot1.setSelected(false);
      dot2.setSelected(false);
      dot3.setSelected(true);
      dot4.setSelected(false);
      dot5.setSelected(false);
    } else if (position == 3) {
      if (pagerAdapter.getCount() == 5) {
        nextButton.setVisibility(View.VISIBLE);
      } else {
        nextButton.setVisibility(View.GONE);
      }
      dot1.setVisibility(View.VISIBLE);
      dot2.setVisibility(View.VISIBLE);
      dot3.setVisibility(View.VISIBLE);
      dot4.setVisibility(View.VISIBLE);
      dot1.setSelected(false);
      dot2.setSelected(false);
      dot3.setSelected(false);
      dot4.setSelected(true);
      dot5.setSelected(false);
    } else if (position == 4) {
      // Unlike other positions, no dot is selected or deselected here; all indicator views are
      // simply hidden.
      nextButton.setVisibility(View.GONE);
      dot1.setVisibility(View.GONE);
      dot2.setVisibility(View.GONE);
      dot3.setVisibility(View.GONE);
      dot4.setVisibility(View.GONE);
      dot5.setVisibility(View.GONE);
    }
  }

  @Override
  public String getPageGroup() {
    return "ticpodsettings";
  }

  @Override
  public String getPageName() {
    return "quick_start";
  }

  /**
   * Returns the stored fragment instances in the order addFragment received them, instead of
   * creating a new fragment for each position.
   */
  static class QuickStartPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public QuickStartPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    public void addFragment(Fragment fragment) {
      fragments.add(fragment);
      // Tells the attached pager that the page count grew, so fragments added after setAdapter
      // become reachable.
      notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
      // A position at or beyond the list size throws IndexOutOfBoundsException from the ArrayList.
      return fragments.get(position);
    }

    @Override
    public int getCount() {
      return fragments.size();
    }
  }

  public interface OnBackRequestedListener {
    void onBackRequested();
  }
}

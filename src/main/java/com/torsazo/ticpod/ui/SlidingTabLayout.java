/*
 * Keeps a row of tabs, one per ViewPager page, in step with that pager. setViewPager clears the
 * strip, installs an internal listener on the pager and builds one equally weighted tab per
 * adapter page. As the user swipes, that listener moves the strip's indicator, scrolls this view
 * so the current tab stays near the left edge, dims the other tabs, and forwards each callback to
 * the listener given through setOnPageChangeListener. Tab clicks go the other way, selecting the
 * page whose index matches the clicked tab.
 */
package com.torsazo.ticpod.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mms.R;
import mms.SlidingTabStrip;

/**
 * A horizontally scrolling layout that shows one tab per page of a {@link ViewPager}.
 */
public class SlidingTabLayout extends HorizontalScrollView {
  /**
   * Sole child of this scroll view; its child at index i is the tab for page i, which scrolling,
   * styling and click lookup all rely on.
   */
  private final SlidingTabStrip tabStrip;

  /**
   * Pixels left visible before the selected tab when scrolling, so part of the previous tab still
   * shows.
   */
  private int titleOffset;

  /**
   * When nonzero, each tab is inflated from this layout; zero makes populateTabStrip use
   * createDefaultTabView.
   */
  private int tabViewLayoutId;

  /**
   * Id of the TextView inside an inflated tab layout that receives the page title.
   */
  private int tabViewTextViewId;

  private ViewPager viewPager;

  /**
   * Outside listener; each pager callback reaches it only after this layout has handled that
   * callback.
   */
  private ViewPager.OnPageChangeListener pageChangeListener;

  public SlidingTabLayout(Context context) {
    this(context, null);
  }

  public SlidingTabLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setHorizontalScrollBarEnabled(false);
    // Stretches the strip to this view's width, so the weighted tabs fill the screen when they
    // fit.
    setFillViewport(true);

    // 24dp in pixels, e.g. 48px at density 2.0.
    titleOffset = (int) (24 * getResources().getDisplayMetrics().density);
    tabStrip = new SlidingTabStrip(context);
    addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
  }

  public void setCustomTabColorizer(TabColorizer tabColorizer) {
    tabStrip.setCustomTabColorizer(tabColorizer);
  }

  public void setSelectedIndicatorColors(int... colors) {
    tabStrip.setSelectedIndicatorColors(colors);
  }

  public void setDividerColors(int... colors) {
    tabStrip.setDividerColors(colors);
  }

  /**
   * May be called before or after setViewPager, since the internal listener reads this field on
   * every callback.
   */
  public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
    this.pageChangeListener = onPageChangeListener;
  }

  public void setViewPager(ViewPager viewPager) {
    // Clearing first stops repeated calls from appending a second set of tabs; passing null leaves
    // the strip empty.
    tabStrip.removeAllViews();

    this.viewPager = viewPager;
    if (viewPager != null) {
      // Replaces whatever listener the pager had; outside code that wants these events must
      // register through setOnPageChangeListener instead.
      viewPager.setOnPageChangeListener(new InternalTabPageListener());
      populateTabStrip();
    }
  }

  /**
   * Creates a default tab view for this layout.
   *
   * @param context the view context.
   */
  protected TextView createDefaultTabView(Context context) {
    // Default tab: 16sp centered all-caps text, with colors from a selector resource.
    TextView textView = new TextView(context);
    textView.setGravity(Gravity.CENTER);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    textView.setAllCaps(true);

    // 16dp on every side, e.g. 48px at density 3.0.
    int padding = (int) (16 * getResources().getDisplayMetrics().density);
    textView.setPadding(padding, padding, padding, padding);
    textView.setTextColor(getResources().getColorStateList(R.color.selector_tab_color));
    return textView;
  }

  /**
   * Needs viewPager set and holding an adapter. Tabs are added in adapter order, so the child
   * index equals the page index.
   */
  private void populateTabStrip() {
    final PagerAdapter adapter = viewPager.getAdapter();
    final TabClickListener tabClickListener = new TabClickListener();

    for (int i = 0; i < adapter.getCount(); i++) {
      View tabView = null;
      TextView tabTitleView = null;

      if (tabViewLayoutId != 0) {
        // Not attached here, so the tab can be added below with its weighted layout params.
        tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
        tabTitleView = (TextView) tabView.findViewById(tabViewTextViewId);
      }

      if (tabView == null) {
        tabView = createDefaultTabView(getContext());
      }

      // Covers default tabs and inflated layouts whose root view is itself the title TextView.
      if (tabTitleView == null && TextView.class.isInstance(tabView)) {
        tabTitleView = (TextView) tabView;
      }

      tabTitleView.setText(adapter.getPageTitle(i));
      tabView.setOnClickListener(tabClickListener);

      // Zero width with weight 1 gives each tab an equal share of the strip, e.g. 360px each for 3
      // tabs on a 1080px strip.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
      layoutParams.weight = 1;
      tabStrip.addView(tabView, layoutParams);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    // Brings the current page's tab back into view whenever this view is attached.
    super.onAttachedToWindow();

    if (viewPager != null) {
      scrollToTab(viewPager.getCurrentItem(), 0);
    }
  }

  /**
   * Scrolls so the tab sits titleOffset pixels from the left edge, plus positionOffset pixels of
   * swipe progress.
   */
  private void scrollToTab(int tabIndex, int positionOffset) {
    final int tabStripChildCount = tabStrip.getChildCount();
    // Ignores indices outside the current tabs, including calls made before any tabs exist.
    if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
      return;
    }

    View selectedChild = tabStrip.getChildAt(tabIndex);
    if (selectedChild != null) {
      // Example: tab 2 with left 720 and offset 0, with titleOffset 48, gives scrollTo(672); tab 0
      // with offset 0 gives 0, so the first tab stays flush left.
      int targetScrollX = selectedChild.getLeft() + positionOffset;

      if (tabIndex > 0 || positionOffset > 0) {
        // If we're not at the first child and are mid-scroll, make sure we obey the offset
        targetScrollX -= titleOffset;
      }

      scrollTo(targetScrollX, 0);
    }
  }

  /**
   * An interface allowing you to provide a per-tab colorizer.
   */
  public interface TabColorizer {

    /**
     * return the indicator color for the tab.
     *
     * @param position the tab position.
     */
    int getIndicatorColor(int position);
  }

  /**
   * Drives the strip from pager callbacks and records the scroll state that onPageSelected needs.
   */
  class InternalTabPageListener implements ViewPager.OnPageChangeListener {
    private int scrollState;

    private InternalTabPageListener() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      // position is the left page of the swipe and positionOffset is the fraction, from 0 to 1,
      // moved toward the next page.
      int tabStripChildCount = tabStrip.getChildCount();
      if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
        return;
      }
      tabStrip.onViewPagerPageChanged(position, positionOffset);
      TextView tabView = (TextView) tabStrip.getChildAt(position);

      int scrollXOffset = 0;
      if (tabView != null) {
        // Example: 0.5 of a 360px tab gives a 180px offset, so the strip scrolls in step with the
        // swipe.
        scrollXOffset = (int) (positionOffset * tabView.getWidth());
      }

      scrollToTab(position, scrollXOffset);

      if (pageChangeListener != null) {
        pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }

      // Runs on every scroll frame: the tab at position keeps full opacity and every other tab is
      // dimmed to 0.4.
      if (tabView != null) {
        tabView.setTextColor(Color.BLACK);
        tabView.setAlpha(1f);
        for (int i = 0; i < tabStripChildCount; i++) {
          if (i != position) {
            TextView view = (TextView) tabStrip.getChildAt(i);
            view.setTextColor(Color.BLACK);
            view.setAlpha(0.4f);
          }
        }
      }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
      // Stored so onPageSelected can tell whether a drag or settle is under way.
      scrollState = state;

      if (pageChangeListener != null) {
        pageChangeListener.onPageScrollStateChanged(state);
      }
    }

    @Override
    public void onPageSelected(int position) {
      // While dragging or settling, onPageScrolled already moves the indicator and scroll; when
      // idle, no such frames follow, so jump straight to the page.
      if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
        tabStrip.onViewPagerPageChanged(position, 0f);
        scrollToTab(position, 0);
      }

      if (pageChangeListener != null) {
        pageChangeListener.onPageSelected(position);
      }
    }

  }

  /**
   * One shared instance serves all tabs. It finds the clicked view's index by identity, and a view
   * that is not in the strip does nothing.
   */
  class TabClickListener implements OnClickListener {
    private TabClickListener() {
    }

    @Override
    public void onClick(View tabView) {
      for (int i = 0; i < tabStrip.getChildCount(); i++) {
        if (tabView == tabStrip.getChildAt(i)) {
          viewPager.setCurrentItem(i);
          return;
        }
      }
    }
  }
}

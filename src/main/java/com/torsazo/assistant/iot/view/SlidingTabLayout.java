/*
 * Shows a horizontally scrolling row of equal-width tab titles tied to a ViewPager. setViewPager
 * clears the row and adds one tab per adapter page, titled by getPageTitle. It also installs the
 * inner PageChangeListener on the pager, and clicking a tab pages the pager to that index. As
 * pages scroll, the listener moves the TabStrip indicator and scrolls this view so the current tab
 * stays near the left edge. It then dims the other titles and forwards each event to the listener
 * given through setOnPageChangeListener.
 */
package com.torsazo.assistant.iot.view;

import android.content.Context;
import android.content.res.ColorStateList;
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

import com.torsazo.baiding.R;

import mms.TabStrip;

public class SlidingTabLayout extends HorizontalScrollView {

    private ViewPager viewPager;
    /**
     * Pixels kept to the left of the current tab when scrolling to it: 24dp, so 48px at density 2.
     */
    private int titleScrollOffset;
    private final TabStrip tabStrip;
    private int tabViewLayoutId;
    private int tabTitleViewId;
    /**
     * Receives every pager event after this class handles it; setViewPager replaces the pager's
     * own listener, so callers register here instead.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setHorizontalScrollBarEnabled(false);

        // Lets the tab strip stretch to at least the viewport width, so weight-1 tabs share the
        // full width when they fit.
        setFillViewport(true);

        titleScrollOffset = (int) (24 * getResources().getDisplayMetrics().density);

        tabStrip = new TabStrip(context);
        addView(tabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setTabColorizer(tabColorizer);
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setDividerColors(int... colors) {
        tabStrip.setDividerColors(colors);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * Tabs are built from the pager's adapter immediately, so the adapter must already be set;
     * passing null only clears the tabs.
     */
    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new PageChangeListener());
            populateTabs();
        }
    }

    /**
     * Default tab: centred, 16sp, upper-case text with 16dp padding and selector_tab_color
     * colours; onPageScrolled later replaces the colour with black.
     */
    protected TextView createTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setAllCaps(true);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        ColorStateList colorStateList = getResources().getColorStateList(R.color.selector_tab_color);
        textView.setTextColor(colorStateList);
        return textView;
    }

    /**
     * Inflates tabViewLayoutId when it is nonzero and finds its title by tabTitleViewId, else
     * falls back to createTabView. Zero width with weight 1 gives each tab an equal share of the
     * strip.
     */
    private void populateTabs() {
        final PagerAdapter adapter = viewPager.getAdapter();
        TabClickListener tabClickListener = new TabClickListener();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(tabTitleViewId);
            }

            if (tabView == null) {
                tabView = createTabView(getContext());
            }

            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            tabTitleView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            tabStrip.addView(tabView, layoutParams);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Places the tab at index, shifted by offset, titleScrollOffset from the left edge; the first
     * tab with no offset lands at zero. At density 2, tab 2 with left 400 and offset 0 scrolls to
     * 352. Out-of-range indices are ignored.
     */
    private void scrollToTab(int index, int offset) {
        final int tabCount = tabStrip.getChildCount();
        if (tabCount == 0 || index < 0 || index >= tabCount) {
            return;
        }

        View selectedTitle = tabStrip.getChildAt(index);
        if (selectedTitle != null) {
            int extraOffset = index > 0 || offset > 0 ? titleScrollOffset : 0;
            int scrollAmountX = selectedTitle.getLeft() + offset - extraOffset;
            scrollTo(scrollAmountX, 0);
        }
    }

    /**
     * Finds the clicked tab's index by identity among the strip children; the pager's callbacks
     * then move the indicator and the scroll.
     */
    class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Latest pager scroll state, read by onPageSelected.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabCount = tabStrip.getChildCount();
            if (tabCount == 0 || position < 0 || position >= tabCount) {
                return;
            }

            tabStrip.onPageScrolled(position, positionOffset);

            TextView selectedTitle = (TextView) tabStrip.getChildAt(position);
            // Follows the drag: at positionOffset 0.5 over a 200px tab, the row scrolls 100px past
            // that tab's left edge.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            // The current title is fully opaque and all others are at 40% alpha; each child is
            // cast to TextView, so custom tabs must be TextViews here.
            if (selectedTitle != null) {
                selectedTitle.setTextColor(Color.BLACK);
                selectedTitle.setAlpha(1.0f);
                for (int i = 0; i < tabCount; i++) {
                    if (i != position) {
                        TextView currentTitle = (TextView) tabStrip.getChildAt(i);
                        currentTitle.setTextColor(Color.BLACK);
                        currentTitle.setAlpha(0.4f);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // While dragging or settling, onPageScrolled already tracks the page; only when idle,
            // as after a jump without scrolling, does selection snap the indicator and row here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onPageScrolled(position, 0);
                scrollToTab(position, 0);
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

}

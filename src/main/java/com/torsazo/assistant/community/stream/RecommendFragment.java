/*
 * Fragment with two stream tabs, selection at page 0 and newest at page 1, switched either by
 * tapping the two text labels or by swiping the pager. updateTabColors keeps the label colors in
 * step with the page in both cases. The inner adapter creates each tab fragment once and records
 * the fragment the pager marks as primary. The AppBar offset listener uses that fragment to block
 * touches on its list unless the app bar is fully expanded. Subscriptions are cleared when the
 * view is destroyed.
 */
package com.torsazo.assistant.community.stream;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.ui.widget.pulltorefresh.CustomHeaderRecyclerView;
import com.torsazo.baiding.R;

import mms.BaseFragment;
import mms.DataHelper;
import mms.NewestFragment;
import mms.SelectionFragment;
import rx.subscriptions.CompositeSubscription;

public class RecommendFragment extends BaseFragment {

    @BindView(R.id.newest)
    TextView mNewest;

    @BindView(R.id.selection)
    TextView mSelection;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;

    private DataHelper dataHelper = new DataHelper();

    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The first label gets the highlight color and the second gets gray, so callers pass the
     * selected tab first.
     */
    public static void updateTabColors(TextView enableTextView, TextView disableTextView) {
        enableTextView.setTextColor(enableTextView.getResources().getColor(R.color.light_blue));
        disableTextView.setTextColor(disableTextView.getResources().getColor(R.color.constellation_text_gray));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community_stream_v2;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(tabPagerAdapter);

        // AppBar 未完全展开时禁用当前列表的触摸
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Returns early when the pager or the primary fragment is not yet available.
                if (mViewPager == null || tabPagerAdapter.getCurrentFragment() == null) {
                    return;
                }

                StreamFragment streamFragment = tabPagerAdapter.getCurrentFragment();
                if (streamFragment != null) {
                    CustomHeaderRecyclerView recyclerView = streamFragment.getListView();
                    if (recyclerView != null) {
                        // The offset is 0 when the app bar is fully expanded and negative as it
                        // collapses, so touches are enabled only at 0; an offset of -40, for
                        // example, disables them.
                        recyclerView.setTouchEnabled(verticalOffset >= 0);
                    }
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update the labels too, with 0 mapped to selection and 1 to newest,
                // matching getItem.
                if (position == 0) {
                    updateTabColors(mSelection, mNewest);
                } else if (position == 1) {
                    updateTabColors(mNewest, mSelection);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @OnClick(R.id.selection)
    void onClickSelection(View view) {
        //精选
        updateTabColors(mSelection, mNewest);
        // Passing false switches pages without the smooth-scroll animation.
        mViewPager.setCurrentItem(0, false);
    }


    @OnClick(R.id.newest)
    void onClickNewest(View view) {
        //最新
        updateTabColors(mNewest, mSelection);
        mViewPager.setCurrentItem(1, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear unsubscribes the current subscriptions but leaves the CompositeSubscription usable
        // for the next view.
        subscriptions.clear();
    }


    /**
     * Adapter for the two tabs; every page must be a StreamFragment, because setPrimaryItem casts
     * to it.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {

        SelectionFragment selectionFragment;
        NewestFragment newestFragment;
        StreamFragment currentFragment;

        TabPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Each tab fragment is created once and reused on later getItem calls for the same
            // position. Positions other than 0 and 1 return null, and the getCount of 2 keeps the
            // pager from asking for them.
            if (position == 0) {
                if (selectionFragment == null) {
                    //精选
                    selectionFragment = SelectionFragment.newInstance("", "");
                }
                return selectionFragment;

            } else if (position == 1) {
                if (newestFragment == null) {
                    //最新
                    newestFragment = NewestFragment.newInstance();
                }
                return newestFragment;

            }
            return null;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this with the page now shown; storing it lets the AppBar listener
            // reach the visible list.
            currentFragment = (StreamFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public StreamFragment getCurrentFragment() {
            return currentFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}

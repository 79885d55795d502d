/*
 * Shows tool categories as tabs in a ViewPager, one ToolsItemFragment per WidgetTypeDataItem, each
 * sharing the host's PlayerController. The data comes from the host activity's intent extras. When
 * those extras are absent, it is fetched once through ToolsApi and the tabs fill in when the
 * response arrives. Once the tabs are populated, the tab margins are adjusted and the toolbar, tab
 * layout and each tab slide up into place. The slide starts with the toolbar and tab layout and
 * ends with a staggered pass over the individual tabs. The host must call setToolbar and
 * setPlayerController before that happens for the animation and the pages to use them.
 */
package com.torsazo.ticpod.ui.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.torsazo.ticpod.data.model.WidgetTypeDataItem;
import com.torsazo.ticpod.data.model.WidgetTypeDataResp;
import com.torsazo.ticpod.ui.player.PlayerController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import mms.AppContextProvider;
import mms.BaseFragment;
import mms.DimenUtils;
import mms.Logger;
import mms.R;
import mms.SessionInfo;
import mms.ToolsApi;
import mms.ToolsItemFragment;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ToolsFragment extends BaseFragment {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View classifyView;

    private PlayerController playerController;
    private WidgetTypeDataResp data;
    private TabPagerAdapter pagerAdapter;
    private int position;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tools;
    }

    public void setPlayerController(PlayerController playerController) {
        this.playerController = playerController;
    }

    /**
     * This has no effect until initViews has found classifyView, so calling it before the view
     * exists changes nothing.
     */
    public void setClassifyVisible(boolean visible) {
        if (classifyView != null) {
            classifyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read from the activity's intent rather than getArguments. Data left null
        // here is what makes onViewCreated start a network load.
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            data = (WidgetTypeDataResp) intent.getSerializableExtra("params");
            position = intent.getIntExtra("position", -1);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        if (data == null) {
            Logger.log("ToolsFragment", "onStart: loadData");
            loadData();
        } else {
            // The animation is posted instead of run directly, so it runs after onViewCreated
            // returns and reads the measured heights of the toolbar and tabs at that later point.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateToolbarAndTabs();
                }
            }, 0);
            // The start margin is passed through DimenUtils.dpToPx while the end margin is the raw
            // value 28.
            applyTabPadding(tabLayout, DimenUtils.dpToPx(view.getContext(), 28f), 28);
        }
    }

    private void initViews(@NonNull View view) {
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

        if (data != null) {
            Logger.log("ToolsFragment", "initViews: using argument");
            pagerAdapter.setItems(data.mList);
        }

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        // With no position extra this is -1, and ViewPager clamps a negative item to the first
        // page.
        viewPager.setCurrentItem(position);

        tabLayout = (TabLayout) view.findViewById(R.id.tab);
        tabLayout.setupWithViewPager(viewPager);

        classifyView = view.findViewById(R.id.classify);
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public WidgetTypeDataResp getData() {
        return data;
    }

    /**
     * Valid only after onViewCreated, since viewPager is assigned in initViews.
     */
    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    private void loadData() {
        // The request runs on the io scheduler and results are delivered on the main thread, so
        // the views can be touched in the callbacks. On error it only logs, which leaves the pager
        // empty and skips the padding and the animation.
        ToolsApi.getInstance().getWidgetTypes(SessionInfo.getSessionId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WidgetTypeDataResp>() {
                    @Override
                    public void onCompleted() {
                        Logger.log("ToolsFragment", "onCompleted: ");
                        applyTabPadding(tabLayout, DimenUtils.dpToPx(AppContextProvider.getAppContext(), 28f), 28);
                        animateToolbarAndTabs();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("ToolsFragment", "onError: ", e);
                    }

                    @Override
                    public void onNext(WidgetTypeDataResp data) {
                        Logger.log("ToolsFragment", "onNext: " + data.errCode);
                        ToolsFragment.this.data = data;
                        pagerAdapter.setItems(data.mList);
                        // The saved position is applied again because it was set while the adapter
                        // still had no pages.
                        viewPager.setCurrentItem(position);
                    }
                });
    }

    /**
     * Takes the tab strip as the tab layout's first child and removes each tab's horizontal
     * padding and minimum width, so margins alone set the gaps. With three tabs, start S and end
     * E, the margins are (S, E), (E, E) and (E, S). A single tab takes the first branch only,
     * giving (S, E).
     */
    public void applyTabPadding(TabLayout tabLayout, int paddingStart, int paddingEnd) {
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            final ViewGroup tabStripGroup = (ViewGroup) tabStrip;
            final int childCount = tabStripGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View tabView = tabStripGroup.getChildAt(i);

                tabView.setMinimumWidth(0);
                tabView.setPadding(0, tabView.getPaddingTop(), 0, tabView.getPaddingBottom());

                if (tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    final ViewGroup.MarginLayoutParams layoutParams =
                            (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                    if (i == 0) {
                        setTabMargins(layoutParams, paddingStart, paddingEnd);
                    } else if (i == childCount - 1) {
                        setTabMargins(layoutParams, paddingEnd, paddingStart);
                    } else {
                        setTabMargins(layoutParams, paddingEnd, paddingEnd);
                    }
                }
            }

            tabLayout.requestLayout();
        }
    }

    /**
     * Both the relative and the left/right margins are set, so the result is the same whether or
     * not the layout resolves start/end margins.
     */
    private void setTabMargins(ViewGroup.MarginLayoutParams layoutParams,
                               int start,
                               int end) {
        layoutParams.setMarginStart(start);
        layoutParams.setMarginEnd(end);
        layoutParams.leftMargin = start;
        layoutParams.rightMargin = end;
    }

    /**
     * The offset is the tab layout's height plus the toolbar's height; for example, heights of 48
     * and 56 give an offset of 104. The toolbar, the tab layout and every tab are pushed down by
     * that amount. The toolbar and tab layout return over 250 ms. Each tab keeps its own
     * translation until animateTabs runs when the tab layout's animation ends.
     */
    private void animateToolbarAndTabs() {
        Logger.log("ToolsFragment", "animToolbarAndTabs: ");
        if (toolbar != null && tabLayout != null) {
            final int tabHeight = tabLayout.getMeasuredHeight();
            final int offset = tabHeight + toolbar.getMeasuredHeight();
            toolbar.setTranslationY(offset);
            tabLayout.setTranslationY(offset);
            final View tabStrip = tabLayout.getChildAt(0);
            if (tabStrip instanceof ViewGroup) {
                final ViewGroup tabStripGroup = (ViewGroup) tabStrip;
                final int childCount = tabStripGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    tabStripGroup.getChildAt(i).setTranslationY(offset);
                }
            }

            ViewCompat.animate(toolbar).translationY(0)
                    .setDuration(250).start();
            ViewCompat.animate(tabLayout).translationY(0)
                    .setDuration(250).setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                }

                @Override
                public void onAnimationEnd(View view) {
                    animateTabs(offset);
                }

                @Override
                public void onAnimationCancel(View view) {
                }
            }).start();
        }
    }

    /**
     * Tab i starts after i * 50 ms and moves for 200 ms, so in a row of four tabs the last one
     * begins 150 ms after the first.
     */
    private void animateTabs(int offset) {
        final View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            final ViewGroup tabStripGroup = (ViewGroup) tabStrip;
            final int childCount = tabStripGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View tabView = tabStripGroup.getChildAt(i);
                ViewCompat.animate(tabView).translationY(0)
                        .setDuration(200).setStartDelay(i * 50).start();
            }
        }
    }

    /**
     * Pages are built from the items list, which setItems replaces in place before notifying the
     * pager.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        public List<WidgetTypeDataItem> items = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).name;
        }

        public void setItems(@NonNull Collection<? extends WidgetTypeDataItem> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            ToolsItemFragment fragment = new ToolsItemFragment();
            Bundle args = new Bundle();
            // Each page gets its item under "params" and the shared player controller.
            args.putSerializable("params", items.get(position));
            fragment.setArguments(args);
            fragment.setPlayerController(playerController);
            return fragment;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Returning POSITION_NONE makes ViewPager treat every page as changed on
         * notifyDataSetChanged, so a new item list replaces the pages shown before.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}

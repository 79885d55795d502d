/*
 * Tutorial pager for a device. It loads tip and query string arrays chosen by device type, fills
 * the formatted user name into each query, and shows one QueryGuideFragment per tip and query pair
 * followed by a FinishGuideFragment. The page indicator and the "next" menu item are hidden on the
 * last page. The finish page's button may open MainActivity, when source is 1 and a device id was
 * passed, and then closes the tutorial; Back works only when source is 0.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.android.common.ui.widget.CirclePageIndicator;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.baiding.R;

import mms.BaseActivity2;
import mms.BaseFragment;
import mms.ResourceUtils;
import mms.TextHelper;
import mms.UserProfile;

public class TicHomeGuideActivity extends BaseActivity2 {

    @BindView(R.id.pager)
    ViewPager mViewPager;
    @BindView(R.id.indicator)
    CirclePageIndicator mIndicator;

    /**
     * Taken from the intent; when null or empty, openMainIfNeeded does nothing.
     */
    String deviceId;
    /**
     * Defaults to 0 when the extra is missing; it decides the action bar setup, whether Back works
     * and whether MainActivity is opened at the end.
     */
    int source;

    /**
     * Arrays read in step, one pair per page index; onCreate checks that their lengths match.
     */
    String[] tips;
    String[] queries;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleByName("tichome_title_quick_tutorial");

        Intent intent = getIntent();
        deviceId = intent.getStringExtra("device_id");
        source = intent.getIntExtra("source", 0);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // Both branches turn off the up arrow; source 1 also clears its indicator drawable.
            if (source == 1) {
                supportActionBar.setHomeAsUpIndicator(null);
                supportActionBar.setDisplayHomeAsUpEnabled(false);
            } else {
                getSupportActionBar().setHomeButtonEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }

        // Array resources are looked up by name and device type through ResourceUtils; deviceType
        // is not declared in this class.
        int tanskId = ResourceUtils.getIdentifier(this, "tichome_guide_tips", "array", deviceType);
        tips = getResources().getStringArray(tanskId);

        int queryId = ResourceUtils.getIdentifier(this, "tichome_guide_query", "array", deviceType);
        queries = getResources().getStringArray(queryId);

        String userName = TextHelper.formatUserName(this, UserProfile.getUserName());
        // Each query is used as a format string with the user name as its argument; for example
        // "Say hi, %s" with the name N becomes "Say hi, N".
        for (int i = 0; i < queries.length; i++) {
            queries[i] = String.format(queries[i], userName);
        }

        // A length mismatch throws and stops the activity from being created, because the adapter
        // uses the same position to index both arrays.
        if (tips.length != queries.length) {
            throw new IllegalArgumentException("Tips and query should have the same length.");
        }

        final GuidePagerAdapter adapter = new GuidePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mIndicator.setViewPager(mViewPager);
        // The dot count leaves out the finish page; for example 3 tips give 4 pages and 3 dots.
        mIndicator.setIndicatorCount(tips.length);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // On the last page, the finish page, the indicator is hidden;
                // invalidateOptionsMenu makes onCreateOptionsMenu run again to hide or show
                // "next".
                if (i == adapter.getCount() - 1) {
                    mIndicator.setVisibility(View.GONE);
                } else {
                    mIndicator.setVisibility(View.VISIBLE);
                }
                invalidateOptionsMenu();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tichome_guide, menu);
        MenuItem next = menu.findItem(R.id.next);
        // "next" is visible on every page but the last; for example with 4 pages it is hidden when
        // the current item is 3.
        next.setVisible(mViewPager.getCurrentItem() != mViewPager.getAdapter().getCount() - 1);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        trackPage("tichome_guide");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.next: {
                int currentItem = mViewPager.getCurrentItem();
                // Moves one page forward with a smooth scroll.
                mViewPager.setCurrentItem(currentItem + 1, true);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored for any source other than 0, so the user must leave through the finish
        // button.
        if (source == 0) {
            super.onBackPressed();
        }
    }

    void openMainIfNeeded() {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        // MainActivity is opened only for source 1, and only when a device id was passed.
        if (source == 1) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Pages 0 to tips.length - 1 show query pages and the page at tips.length shows the finish
     * page.
     */
    class GuidePagerAdapter extends FragmentPagerAdapter {

        GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == getCount() - 1) {
                return FinishGuideFragment.newInstance();
            }
            return QueryGuideFragment.newInstance(tips[position], queries[position]);
        }

        @Override
        public int getCount() {
            return tips.length + 1;
        }
    }

    public static class FinishGuideFragment extends BaseFragment {
        public static FinishGuideFragment newInstance() {
            return new FinishGuideFragment();
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_guide_finish;
        }

        @OnClick
        void onClick(View v) {
            switch (v.getId()) {
                case R.id.action:
                    if (getActivity() instanceof TicHomeGuideActivity) {
                        ((TicHomeGuideActivity) getActivity()).openMainIfNeeded();
                    }
                    // The activity closes whether or not MainActivity was opened.
                    getActivity().finish();
                default:
                    break;
            }
        }
    }

    public static class QueryGuideFragment extends BaseFragment {
        @BindView(R.id.tips)
        TextView mTips;
        @BindView(R.id.query)
        TextView mQuery;

        /**
         * Text is passed through the arguments bundle so a fragment recreated by the system gets
         * it again.
         */
        public static QueryGuideFragment newInstance(String tips, String query) {
            QueryGuideFragment fragment = new QueryGuideFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tips", tips);
            bundle.putString("query", query);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_guide_query;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            Bundle argument = getArguments();

            String tips = argument.getString("tips");
            String query = argument.getString("query");

            // A missing argument leaves that view with its layout text.
            if (tips != null) {
                mTips.setText(tips);
            }

            if (query != null) {
                mQuery.setText(query);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tichome_guide;
    }

    @Override
    public String getPageName() {
        return "tichome_guide";
    }

    @Override
    public String getModuleName() {
        return "tichome";
    }
}

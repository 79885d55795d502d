/*
 * Shows a five-page swipeable guide, each page one centred image from guideImages, with a row of
 * five tab labels and a next button. The ViewPager's adapter builds each page when it is needed
 * through createGuidePage. Tab clicks jump to a page through onClick, and the button advances
 * through goToNextPage. Every page change, however it is started, goes through the page-change
 * listener, which restyles the tabs and relabels the button. The position of a tab in tabViews is
 * used as its page index, so it must match the order of guideImages.
 */
package com.torsazo.assistant.ui.cardstream;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

public class ScheduleGuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The array length sets the page count, the last page index (where the button turns into
     * finish), and the range of indexes that onClick may select, so it has to stay equal to the
     * number of tabs.
     */
    private static final int[] guideImages = {
            R.drawable.schedule_guide1, R.drawable.schedule_guide2, R.drawable.schedule_guide3,
            R.drawable.schedule_guide4, R.drawable.schedule_guide5
    };
    /**
     * Kept in page order so that onPageSelected can treat list index i as page i when choosing a
     * tab's colour.
     */
    private List<TextView> tabViews;
    private ViewPager pager;
    private Button nextButton;

    /**
     * The list is created here so that it already exists when onCreate adds the tabs to it.
     */
    public ScheduleGuideActivity() {
        tabViews = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.schedule_guide);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Gives the action bar a transparent background; the null check skips this when the
            // activity has no support action bar.
            actionBar.setBackgroundDrawable(new ColorDrawable(
                    ContextCompat.getColor(this, android.R.color.transparent)));
        }
        TextView tab1 = (TextView) findViewById(R.id.tab1);
        TextView tab2 = (TextView) findViewById(R.id.tab2);
        TextView tab3 = (TextView) findViewById(R.id.tab3);
        TextView tab4 = (TextView) findViewById(R.id.tab4);
        TextView tab5 = (TextView) findViewById(R.id.tab5);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);
        tab5.setOnClickListener(this);

        pager = (ViewPager) findViewById(R.id.pager);
        nextButton = (Button) findViewById(R.id.next);
        tabViews.add(tab1);
        tabViews.add(tab2);
        tabViews.add(tab3);
        tabViews.add(tab4);
        tabViews.add(tab5);

        pager.setAdapter(new PagerAdapter() {

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position,
                    @NonNull Object object) {
                // The object is the page view returned by instantiateItem, so removing it undoes
                // that method's addView.
                container.removeView((View) object);
            }

            @Override
            @NonNull
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // position runs from 0 to guideImages.length - 1 because getCount returns the
                // array length, so the index never goes past the array.
                View page = createGuidePage(ScheduleGuideActivity.this, guideImages[position]);
                container.addView(page);
                return page;
            }

            @Override
            public int getCount() {
                return guideImages.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so an identity
                // comparison is enough.
                return view == object;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, when position is 2, tab3 turns white and the other four get the
                // dimmed colour.
                for (int i = 0; i < tabViews.size(); i++) {
                    if (position == i) {
                        tabViews.get(i).setTextColor(Color.WHITE);
                    } else {
                        // half-transparent white for unselected tabs
                        tabViews.get(i).setTextColor(0x80ffffff);
                    }
                }
                // With five images, only index 4 shows finish; every earlier page shows next step.
                if (position == (guideImages.length - 1)) {
                    nextButton.setText(R.string.finish);
                } else {
                    nextButton.setText(R.string.next_step);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The button click is routed to goToNextPage rather than to onClick, so onClick only
        // handles the tabs.
        nextButton.setOnClickListener(this::goToNextPage);
    }

    private void goToNextPage(View view) {
        int currentIndex = pager.getCurrentItem();
        // On index 3 this moves to page 4; on index 4, the last page, the same button closes the
        // activity instead.
        if (currentIndex < (guideImages.length - 1)) {
            pager.setCurrentItem(currentIndex + 1);
        } else {
            this.finish();
        }
    }

    private View createGuidePage(Context context, @DrawableRes int drawableId) {
        RelativeLayout pageView = new RelativeLayout(context);
        ImageView image = new ImageView(context);
        // -2 is WRAP_CONTENT for both width and height, so the image keeps its own size and the
        // CENTER_IN_PARENT rule places it in the middle of the page.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        image.setLayoutParams(params);
        image.setImageResource(drawableId);
        pageView.addView(image);
        return pageView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule_guide;
    }

    @Override
    public String getPageId() {
        return "schedule_guide";
    }

    @Override
    public String getPageName() {
        return "stream";
    }

    @Override
    public void onClick(View view) {
        // Each tab id maps to a fixed page index that must match the order of guideImages. Any
        // other view falls through to default and does nothing.
        switch (view.getId()) {
            case R.id.tab1:
                pager.setCurrentItem(0);
                break;
            case R.id.tab2:
                pager.setCurrentItem(1);
                break;
            case R.id.tab3:
                pager.setCurrentItem(2);
                break;
            case R.id.tab4:
                pager.setCurrentItem(3);
                break;
            case R.id.tab5:
                pager.setCurrentItem(4);
                break;
            default:
        }

    }
}

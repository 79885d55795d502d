package com.torsazo.ticwear.wristband.ui.settings.other;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import mms.BaseSettingsActivity;
import mms.R;

public class GuideActivity extends BaseSettingsActivity {
    public static void launch(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
    }

    /**
     * Pages are views built up front. The adapter adds and removes those same instances instead of
     * inflating new ones.
     */
    static class GuidePagerAdapter extends PagerAdapter {
        private final List<View> views;

        private GuidePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position,
                                @NonNull Object object) {
            // The view is only detached. It stays in the list, so it can be added again when the
            // user pages back.
            container.removeView((View) object);
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The identity check holds because instantiateItem returns the page view itself as its
            // key.
            return view == object;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_guide);
        initPager();
    }

    private void initPager() {
        setTitle(R.string.band_guide);
        getWindow().setBackgroundDrawableResource(android.R.color.white);
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        List<View> views = new ArrayList<>();
        TypedArray typedArray = getResources().obtainTypedArray(R.array.band_guide);
        for (int i = 0; i < typedArray.length(); i++) {
            // Entries that are not resource references give -1 and are skipped, so there can be
            // fewer pages than array entries.
            int id = typedArray.getResourceId(i, -1);
            if (id > 0) {
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(id);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                views.add(imageView);
            }
        }
        // All ids have been read by now, and the TypedArray must not be used after recycling.
        typedArray.recycle();
        pager.setAdapter(new GuidePagerAdapter(views));
    }
}

/*
 * Builds a ViewPager adapter from one string-array resource chosen by mode; each element of the
 * array becomes a centred TextView page, created when the pager asks for it and removed when the
 * pager drops it.
 */
package mms;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsazo.baiding.R;

/**
 * The pages of the light tutorial: one text page per light effect (mode 1), per key (mode 2) or
 * per light state (mode 3, and any other mode).
 */
public final class LightTutorialPagers {
    private LightTutorialPagers() {
    }

    public static PagerAdapter create(Context context, int deviceType, int mode) {
        // Mode 1 picks the light-effect pages and mode 2 the key pages; every other value, 0 and 3
        // among them, falls through to the light-state pages.
        int arrayId = mode == 1 ? R.array.devicehome_light_effect_pages
                : mode == 2 ? R.array.devicehome_key_pages : R.array.devicehome_light_state_pages;
        // The array is read once, when the adapter is made, and getCount is its length, so an
        // empty array gives a pager with no pages.
        final String[] pages = context.getResources().getStringArray(arrayId);
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity
                // comparison is enough here.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setGravity(Gravity.CENTER);
                page.setText(pages[position]);
                // The page has to be added to the container here, because under the PagerAdapter
                // contract the pager does not add it.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added, once the pager no longer keeps that
                // page.
                container.removeView((View) object);
            }
        };
    }
}

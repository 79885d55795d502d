/*
 * A ViewPager adapter that makes one centred TextView per preset title. Because getItemPosition
 * always answers POSITION_NONE, setTitles makes the pager rebuild every page, not only the ones
 * that changed.
 */
package mms;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per equalizer preset, showing its name.
 */
public class PresetPagerAdapter extends PagerAdapter {
    private final Context context;
    private List<String> titles = new ArrayList<>();

    public PresetPagerAdapter(Context context) {
        this.context = context;
    }

    public void setTitles(List<String> titles) {
        // Null becomes an empty list, so getCount never throws. A non-null list is kept by
        // reference, not copied.
        this.titles = titles == null ? new ArrayList<String>() : titles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is its own key object, since instantiateItem returns the view it added.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(context);
        page.setGravity(Gravity.CENTER);
        page.setText(titles.get(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

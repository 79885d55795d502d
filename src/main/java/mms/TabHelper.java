/*
 * Thin wrappers over TabLayout: one forwards selections to a listener, and the other builds the
 * tabs through TabLayoutHelper and then sets the tab mode.
 */
package mms;

import android.content.Context;
import android.support.design.widget.TabLayout;

import java.util.List;

/**
 * The entertainment screen's tabs.
 */
public final class TabHelper {
    private TabHelper() {
    }

    public static void setTabSelectListener(TabLayout tabLayout, final TabSelectListener listener) {
        // Only selections reach the listener; unselect and reselect are dropped.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                listener.onSelected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public static void setupTabs(List<String> titles, TabLayout tabLayout, Context context,
                                 int selected) {
        TabLayoutHelper.setupTabs(titles, tabLayout, context, selected);
        // Runs after the tabs are added, since the mode depends on how many there are.
        TabLayoutHelper.refreshTabs(tabLayout);
    }
}

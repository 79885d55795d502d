/*
 * Adds titled tabs to a TabLayout and picks fixed or scrollable mode from the tab count; addTabs
 * and setUpTabs are other names for setupTabs and refreshTabs.
 */
package mms;

import android.content.Context;
import android.support.design.widget.TabLayout;

import java.util.List;

/**
 * Fills a tab bar with one tab per title and selects one of them.
 */
public final class TabLayoutHelper {
    private TabLayoutHelper() {
    }

    /**
     * Adds a tab per title and selects the tab at selected; -1 (or an index past the end)
     * selects none.
     */
    public static void setupTabs(List<String> titles, TabLayout tabLayout, Context context,
                                 int selected) {
        // Tabs are appended to any already there, so calling this twice gives each title twice.
        for (int i = 0; i < titles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(i)), i == selected);
        }
    }

    public static void addTabs(List<String> titles, TabLayout tabLayout, Context context,
                               int selected) {
        setupTabs(titles, tabLayout, context, selected);
    }

    /**
     * Lays the tabs out: fixed while few fit, scrollable from five on.
     */
    public static void refreshTabs(TabLayout tabLayout) {
        // Four tabs stay fixed, and five become scrollable.
        tabLayout.setTabMode(tabLayout.getTabCount() > 4 ? TabLayout.MODE_SCROLLABLE
                : TabLayout.MODE_FIXED);
    }

    public static void setUpTabs(TabLayout tabLayout) {
        refreshTabs(tabLayout);
    }
}

/*
 * One callback per selected tab, as TabHelper forwards it.
 */
package mms;

import android.support.design.widget.TabLayout;

/**
 * Told when a tab is selected.
 */
public interface TabSelectListener {
    void onSelected(TabLayout.Tab tab);
}

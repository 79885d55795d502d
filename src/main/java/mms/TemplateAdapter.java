/*
 * Passes the entry array straight to BaseListAdapter and adds one shared tap report that
 * subclasses call with a row's id.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * Base of the lists inside answer cards: an array of entries, shown by a subclass, with a listener
 * for taps on a row.
 */
public abstract class TemplateAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseListAdapter<T, VH> {

    public TemplateAdapter(Context context, T[] data) {
        super(context, data);
    }

    /** Reports a tap on the entry with this id. */
    protected void onItemClicked(String id) {
        // Every tap is logged under the same category and action, with the id as the last value.
        Tracker.getInstance().track("onebox", "click_onebox_item", "main", id);
    }
}

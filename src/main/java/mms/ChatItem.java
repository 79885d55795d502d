package mms;

import android.support.v7.widget.RecyclerView;

/**
 * An entry of the voice chat list: a query, an answer card or the loading row.
 */
public interface ChatItem {
    /** Tells the entry which list shows it; entries that do not ask ignore it. */
    default void setAdapter(RecyclerView.Adapter adapter) {
    }
}

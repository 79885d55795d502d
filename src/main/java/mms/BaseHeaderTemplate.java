/*
 * Gives stream header rows a BaseTemplate whose data is a plain string.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/** Base of the header rows of the stream; the row's data is its text. */
public abstract class BaseHeaderTemplate extends BaseTemplate<String, RecyclerView.ViewHolder> {

    /**
     * The text becomes the template's data.
     */
    public BaseHeaderTemplate(Context context, String text) {
        super(context, text);
    }
}

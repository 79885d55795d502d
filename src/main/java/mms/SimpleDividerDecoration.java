/*
 * Adds no behaviour to DividerItemDecoration; orientation is its HORIZONTAL or VERTICAL constant,
 * and the default divider comes from the theme.
 */
package mms;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/** A line between a list's items, in the given orientation, drawn with the drawable set. */
public class SimpleDividerDecoration extends DividerItemDecoration {
    public SimpleDividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}

/*
 * Subclass whose constructors map straight onto those of DividerItemDecoration2. The drawable form
 * turns a LinearLayout orientation into the parent's list mode and places the inset according to
 * that orientation.
 */
package mms;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;

/**
 * {@link DividerItemDecoration2} for plain lists, also drawn with a drawable.
 */
public class ListDividerDecoration extends DividerItemDecoration2 {

    /** The theme's list divider. */
    public ListDividerDecoration(Context context) {
        super(context);
    }

    public ListDividerDecoration(int mode, int color, int size, int insetLeft, int insetTop,
            int insetRight, int insetBottom) {
        super(mode, color, size, insetLeft, insetTop, insetRight, insetBottom);
    }

    /**
     * @param orientation {@link LinearLayout#VERTICAL} or {@link LinearLayout#HORIZONTAL}
     * @param drawableRes the divider, at its own thickness
     * @param inset kept between the line and both ends of the item
     */
    public ListDividerDecoration(Context context, int orientation, int drawableRes, int inset) {
        // Any orientation other than HORIZONTAL is treated as vertical. The four
        // orientation-dependent values are either inset or 0: VERTICAL with inset 16 passes 16, 0,
        // 16, 0, and HORIZONTAL passes 0, 16, 0, 16.
        super(orientation == LinearLayout.HORIZONTAL ? HORIZONTAL_LIST : VERTICAL_LIST,
                ContextCompat.getDrawable(context, drawableRes), -1,
                orientation == LinearLayout.HORIZONTAL ? 0 : inset,
                orientation == LinearLayout.HORIZONTAL ? inset : 0,
                orientation == LinearLayout.HORIZONTAL ? 0 : inset,
                orientation == LinearLayout.HORIZONTAL ? inset : 0, 0, 0);
    }
}

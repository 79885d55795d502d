/*
 * Adds a constructor that takes an orientation, a colour resource and an end space, and passes
 * them on to DividerItemDecoration2.
 */
package mms;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;

/**
 * {@link DividerItemDecoration2} that can also leave space after the last item.
 */
public class DividerDecoration extends DividerItemDecoration2 {

    public DividerDecoration(int mode, int color, int size, int insetOrRowSpacing) {
        super(mode, color, size, insetOrRowSpacing);
    }

    /**
     * @param orientation {@link LinearLayout#VERTICAL} or {@link LinearLayout#HORIZONTAL}
     * @param colorRes the colour resource of the divider
     * @param endSpace space after the last item
     */
    public DividerDecoration(Context context, int orientation, int colorRes, int size, int endSpace) {
        // Any orientation other than HORIZONTAL gives a vertical list. The colour is read once,
        // here, so later theme changes are not seen. Zeros fill the five parameters between the
        // size and endSpace.
        super(orientation == LinearLayout.HORIZONTAL ? HORIZONTAL_LIST : VERTICAL_LIST,
                new ColorDrawable(ContextCompat.getColor(context, colorRes)), size, 0, 0, 0, 0, 0,
                endSpace);
    }
}

/*
 * Multiplies dp by the display density and rounds, so 10 dp at density 2.75 gives 28 px.
 */
package mms;

import android.content.Context;

/** dp to pixel conversion, rounded to the nearest pixel. */
public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

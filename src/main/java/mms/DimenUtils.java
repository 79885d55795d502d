package mms;

import android.content.Context;

/** The same conversion as {@link DensityUtils} under the name the tools page uses. */
public class DimenUtils extends DensityUtils {
    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}

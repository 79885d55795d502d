// Replacement for the Weibo SDK's UI helper (not served by any registry): density-independent
// pixels to pixels, rounded to the nearest pixel.
package com.sina.weibo.sdk.utils;

import android.content.Context;

public class UIUtils {

    public static int dip2px(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

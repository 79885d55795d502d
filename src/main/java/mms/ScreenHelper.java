/*
 * One static call per screen turns on the translucent status bar, then shifts the header down by
 * the bar height read from the platform dimension.
 */
package mms;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Lets a screen draw under a translucent status bar; a given header view is padded down by the
 * status bar's height so it stays below it.
 */
public class ScreenHelper {
    public static void setup(Activity activity, View header) {
        // FLAG_TRANSLUCENT_STATUS exists from KitKat on; older systems keep their opaque bar and
        // an unpadded header.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (header != null) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // A missing dimension gives id 0, so the header keeps its padding.
            int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            // Adds to the existing top padding, so calling twice on one header pads it twice; e.g.
            // a 24 px bar plus 10 px padding gives 34.
            header.setPadding(header.getPaddingLeft(), header.getPaddingTop() + height,
                    header.getPaddingRight(), header.getPaddingBottom());
        }
    }
}

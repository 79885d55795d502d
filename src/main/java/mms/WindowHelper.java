/*
 * Colours a screen's status bar white. The flag lets the window draw the bar's background, which
 * setStatusBarColor needs in order to show.
 */
package mms;

import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

/** Gives a screen the light status bar of the earbud settings. */
public class WindowHelper {
    public static void setup(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.WHITE);
    }
}

/*
 * Groups status-bar styling on the window. The colour path needs Android 5 and sets the bar
 * colour, adding the light-status flag on Android 6 so the icons turn dark. Its overloads differ
 * only in where the colour and icon choice come from: a colour value and its luminance, a colour
 * resource, or the theme's colorPrimaryDark. The static apply instead makes the bar transparent,
 * lets the layout run under it and sizes a placeholder view to the bar's height.
 */
package mms;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of a screen (from Android 5), with dark icons on light colours (from
 * Android 6), or lets a screen draw under a transparent status bar behind a placeholder view.
 */
public class StatusBarHelper {

    private static final StatusBarHelper INSTANCE = new StatusBarHelper();

    public static StatusBarHelper getInstance() {
        return INSTANCE;
    }

    /** The status bar in the given colour; dark icons when {@code darkIcons}. */
    public void setStatusBarColor(Activity activity, int color, boolean darkIcons) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent status flag would override the colour, and the bar-background flag must be
        // on for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = window.getDecorView();
            // Read-modify-write keeps the other system UI flags as they are.
            int flags = decor.getSystemUiVisibility();
            if (darkIcons) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /** The status bar in the given colour, with icons that stay readable on it. */
    public void setStatusBarColor(Activity activity, int color) {
        setStatusBarColor(activity, color, isLight(color));
    }

    /** The status bar in the colour resource {@code colorRes}. */
    public void applyWithColor(Activity activity, boolean darkIcons, int colorRes) {
        setStatusBarColor(activity, ContextCompat.getColor(activity, colorRes), darkIcons);
    }

    /** The status bar in the theme's colorPrimaryDark. */
    public void apply(Activity activity, boolean darkIcons) {
        TypedArray a = activity.obtainStyledAttributes(
                new int[]{android.support.v7.appcompat.R.attr.colorPrimaryDark});
        // Falls back to black when the theme lacks the attribute. recycle returns the array, so it
        // must come after the read.
        int color = a.getColor(0, Color.BLACK);
        a.recycle();
        setStatusBarColor(activity, color, darkIcons);
    }

    /**
     * Lets the screen draw under a transparent status bar; {@code placeholder} (a view at the top
     * of the layout) takes the status bar's height so the content starts below it.
     */
    public static void apply(Activity activity, View placeholder) {
        if (activity == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lets content go under the bar, and LAYOUT_STABLE keeps the insets
        // steady when bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (placeholder != null) {
            ViewGroup.LayoutParams params = placeholder.getLayoutParams();
            // Params are null before the view is attached to a parent; in that case its height is
            // left alone.
            if (params != null) {
                params.height = StatusBarUtils.getStatusBarHeight(activity);
                placeholder.setLayoutParams(params);
            }
        }
    }

    static boolean isLight(int color) {
        // Weighted brightness on a 0–255 scale: white gives 255 and counts as light, while pure
        // red gives about 76 and counts as dark, so setStatusBarColor(activity, color) picks light
        // icons for it.
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color);
        return luminance > 186;
    }
}

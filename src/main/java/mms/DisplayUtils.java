/*
 * Converts between dp, sp and pixels using the context's display metrics and reads screen size. It
 * also maps card types to tracking names and applies shared set-ups to lists and tabs. The dp and
 * px aliases all go through dpToPx, so rounding is the same everywhere.
 */
package mms;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Screen sizes and unit conversions (dp and sp to pixels, rounded to the nearest pixel), and a
 * few view set-ups shared by the lists.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel. At density 2.625, 10dp is 26.25 and gives 26.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context)));
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        // Scaled pixels follow the user's font size setting as well as density.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context)));
    }

    public static int sp2px(Context context, float sp) {
        return spToPx(context, sp);
    }

    public static int pxToDp(Context context, float px) {
        // Uses density only, not the font scale. 100px at density 3 is 33.33 and gives 33.
        return Math.round(px / metrics(context).density);
    }

    public static int getScreenWidth(Context context) {
        // These are the current metrics, so width and height swap on rotation.
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** The tracking category of a device card type. */
    public static String deviceCategory(int type) {
        // Types 10, negative numbers and any other unlisted value give "unknown".
        switch (type) {
            case 0:
                return "ticpod";
            case 1:
                return "ticpod_solo";
            case 2:
                return "ticwear";
            case 3:
                return "tichome";
            case 4:
                return "tichome_mini";
            case 5:
                return "ticmirror";
            case 6:
                return "house";
            case 7:
                return "tic_band";
            case 8:
                return "tichome_mini2";
            case 9:
                return "tickids";
            case 11:
                return "ticpods_pro";
            case 12:
                return "ticpod_binaural";
            default:
                return "unknown";
        }
    }

    /** Shows the text, or hides the view when the text is empty. */
    public static void setText(TextView view, CharSequence text) {
        ViewUtils.setText(view, text);
    }

    /** A list inside a scrolling card: no nested scrolling, optionally a thin divider. */
    public static void setupRecyclerView(Context context, RecyclerView view, boolean withDivider) {
        // With nested scrolling off, the enclosing scroll view handles flings, so the list does
        // not scroll on its own.
        view.setNestedScrollingEnabled(false);
        view.setHasFixedSize(false);
        if (withDivider) {
            // A new decoration is added on each call, so configuring the same list twice with
            // dividers draws two of them.
            view.addItemDecoration(new DividerItemDecoration2(context));
        }
    }

    public static void setupRecyclerView(Context context, RecyclerView view) {
        setupRecyclerView(context, view, false);
    }

    public static void configureRecyclerView(Context context, RecyclerView view, boolean withDivider) {
        setupRecyclerView(context, view, withDivider);
    }

    /** Puts a margin of {@code marginDp} on both sides of every tab, which narrows the indicator. */
    public static void setTabIndicatorMargin(TabLayout tabLayout, int marginDp) {
        // The tab strip is taken to be the first child. Before the tabs are built there is none,
        // and the call does nothing.
        if (tabLayout.getChildCount() == 0 || !(tabLayout.getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        // Converted once from dp using the tab layout's own context. For example, 10dp at density
        // 3 gives 30px per side.
        int margin = dpToPx(tabLayout.getContext(), marginDp);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            ViewGroup.LayoutParams params = tab.getLayoutParams();
            // Tabs whose params carry no margins are left as they are.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.leftMargin = margin;
                margins.rightMargin = margin;
                // Setting the params again makes the tab lay out with the new margins.
                tab.setLayoutParams(margins);
            }
        }
        tabLayout.invalidate();
    }
}

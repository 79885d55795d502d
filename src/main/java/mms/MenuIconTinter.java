/*
 * Static view helpers with no shared state. The three tint overloads do unrelated things, chosen
 * by argument type: a MenuItem is coloured, a View gets a wider touch area (as with apply), and an
 * Activity's text view is underlined.
 */
package mms;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.HapticFeedbackConstants;
import android.view.MenuItem;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

/**
 * Small view touches: tinting a menu item, widening a view's touch area, underlining a link text,
 * text that hides its view when empty, and click feedback.
 */
public final class MenuIconTinter {

    private MenuIconTinter() {
    }

    /** Colours the item's title and icon. */
    public static void tint(MenuItem item, int color) {
        CharSequence title = item.getTitle();
        if (title != null) {
            // Rebuilt from toString, so any spans the title had are dropped and the whole title
            // takes the one colour.
            SpannableString colored = new SpannableString(title.toString());
            colored.setSpan(new ForegroundColorSpan(color), 0, colored.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            item.setTitle(colored);
        }
        Drawable icon = item.getIcon();
        if (icon != null) {
            // mutate keeps the tint off other users of the same drawable resource. wrap lets
            // DrawableCompat tint it on older platform versions.
            icon = DrawableCompat.wrap(icon.mutate());
            DrawableCompat.setTint(icon, color);
            item.setIcon(icon);
        }
    }

    /** Widens the view's touch area by {@code dx} pixels left and right and {@code dy} up and down. */
    public static void tint(View view, int dx, int dy) {
        expandTouchArea(view, dx, dy);
    }

    public static void apply(View view, int dx, int dy) {
        expandTouchArea(view, dx, dy);
    }

    public static void expandTouchArea(final View view, final int dx, final int dy) {
        // The view must already be attached to a parent; otherwise nothing changes.
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        // Posted so it runs after the pending layout, when the hit rect has its real size. Read
        // earlier, the rect could be empty.
        parent.post(() -> {
            Rect area = new Rect();
            view.getHitRect(area);
            // A hit rect of (10, 10, 50, 50) with dx 8 and dy 4 becomes (2, 6, 58, 54).
            area.left -= dx;
            area.right += dx;
            area.top -= dy;
            area.bottom += dy;
            // A parent holds only one TouchDelegate, so widening a second child of the same parent
            // replaces the first child's widened area.
            parent.setTouchDelegate(new TouchDelegate(area, view));
        });
    }

    /** Underlines the text view of the activity with that id, to show it is a link. */
    public static void tint(Activity activity, int textViewId) {
        View view = activity.findViewById(textViewId);
        // A missing id, or a view that is not a TextView, is left untouched.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setPaintFlags(text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    /** Shows the text, or hides the view when the text is empty. */
    public static void setText(TextView view, CharSequence text) {
        view.setText(text);
        // Null or "" gives GONE, which also frees the view's space in the layout.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** A short vibration for a handled tap. */
    public static void onViewClicked(View view) {
        // The system may skip the vibration when the user has turned haptic feedback off.
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }
}

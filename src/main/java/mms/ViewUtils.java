/*
 * Static view helpers: one ties a text view's visibility to whether it has text, the other fails
 * fast on a missing view.
 */
package mms;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * View helpers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Shows the text, or hides the view when the text is empty. */
    public static void setText(TextView view, CharSequence text) {
        view.setText(text);
        // Null and zero-length text both count as empty, so the view is set to GONE and takes no
        // space.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** Returns the view, or throws when it is null. */
    public static <T extends View> T checkView(T view) {
        if (view == null) {
            throw new IllegalStateException("view is null");
        }
        return view;
    }
}

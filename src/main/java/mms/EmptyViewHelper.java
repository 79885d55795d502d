/*
 * Adds the empty-state layout to a container on first use and finds it again by id later, setting
 * its text each time. Hiding removes the view from the container altogether, so the next show
 * inflates it again.
 */
package mms;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsazo.baiding.R;

/** The empty view of a page: a text shown over its container. */
public final class EmptyViewHelper {

    private EmptyViewHelper() {
    }

    public static void showEmptyView(Activity activity, ViewGroup container, String text) {
        View empty = container.findViewById(R.id.community_empty_view);
        if (empty == null) {
            // Inflated without attaching, so that addView appends it as the container's last
            // child.
            empty = LayoutInflater.from(activity).inflate(R.layout.community_empty_view, container, false);
            container.addView(empty);
        }
        empty.setVisibility(View.VISIBLE);
        ((TextView) empty.findViewById(R.id.community_empty_text)).setText(text);
    }

    public static void hideEmptyView(ViewGroup container) {
        View empty = container.findViewById(R.id.community_empty_view);
        if (empty != null) {
            container.removeView(empty);
        }
    }
}

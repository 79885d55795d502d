/*
 * Adds at most one error view to a container, finding it again by its id, and removes it on retry
 * or on hide. Each showErrorView call resets the view's retry action and its network-error text.
 */
package mms;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsazo.baiding.R;

/** The error view of a list: shown over the list's container with a retry button. */
public final class LoadingUtils {

    private LoadingUtils() {
    }

    /** Shows the error view in the container (once); a tap on it retries. */
    public static void showErrorView(Activity activity, ViewGroup container, View.OnClickListener retry) {
        // A null container makes showing do nothing; hideErrorView also accepts null.
        if (container == null) {
            return;
        }
        View error = container.findViewById(R.id.community_error_view);
        if (error == null) {
            // Inflated against the container to get its layout params but added explicitly, so a
            // later call finds this view by id instead of stacking another.
            error = LayoutInflater.from(activity).inflate(R.layout.community_error_view, container, false);
            container.addView(error);
        }
        error.setVisibility(View.VISIBLE);
        // The listener is replaced on each call, so only the latest retry action runs.
        error.setOnClickListener(v -> {
            // The view is removed before retry runs, so a retry that fails at once and calls
            // showErrorView again inflates a fresh view.
            hideErrorView(container);
            if (retry != null) {
                retry.onClick(v);
            }
        });
        ((TextView) error.findViewById(R.id.community_error_text)).setText(R.string.network_error);
    }

    public static void hideErrorView(ViewGroup container) {
        View error = container == null ? null : container.findViewById(R.id.community_error_view);
        if (error != null) {
            container.removeView(error);
        }
    }
}

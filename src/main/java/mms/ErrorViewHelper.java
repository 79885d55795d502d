/*
 * Static helpers. showErrorView inflates the error layout once and finds it again by id on later
 * calls. It replaces the retry listener each time, so the latest one wins. hideErrorView removes
 * the view, so a later show inflates it afresh.
 */
package mms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsazo.baiding.R;

/**
 * The error state of a screen whose data did not load: a message and a retry button added at the
 * end of the screen's container, and taken away again.
 */
public class ErrorViewHelper {
    /**
     * Only static methods exist; the protected constructor permits subclasses, but the class holds
     * no state.
     */
    protected ErrorViewHelper() {
    }

    /** Adds the error view to container (once); retry is called when its button is pressed. */
    public static void showErrorView(Context context, ViewGroup container,
            View.OnClickListener retry) {
        View view = container.findViewById(R.id.settings_error_view);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.settings_view_error, container,
                    false);
            container.addView(view);
        }
        view.findViewById(R.id.settings_retry).setOnClickListener(retry);
        view.setVisibility(View.VISIBLE);
    }

    public static void hideErrorView(ViewGroup container) {
        View view = container.findViewById(R.id.settings_error_view);
        if (view != null) {
            container.removeView(view);
        }
    }
}

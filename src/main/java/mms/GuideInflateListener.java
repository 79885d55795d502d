/*
 * Gets the custom view before the layer reaches the window.
 */
package mms;

import android.view.View;

/** Told when the custom view of a {@link GuideView} was inflated, to set it up. */
public interface GuideInflateListener {
    void onViewInflated(View view);
}

/*
 * Declares a header view that only passes its Context to RefreshHeaderView.
 */
package mms;

import android.content.Context;

/** The pull header of the topic list. */
public class RefreshHeader extends RefreshHeaderView {
    public RefreshHeader(Context context) {
        super(context);
    }
}

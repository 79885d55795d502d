/*
 * Declares a plain View subclass with only a Context constructor and no drawing of its own.
 */
package mms;

import android.content.Context;
import android.view.View;

/** The pull header of a stream: its background fills the header while pulled. */
public class RefreshHeaderView extends View {
    public RefreshHeaderView(Context context) {
        super(context);
    }
}

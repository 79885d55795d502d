/*
 * Connects a RestaurantCommentHolder to the views of its row. The constructor finds each required
 * view by id in the row and stores it in the matching field of the holder. unbind clears those
 * fields so the holder no longer refers to the row's views, and each binding object may be unbound
 * only once.
 */
package com.torsazo.assistant.ui.restaurant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class RestaurantCommentHolder_ViewBinding implements Unbinder {
    private RestaurantCommentHolder target;

    @UiThread
    public RestaurantCommentHolder_ViewBinding(RestaurantCommentHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // the quoted field name goes into that error's message.
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
        // This id comes from com.torsazo.log.R, not the app's R, so the item layout must hold a
        // view with that id.
        target.mTimeView = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.time, "field 'mTimeView'", TextView.class);
        target.mScoreBar = Utils.findRequiredViewAsType(source, R.id.score, "field 'mScoreBar'", RatingBar.class);
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RestaurantCommentHolder target = this.target;
        // A null target means unbind has already run, so a second call throws instead of passing
        // quietly.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mNameView = null;
        target.mTimeView = null;
        target.mScoreBar = null;
        target.mContentView = null;
    }
}

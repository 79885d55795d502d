/*
 * Binds ScheduleListActivity's RecyclerView field to the list view in the layout, and clears it
 * again on unbind. The one-argument constructor searches the window's decor view. A binding can be
 * unbound only once; a second unbind throws.
 */
package com.torsazo.assistant.ui.cardstream;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class ScheduleListActivity_ViewBinding extends BaseActivity_ViewBinding {

    private ScheduleListActivity activity;

    @UiThread
    public ScheduleListActivity_ViewBinding(ScheduleListActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ScheduleListActivity_ViewBinding(ScheduleListActivity activity, View source) {
        super(activity, source);
        this.activity = activity;

        // Butterknife looks up R.id.list under source and casts it to RecyclerView. The field
        // description is used in the error message if the view is missing or has a different type.
        activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'",
                RecyclerView.class);
    }

    @Override
    public void unbind() {
        ScheduleListActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The reference is cleared first so that any later unbind finds null and throws.
            this.activity = null;
            activity.mRecyclerView = null;
            super.unbind();
        }
    }
}

/*
 * Connects a StationListAdapter.ViewHolder to the four views of one inflated station row, and
 * later releases them. The constructor fills every field at once. unbind clears them again and
 * works only once per instance.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

/**
 * Binds each StationListAdapter.ViewHolder field to its view by id. title is looked up by an id
 * from com.torsazo.log.R, and the other fields by ids from com.torsazo.baiding.R.
 */
public class StationListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private StationListAdapter.ViewHolder target;

    @UiThread
    public StationListAdapter$ViewHolder_ViewBinding(StationListAdapter.ViewHolder target, View source) {
        this.target = target;
        // Each lookup throws IllegalStateException if the id is absent under source or the view is
        // not of the given class, so a successful constructor leaves all four fields non-null.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.content, "field 'content'", TextView.class);
        target.distance = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.distance, "field 'distance'", TextView.class);
        target.navi = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.navi, "field 'navi'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StationListAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so any later unbind call on this instance finds
        // null and throws instead of clearing twice.
        this.target = null;
        target.title = null;
        target.content = null;
        target.distance = null;
        target.navi = null;
    }
}

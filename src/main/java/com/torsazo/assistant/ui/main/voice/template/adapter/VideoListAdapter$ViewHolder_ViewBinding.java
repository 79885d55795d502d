/*
 * Attaches a VideoListAdapter.ViewHolder's image view and two text views to one row and detaches
 * them again. Each constructor lookup throws IllegalStateException if its view is missing or of
 * another type.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

/**
 * Binds preview, title and score by id. title uses an id from com.torsazo.log.R, and preview and
 * score use ids from com.torsazo.baiding.R.
 */
public class VideoListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private VideoListAdapter.ViewHolder target;

    @UiThread
    public VideoListAdapter$ViewHolder_ViewBinding(VideoListAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.preview = Utils.findRequiredViewAsType(view, R.id.preview, "field 'preview'", ImageView.class);
        viewHolder.title = Utils.findRequiredViewAsType(view, com.torsazo.log.R.id.title, "field 'title'", TextView.class);
        viewHolder.score = Utils.findRequiredViewAsType(view, R.id.score, "field 'score'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoListAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a second unbind throws instead of running again.
        this.target = null;
        viewHolder.preview = null;
        viewHolder.title = null;
        viewHolder.score = null;
    }
}

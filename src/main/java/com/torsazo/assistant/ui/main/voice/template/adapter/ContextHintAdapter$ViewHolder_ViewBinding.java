/*
 * Connects a ContextHintAdapter.ViewHolder to its row's views through Butter Knife's Unbinder: the
 * constructor fills the holder's four view fields from the source view, and unbind clears them
 * again.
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

public class ContextHintAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ContextHintAdapter.ViewHolder target;

    @UiThread
    public ContextHintAdapter$ViewHolder_ViewBinding(ContextHintAdapter.ViewHolder target, View
            source) {
        this.target = target;
        // Optional lookups leave a field null when the inflated layout lacks that id, because each
        // row layout the adapter inflates holds only some of these views.
        target.hint = Utils.findOptionalViewAsType(source, R.id.hint_text, "field 'hint'",
                TextView.class);
        target.action = Utils.findOptionalViewAsType(source, R.id.action, "field 'action'",
                ImageView.class);
        target.share = Utils.findOptionalViewAsType(source, R.id.share, "field 'share'",
                TextView.class);
        target.collect = Utils.findOptionalViewAsType(source, R.id.collect, "field 'collect'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContextHintAdapter.ViewHolder target = this.target;
        // A second call to unbind throws, since the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hint = null;
        target.action = null;
        target.share = null;
        target.collect = null;
    }
}

/*
 * Binds a WatchFaceCardTemplate.ViewHolder's content container after the base binding fills the
 * shared fields. unbind clears the container field and then the base fields, and throws if called
 * again because target was nulled the first time.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class WatchFaceCardTemplate$ViewHolder_ViewBinding
        extends CardStreamBaseTemplate$StreamBaseViewHolder_ViewBinding {
    private WatchFaceCardTemplate.ViewHolder target;

    @UiThread
    public WatchFaceCardTemplate$ViewHolder_ViewBinding(
            WatchFaceCardTemplate.ViewHolder target,
            View source) {
        super(target, source);

        this.target = target;

        // Looked up as a plain ViewGroup, so the layout may use any container type for this id.
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        WatchFaceCardTemplate.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.content = null;
        super.unbind();
    }
}

/*
 * Fills an address row holder's title, subtitle and selection marker from the row view passed in,
 * and nulls them on unbind. Unlike the activity bindings, there is no base binding and no window
 * lookup, so the caller must supply the inflated row as source.
 */
package com.torsazo.assistant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

public class SelectLocationActivity$AddressViewHolder_ViewBinding implements Unbinder {
    private SelectLocationActivity.AddressViewHolder target;

    @UiThread
    public SelectLocationActivity$AddressViewHolder_ViewBinding(SelectLocationActivity.AddressViewHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.subtitle, "field 'subtitle'", TextView.class);
        // The marker is bound as a plain View because only its visibility is changed.
        target.selectedView = Utils.findRequiredView(source, com.torsazo.baiding.R.id.selected_view, "field 'selectedView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectLocationActivity.AddressViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling target first makes a second unbind throw.
        this.target = null;

        target.title = null;
        target.subtitle = null;
        target.selectedView = null;
    }
}

/*
 * Connects a TomorrowAgendaCardTemplate.ViewHolder to its single text view after the base binding
 * fills the shared fields, and undoes both in unbind. A second unbind throws because target is
 * already null.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.torsazo.log.R;

import butterknife.internal.Utils;

public class TomorrowAgendaCardTemplate$ViewHolder_ViewBinding
        extends CardStreamBaseTemplate$StreamBaseViewHolder_ViewBinding {
    private TomorrowAgendaCardTemplate.ViewHolder target;

    @UiThread
    public TomorrowAgendaCardTemplate$ViewHolder_ViewBinding(TomorrowAgendaCardTemplate.ViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // Throws if source has no TextView with this id; the quoted name appears in the error.
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    }

    @Override
    public void unbind() {
        TomorrowAgendaCardTemplate.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.text = null;
            super.unbind();
        }
    }
}

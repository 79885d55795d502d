/*
 * Connects a TrafficCardTemplate.ViewHolder to four text views, a label and a number each for
 * today and tomorrow, after the base binding has filled the shared holder fields. unbind clears
 * these four fields, then the base fields, and works only once per binding.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class TrafficCardTemplate$ViewHolder_ViewBinding
        extends CardStreamBaseTemplate$StreamBaseViewHolder_ViewBinding {
    private TrafficCardTemplate.ViewHolder target;

    @UiThread
    public TrafficCardTemplate$ViewHolder_ViewBinding(TrafficCardTemplate.ViewHolder target,
                                                      View source) {
        super(target, source);

        this.target = target;

        // Each call throws if source lacks the id or the view is not a TextView; the quoted name
        // appears in that error.
        target.todayNum = Utils.findRequiredViewAsType(source, R.id.today_num, "field 'todayNum'", TextView.class);
        target.today = Utils.findRequiredViewAsType(source, R.id.today, "field 'today'", TextView.class);
        target.tomorrow = Utils.findRequiredViewAsType(source, R.id.tomorrow, "field 'tomorrow'", TextView.class);
        target.tomorrowNum = Utils.findRequiredViewAsType(source, R.id.tomorrow_num, "field 'tomorrowNum'",
                TextView.class);
    }

    @Override
    public void unbind() {
        TrafficCardTemplate.ViewHolder target = this.target;
        // A null target means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.todayNum = null;
        target.today = null;
        target.tomorrow = null;
        target.tomorrowNum = null;
        super.unbind();
    }
}

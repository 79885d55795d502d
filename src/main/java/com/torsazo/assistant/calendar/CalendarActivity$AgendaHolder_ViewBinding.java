/*
 * Fills an AgendaHolder's view fields from its row view by id and clears them again on unbind, the
 * pair of steps Butterknife's Unbinder contract expects.
 */
package com.torsazo.assistant.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class CalendarActivity$AgendaHolder_ViewBinding implements Unbinder {

    /**
     * Null after unbind, so it also marks whether this binding has already been released.
     */
    private CalendarActivity.AgendaHolder target;

    /**
     * Each lookup searches source by id; the required variants throw if the id is absent or, for
     * the typed ones, if the view is not of the given class, with the description string naming
     * the field in the message.
     */
    @UiThread
    public CalendarActivity$AgendaHolder_ViewBinding(CalendarActivity.AgendaHolder target, View
            source) {
        this.target = target;

        target.card = Utils.findRequiredView(source, R.id.card, "field 'card'");
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView
                .class);
        target.week = Utils.findRequiredViewAsType(source, R.id.week, "field 'week'", TextView
                .class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'",
                TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView
                .class);
        target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView
                .class);
        target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", TextView.class);
        target.top = Utils.findRequiredView(source, R.id.top, "field 'top'");
        target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", TextView
                .class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CalendarActivity.AgendaHolder target = this.target;
        // Clearing this.target before the fields makes a second unbind fail here instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.card = null;
        target.time = null;
        target.week = null;
        target.content = null;
        target.icon = null;
        target.tag = null;
        target.day = null;
        target.top = null;
        target.month = null;
    }
}

/*
 * Attaches the five child views of one alarm row to an AlarmListActivity.AlarmHolder and later
 * clears them. The constructor looks up each view by id inside the row's root view and stores it
 * in the holder field of the same name. unbind nulls those fields and drops the holder, so each
 * binding can be unbound once.
 */
package com.torsazo.assistant.ui.alarm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.log.R;

import butterknife.internal.Utils;

public class AlarmListActivity$AlarmHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields get filled; unbind sets it to null, which is how a second unbind is
     * detected.
     */
    private AlarmListActivity.AlarmHolder target;

    @UiThread
    public AlarmListActivity$AlarmHolder_ViewBinding(AlarmListActivity.AlarmHolder target, View source) {
        this.target = target;

        // Each lookup throws, with a message naming the field, if the id is missing from the row
        // or the view has another type.
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.subtitle, "field 'subtitle'", TextView.class);
        target.status = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.status, "field 'status'", SwitchButton.class);
        target.next = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.next, "field 'next'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmListActivity.AlarmHolder target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.title = null;
        target.subtitle = null;
        target.status = null;
        target.next = null;
    }
}

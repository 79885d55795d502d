/*
 * Binds a repeat-list row's text and icon views into the holder's fields, finding each by id
 * inside the row view. unbind() clears both fields and can run only once per binding, because a
 * second call finds the target already nulled and throws.
 */
package com.torsazo.assistant.ui.alarm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

public class AlarmRepeatActivity$RepeatHolder_ViewBinding implements Unbinder {
    private AlarmRepeatActivity.RepeatHolder target;

    @UiThread
    public AlarmRepeatActivity$RepeatHolder_ViewBinding(AlarmRepeatActivity.RepeatHolder target, View source) {
        this.target = target;

        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmRepeatActivity.RepeatHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.text = null;
        target.icon = null;
    }
}

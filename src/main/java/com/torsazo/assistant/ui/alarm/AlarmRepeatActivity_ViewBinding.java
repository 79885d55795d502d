/*
 * Wires AlarmRepeatActivity's list field and its every-day, weekday and no-repeat views to the
 * activity, sending each click to its onClick. It keeps each clicked view so unbind can detach the
 * listeners before calling the base unbind.
 */
package com.torsazo.assistant.ui.alarm;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AlarmRepeatActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AlarmRepeatActivity target;

    private View everydayView;

    private View weekdayView;

    private View noRepeatView;

    @UiThread
    public AlarmRepeatActivity_ViewBinding(AlarmRepeatActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's layout must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlarmRepeatActivity_ViewBinding(final AlarmRepeatActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
        // findRequiredView throws if the layout lacks this id, so all three shortcut views must
        // exist in activity_alarm_repeat.
        view = Utils.findRequiredView(source, R.id.repeat_everyday, "method 'onClick'");
        everydayView = view;
        // The debouncing listener drops clicks that come in too quickly after another, so a double
        // tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.repeat_weekday, "method 'onClick'");
        weekdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.no_repeat, "method 'onClick'");
        noRepeatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AlarmRepeatActivity target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        everydayView.setOnClickListener(null);
        everydayView = null;
        weekdayView.setOnClickListener(null);
        weekdayView = null;
        noRepeatView.setOnClickListener(null);
        noRepeatView = null;

        // The base binding is released last, after this class's own fields and listeners.
        super.unbind();
    }
}

/*
 * Binds SelectDeviceTypeActivity's title field and sends taps on the close view to the activity's
 * onClick through a debouncing listener. Construction uses the window's decor view as root by
 * default and runs the base binding first; unbind clears the title and listener, then the base
 * binding, and throws if called twice.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.log.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectDeviceTypeActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SelectDeviceTypeActivity target;

    private View closeView;

    @UiThread
    public SelectDeviceTypeActivity_ViewBinding(SelectDeviceTypeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectDeviceTypeActivity_ViewBinding(final SelectDeviceTypeActivity target,
            View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
        // The close view is kept only as a listener target in closeView, not as an activity field,
        // so that unbind can detach it.
        view = Utils.findRequiredView(source, com.torsazo.baiding.R.id.close, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        SelectDeviceTypeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTv = null;

        // Detaching the listener drops the closure that refers to the activity.
        closeView.setOnClickListener(null);
        closeView = null;

        super.unbind();
    }
}

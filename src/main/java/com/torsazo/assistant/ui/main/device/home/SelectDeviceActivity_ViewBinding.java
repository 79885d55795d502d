/*
 * Connects SelectDeviceActivity's views and clicks to its layout and undoes this on unbind. The
 * constructor fills four view fields from the given root, or from the window's decor view by
 * default, and routes taps on four views to the activity's single onClick, each through a
 * debouncing listener so rapid repeat taps are dropped. unbind clears the fields and listeners,
 * then lets the base binding clean up; a second call throws.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectDeviceActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SelectDeviceActivity target;

    private View actionView;

    private View noDeviceView;

    private View findNameView;

    private View alwaysLoadingView;

    @UiThread
    public SelectDeviceActivity_ViewBinding(SelectDeviceActivity target) {
        // With the decor view as root, ids are found anywhere in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectDeviceActivity_ViewBinding(final SelectDeviceActivity target,
            View source) {
        // Base class bindings are set up before this class's own.
        super(target, source);

        this.target = target;

        View view;
        target.mScanning = Utils.findRequiredViewAsType(source, R.id.scanning, "field 'mScanning'", ProgressBar.class);
        target.mDeviceList = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'mDeviceList'", RecyclerView.class);
        target.mDeviceCount = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mDeviceCount'", TextView.class);
        // The action button is both a field and a click target, so it is found as a plain view,
        // cast to Button, and kept in actionView for unbind.
        view = Utils.findRequiredView(source, R.id.action, "field 'mAction' and method 'onClick'");
        target.mAction = Utils.castView(view, R.id.action, "field 'mAction'", Button.class);
        actionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.no_device, "method 'onClick'");
        noDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.find_name, "method 'onClick'");
        findNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.always_loading, "method 'onClick'");
        alwaysLoadingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Nulling the field first makes a second unbind throw instead of clearing again.
        SelectDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScanning = null;
        target.mDeviceList = null;
        target.mDeviceCount = null;
        target.mAction = null;

        // Detaching the listeners drops the closures that refer to the activity.
        actionView.setOnClickListener(null);
        actionView = null;
        noDeviceView.setOnClickListener(null);
        noDeviceView = null;
        findNameView.setOnClickListener(null);
        findNameView = null;
        alwaysLoadingView.setOnClickListener(null);
        alwaysLoadingView = null;

        // Base bindings are cleared last, the reverse of construction.
        super.unbind();
    }
}

/*
 * Connects the help-center activity's seven menu rows to its onClick method using debouncing
 * ButterKnife listeners. The light-description row is also stored in the activity's lightWrapper
 * field so onCreate can hide it. Every view is remembered here so that unbind can remove its
 * listener, and unbind may be called only once.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HelpCenterActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null by unbind; a null value marks the binding as already cleared.
     */
    private HelpCenterActivity target;

    /**
     * Kept only for unbind's listener removal; the same holds for every view field below.
     */
    private View viewLightDes;

    private View viewQuickStart;

    private View viewBluetooth;

    private View viewWifi;

    private View viewKeyDes;

    private View viewCommonIssue;

    private View viewFeedback;

    @UiThread
    public HelpCenterActivity_ViewBinding(HelpCenterActivity target) {
        // Uses the window decor view as the search root, which requires the layout to be inflated
        // already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HelpCenterActivity_ViewBinding(final HelpCenterActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws, naming both the field and the method, if the layout has no
        // light_des view.
        view = Utils.findRequiredView(source, R.id.light_des, "field 'lightWrapper' and method 'onClick'");
        // Assigned without a cast because lightWrapper is declared as a plain View.
        target.lightWrapper = view;
        viewLightDes = view;
        // All seven listeners call the same activity method, which dispatches on v.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The rows from here on are click targets only and are not assigned to any activity field.
        view = Utils.findRequiredView(source, R.id.quick_start, "method 'onClick'");
        viewQuickStart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bluetooth, "method 'onClick'");
        viewBluetooth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.wifi, "method 'onClick'");
        viewWifi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.key_des, "method 'onClick'");
        viewKeyDes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // common_issue is bound like the other rows, but the activity's handler for it does
        // nothing.
        view = Utils.findRequiredView(source, R.id.common_issue, "method 'onClick'");
        viewCommonIssue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.feedback, "method 'onClick'");
        viewFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        HelpCenterActivity target = this.target;
        // Stops a second unbind from dereferencing the view fields after they have been nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the activity's reference before the listeners are removed.
        target.lightWrapper = null;

        // Detaching each listener removes the anonymous listener's reference to target.
        viewLightDes.setOnClickListener(null);
        viewLightDes = null;
        viewQuickStart.setOnClickListener(null);
        viewQuickStart = null;
        viewBluetooth.setOnClickListener(null);
        viewBluetooth = null;
        viewWifi.setOnClickListener(null);
        viewWifi = null;
        viewKeyDes.setOnClickListener(null);
        viewKeyDes = null;
        viewCommonIssue.setOnClickListener(null);
        viewCommonIssue = null;
        viewFeedback.setOnClickListener(null);
        viewFeedback = null;

        // The base class then clears whatever it bound itself.
        super.unbind();
    }
}

/*
 * Connects the function-center screen's views to its activity using ButterKnife. The constructor
 * looks up ten required views under the source view and stores the battery-saving row in the
 * activity's mBatterySavingLl field. It sends clicks on all ten through debouncing listeners to
 * the activity's single onClick method, which tells them apart by view id. Each view is also kept
 * in a field here so that unbind can remove its listener. Binding has to happen after the
 * activity's layout is inflated, and unbind can run only once.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FunctionCenterActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Activity being bound. unbind sets it to null, and a second unbind call detects that null.
     */
    private FunctionCenterActivity target;

    /**
     * Kept only so unbind can remove this view's click listener; the other view fields below serve
     * the same purpose.
     */
    private View viewBatterySaving;

    private View viewMorningService;

    private View viewAlarmRing;

    private View viewPushService;

    private View viewNoDisturb;

    private View viewDeviceSettings;

    private View viewHelpSettings;

    private View viewAdvancedSettings;

    private View viewLabelSetting;

    private View viewRepairNet;

    @UiThread
    public FunctionCenterActivity_ViewBinding(FunctionCenterActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FunctionCenterActivity_ViewBinding(final FunctionCenterActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if no view has this id. The description string is used only to
        // name the binding in that error.
        view = Utils.findRequiredView(source, R.id.battery_saving, "field 'mBatterySavingLl' and method 'onClick'");
        // castView checks that the found view is a ViewGroup before assigning it, and fails with
        // the field name if it is not.
        target.mBatterySavingLl = Utils.castView(view, R.id.battery_saving, "field 'mBatterySavingLl'", ViewGroup.class);
        viewBatterySaving = view;
        // The debouncing listener ignores a click that arrives while an earlier one is still being
        // handled, so a quick double tap produces one onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The remaining nine views only get the click route; they are not assigned to any activity
        // field.
        view = Utils.findRequiredView(source, R.id.morning_service, "method 'onClick'");
        viewMorningService = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.alarm_ring, "method 'onClick'");
        viewAlarmRing = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.push_service, "method 'onClick'");
        viewPushService = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.no_disturb, "method 'onClick'");
        viewNoDisturb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_settings, "method 'onClick'");
        viewDeviceSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.help_settings, "method 'onClick'");
        viewHelpSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.advanced_settings, "method 'onClick'");
        viewAdvancedSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.label_setting, "method 'onClick'");
        viewLabelSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.repair_net, "method 'onClick'");
        viewRepairNet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FunctionCenterActivity target = this.target;
        // Without this check, a second unbind would dereference the nulled views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's reference to the bound row so the view tree is not held after
        // unbinding.
        target.mBatterySavingLl = null;

        // Removing each listener breaks the path from the view's anonymous listener back to
        // target, so a view that outlives the activity does not keep it alive.
        viewBatterySaving.setOnClickListener(null);
        viewBatterySaving = null;
        viewMorningService.setOnClickListener(null);
        viewMorningService = null;
        viewAlarmRing.setOnClickListener(null);
        viewAlarmRing = null;
        viewPushService.setOnClickListener(null);
        viewPushService = null;
        viewNoDisturb.setOnClickListener(null);
        viewNoDisturb = null;
        viewDeviceSettings.setOnClickListener(null);
        viewDeviceSettings = null;
        viewHelpSettings.setOnClickListener(null);
        viewHelpSettings = null;
        viewAdvancedSettings.setOnClickListener(null);
        viewAdvancedSettings = null;
        viewLabelSetting.setOnClickListener(null);
        viewLabelSetting = null;
        viewRepairNet.setOnClickListener(null);
        viewRepairNet = null;

        // The base binding clears its own bindings after this subclass has released its views.
        super.unbind();
    }
}

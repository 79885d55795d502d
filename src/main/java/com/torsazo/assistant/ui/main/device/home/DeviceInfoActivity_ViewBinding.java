/*
 * Binds DeviceInfoActivity's annotated fields to views from the layout and routes view events to
 * its handlers. The constructor looks up each required view, assigns it to the activity's field
 * and wires a long-click on device_id plus debounced clicks on preview and device_name_layout. It
 * keeps the three listener-bearing views so unbind can detach their listeners after nulling every
 * bound field. unbind may run only once per binding.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.android.common.ui.widget.BatteryIconView;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.TichomeImageView;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DeviceInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private DeviceInfoActivity target;
    private View deviceIdView;
    private View previewView;
    private View deviceNameLayoutView;

    @UiThread
    public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target) {
        // Without an explicit source, views are looked up from the activity's whole window decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceInfoActivity_ViewBinding(final DeviceInfoActivity target, View source) {
        super(target, source);
        this.target = target;
        // Required lookups fail with an exception naming the field when the id is missing or the
        // view has the wrong type.
        target.mDeviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mDeviceNameTv'", TextView.class);
        target.mWifiNameTv = Utils.findRequiredViewAsType(source, R.id.connected_wifi, "field 'mWifiNameTv'", TextView.class);
        View view1 = Utils.findRequiredView(source, R.id.device_id, "field 'mDeviceIdTv' and method 'onLongClick'");
        target.mDeviceIdTv = Utils.castView(view1, R.id.device_id, "field 'mDeviceIdTv'", TextView.class);
        // Kept only so unbind can remove the long-click listener.
        deviceIdView = view1;
        view1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clicked) {
                // Returns whatever the activity returns, which is always true, so the long press
                // is consumed.
                return target.onLongClick(clicked);
            }
        });
        target.mDeviceSnTv = Utils.findRequiredViewAsType(source, R.id.device_sn, "field 'mDeviceSnTv'", TextView.class);
        target.mDeviceWifiMacTv = Utils.findRequiredViewAsType(source, R.id.device_wifi, "field 'mDeviceWifiMacTv'", TextView.class);
        target.mDeviceBluetoothMacTv = Utils.findRequiredViewAsType(source, R.id.device_bluetooth, "field 'mDeviceBluetoothMacTv'", TextView.class);
        target.mFirmwareVersionTv = Utils.findRequiredViewAsType(source, R.id.firmware_version, "field 'mFirmwareVersionTv'", TextView.class);
        target.mBatteryIcon = Utils.findRequiredViewAsType(source, R.id.battery_icon, "field 'mBatteryIcon'", BatteryIconView.class);
        target.mBatteryHint = Utils.findRequiredViewAsType(source, R.id.battery_hint, "field 'mBatteryHint'", TextView.class);
        target.mConnectedStatus = Utils.findRequiredViewAsType(source, R.id.connected_status, "field 'mConnectedStatus'", TextView.class);
        target.mConnectedStatusIv = Utils.findRequiredViewAsType(source, R.id.connected_status_iv, "field 'mConnectedStatusIv'", ImageView.class);
        View view2 = Utils.findRequiredView(source, R.id.preview, "field 'mPreview' and method 'onClick'");
        target.mPreview = Utils.castView(view2, R.id.preview, "field 'mPreview'", TichomeImageView.class);
        previewView = view2;
        // Preview taps reach onClick only through DebouncingOnClickListener.doClick, so the tap
        // counter sees only the clicks that get that far.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mBatteryLayout = Utils.findRequiredViewAsType(source, R.id.battery_layout, "field 'mBatteryLayout'", LinearLayout.class);
        // Looked up only as a click target; the activity holds no field for this view.
        View view3 = Utils.findRequiredView(source, R.id.device_name_layout, "method 'onClick'");
        deviceNameLayoutView = view3;
        // Debounced like the preview, so rapid double taps on the name row open the rename dialog
        // once.
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceInfoActivity target = this.target;
        // A second unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mDeviceNameTv = null;
        target.mWifiNameTv = null;
        target.mDeviceIdTv = null;
        target.mDeviceSnTv = null;
        target.mDeviceWifiMacTv = null;
        target.mDeviceBluetoothMacTv = null;
        target.mFirmwareVersionTv = null;
        target.mBatteryIcon = null;
        target.mBatteryHint = null;
        target.mConnectedStatus = null;
        target.mConnectedStatusIv = null;
        target.mPreview = null;
        target.mBatteryLayout = null;
        // Listeners are removed before the view references are dropped so the views stop calling
        // into the released activity.
        deviceIdView.setOnLongClickListener(null);
        deviceIdView = null;
        previewView.setOnClickListener(null);
        previewView = null;
        deviceNameLayoutView.setOnClickListener(null);
        deviceNameLayoutView = null;
        // The base binding is released last, after this class's own fields.
        super.unbind();
    }
}

/*
 * Connects SupportDeviceFragment's mDeviceList to the view with id device_list inside a given root
 * view, and later releases it; the lookup is required, so a missing or wrongly typed view fails
 * instead of leaving the field null.
 */
package com.torsazo.assistant.iot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class SupportDeviceFragment_ViewBinding implements Unbinder {
    private SupportDeviceFragment target;

    @UiThread
    public SupportDeviceFragment_ViewBinding(SupportDeviceFragment target, View source) {
        this.target = target;

        target.mDeviceList = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'mDeviceList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SupportDeviceFragment target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDeviceList = null;
    }
}

/*
 * Links DeviceFragment's view fields to views found by id in the inflated layout, and clears them
 * again on unbind. The constructor fills each field, and unbind sets each back to null. unbind may
 * run only once per binding, because the target reference is cleared on the first call.
 */
package com.torsazo.assistant.ui.main.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class DeviceFragment_ViewBinding implements Unbinder {
    private DeviceFragment target;

    @UiThread
    public DeviceFragment_ViewBinding(DeviceFragment target, View source) {
        this.target = target;

        // findRequiredView throws an IllegalStateException naming the field when the id is not in
        // the layout.
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
        target.mDeviceView = Utils.findRequiredView(source, R.id.device_head_view, "field 'mDeviceView'");
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
        // The AsType variant also casts the view to the field's type, so an id attached to a
        // different view class fails here.
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTabLayout'", TabLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", LinearLayout.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.title, "field 'mTitleTv'", TextView.class);
        target.mProfileIconIv = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.icon, "field 'mProfileIconIv'", ImageView.class);
        target.mAddIb = Utils.findRequiredViewAsType(source, R.id.add_action, "field 'mAddIb'", ImageButton.class);
        target.mStatusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'mStatusBar'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceFragment target = this.target;
        if (target == null) {
            // A second unbind call throws an exception instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is cleared before the fields so that any later unbind call is
        // refused.
        this.target = null;

        target.mEmptyView = null;
        target.mDeviceView = null;
        target.mLoadingView = null;
        target.mPager = null;
        target.mTabLayout = null;
        target.mToolbar = null;
        target.mTitleTv = null;
        target.mProfileIconIv = null;
        target.mAddIb = null;
        target.mStatusBar = null;
    }
}

/*
 * Assigns DeviceFragment's four view fields from the inflated layout and nulls them on unbind.
 * DeviceFragment gets this object back from ButterKnife.bind and keeps it as its Unbinder.
 */
package com.torsazo.assistant.iot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class DeviceFragment_ViewBinding implements Unbinder {
  private DeviceFragment target;

  @UiThread
  public DeviceFragment_ViewBinding(DeviceFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type. The quoted field
    // name is used in that error message.
    target.mSyncTv = Utils.findRequiredViewAsType(source, R.id.tv_sync, "field 'mSyncTv'", TextView.class);
    target.mSyncIv = Utils.findRequiredViewAsType(source, R.id.iv_sync, "field 'mSyncIv'", ImageView.class);
    target.mSyncContainer = Utils.findRequiredView(source, R.id.ll_sync, "field 'mSyncContainer'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.binded_device_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceFragment target = this.target;
    // Unbinding is single-use: the first call clears target, and any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSyncTv = null;
    target.mSyncIv = null;
    target.mSyncContainer = null;
    target.mRecyclerView = null;
  }
}

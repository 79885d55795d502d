/*
 * Wires the six views of a device card row into the fields of IotDeviceCardAdapter.IotDeviceHolder
 * and later releases them. The constructor resolves each view from the inflated row by its id, and
 * unbind nulls the same fields so the holder no longer refers to the views; unbind may run only
 * once per binding.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class IotDeviceCardAdapter$IotDeviceHolder_ViewBinding implements Unbinder {
  private IotDeviceCardAdapter.IotDeviceHolder target;

  @UiThread
  public IotDeviceCardAdapter$IotDeviceHolder_ViewBinding(
      IotDeviceCardAdapter.IotDeviceHolder target, View source) {
    this.target = target;

    // Each lookup throws with the field name in its message if the row has no view with that id or
    // the view is of another type, so the card layout must contain all six ids.
    target.deviceIconIv = Utils.findRequiredViewAsType(source, R.id.iv_iot_device_icon, "field 'deviceIconIv'", ImageView.class);
    target.cardDevice = Utils.findRequiredViewAsType(source, R.id.card_iot_device, "field 'cardDevice'", CardView.class);
    target.lottieView = Utils.findRequiredViewAsType(source, R.id.iot_device_animation, "field 'lottieView'", LottieAnimationView.class);
    target.deviceRoomTv = Utils.findRequiredViewAsType(source, R.id.tv_iot_device_room, "field 'deviceRoomTv'", TextView.class);
    target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.tv_iot_device_name, "field 'deviceNameTv'", TextView.class);
    target.deviceStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_iot_device_status, "field 'deviceStatusTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IotDeviceCardAdapter.IotDeviceHolder target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceIconIv = null;
    target.cardDevice = null;
    target.lottieView = null;
    target.deviceRoomTv = null;
    target.deviceNameTv = null;
    target.deviceStatusTv = null;
  }
}

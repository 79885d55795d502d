/*
 * Wires the icon, name and voice-command views of IotSceneCardAdapter.IotSceneHolder from an
 * inflated scene card and nulls them in unbind, which may run only once.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class IotSceneCardAdapter$IotSceneHolder_ViewBinding implements Unbinder {
  private IotSceneCardAdapter.IotSceneHolder target;

  @UiThread
  public IotSceneCardAdapter$IotSceneHolder_ViewBinding(IotSceneCardAdapter.IotSceneHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the card layout lacks the id or holds a view of another type there.
    target.sceneIconIv = Utils.findRequiredViewAsType(source, R.id.iv_iot_scene_icon, "field 'sceneIconIv'", ImageView.class);
    target.sceneNameTv = Utils.findRequiredViewAsType(source, R.id.tv_iot_scene_name, "field 'sceneNameTv'", TextView.class);
    target.voiceCommandTv = Utils.findRequiredViewAsType(source, R.id.tv_voice_command, "field 'voiceCommandTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IotSceneCardAdapter.IotSceneHolder target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sceneIconIv = null;
    target.sceneNameTv = null;
    target.voiceCommandTv = null;
  }
}

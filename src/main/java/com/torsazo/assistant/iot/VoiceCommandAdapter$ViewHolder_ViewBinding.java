/*
 * Attaches the TextView with id tv_voice_command from a row's item view to a
 * VoiceCommandAdapter.ViewHolder and detaches it again. The constructor stores the holder and
 * fills its field; unbind nulls both, so a second unbind call throws.
 */
package com.torsazo.assistant.iot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class VoiceCommandAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VoiceCommandAdapter.ViewHolder target;

  @UiThread
  public VoiceCommandAdapter$ViewHolder_ViewBinding(VoiceCommandAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.voiceCommand = Utils.findRequiredViewAsType(source, R.id.tv_voice_command, "field 'voiceCommand'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceCommandAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voiceCommand = null;
  }
}

/*
 * Looks up the hint text, command field and save button in the activity's view tree and stores
 * them in its fields, after the base binding has handled the shared views. unbind nulls these
 * three fields and then calls the base unbind; a second call throws.
 */
package com.torsazo.assistant.iot;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class VoiceCommandInputActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VoiceCommandInputActivity target;

  @UiThread
  public VoiceCommandInputActivity_ViewBinding(VoiceCommandInputActivity target) {
    // Binds against the window's decor view, so lookups cover the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceCommandInputActivity_ViewBinding(VoiceCommandInputActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mHintTv = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mHintTv'", TextView.class);
    target.mCommandEt = Utils.findRequiredViewAsType(source, R.id.command_et, "field 'mCommandEt'", EditText.class);
    target.mSaveTv = Utils.findRequiredViewAsType(source, R.id.save_tv, "field 'mSaveTv'", TextView.class);
  }

  @Override
  public void unbind() {
    VoiceCommandInputActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHintTv = null;
    target.mCommandEt = null;
    target.mSaveTv = null;

    super.unbind();
  }
}

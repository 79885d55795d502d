/*
 * Finds the four public views of SwitchViewHolder by id in the row layout, including the custom
 * SwitchButton, and sets them to null on unbind.
 */
package com.torsazo.assistant.ui.setting.cardconfig.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class SwitchViewHolder_ViewBinding implements Unbinder {
  private SwitchViewHolder target;

  @UiThread
  public SwitchViewHolder_ViewBinding(SwitchViewHolder target, View source) {
    this.target = target;

    target.mSwitchLl = Utils.findRequiredViewAsType(source, R.id.switch_ll, "field 'mSwitchLl'", LinearLayout.class);
    target.mSwitchTextView = Utils.findRequiredViewAsType(source, R.id.card_switch_text, "field 'mSwitchTextView'", TextView.class);
    // The view under this id must be a SwitchButton; any other type makes the lookup throw.
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.card_config_switch, "field 'mSwitch'", SwitchButton.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.switch_tips, "field 'mTipsTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchViewHolder target = this.target;
    // Unbind works once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchLl = null;
    target.mSwitchTextView = null;
    target.mSwitch = null;
    target.mTipsTv = null;
  }
}

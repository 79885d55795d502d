/*
 * Connects SwitchViewTemplate.ViewHolder to its inflated row. The constructor finds the label, the
 * switch and the tips views and stores them in the holder's fields. unbind sets all three fields
 * back to null and drops the holder.
 */
package com.torsazo.assistant.ui.setting.cardconfig.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class SwitchViewTemplate$ViewHolder_ViewBinding implements Unbinder {
  private SwitchViewTemplate.ViewHolder holder;

  @UiThread
  public SwitchViewTemplate$ViewHolder_ViewBinding(SwitchViewTemplate.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup throws if source has no view with that id or the view is of another class.
    holder.mSwitchTextView = Utils.findRequiredViewAsType(source, R.id.card_switch_text, "field 'mSwitchTextView'", TextView.class);
    holder.mSwitch = Utils.findRequiredViewAsType(source, R.id.card_config_switch, "field 'mSwitch'", SwitchButton.class);
    holder.mTipsTv = Utils.findRequiredViewAsType(source, R.id.switch_tips, "field 'mTipsTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchViewTemplate.ViewHolder holder = this.holder;
    // A second unbind call finds holder already null and throws, so each binding is released only
    // once.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mSwitchTextView = null;
    holder.mSwitch = null;
    holder.mTipsTv = null;
  }
}

/*
 * Butter Knife style binding for HotwordSelectActivity. It fills the list and switch fields from
 * the root view and registers a checked-change listener that forwards every toggle to
 * onCompoundButtonSwitched. The switch view is also kept in its own field, so unbind can detach
 * that listener after clearing the activity fields and then hand off to the base binding.
 */
package com.torsazo.assistant.ui.setting;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class HotwordSelectActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HotwordSelectActivity target;

  private View hotwordSwitch;

  @UiThread
  public HotwordSelectActivity_ViewBinding(HotwordSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotwordSelectActivity_ViewBinding(final HotwordSelectActivity target, View source) {
    super(target, source);
    this.target = target;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the field and the listener. castView then requires a SwitchButton,
    // and the CompoundButton cast below depends on SwitchButton being one.
    View view = Utils.findRequiredView(source, R.id.hotword_switch, "field 'mHotwordSwitch' and method 'onCompoundButtonSwitched'");
    target.mHotwordSwitch = Utils.castView(view, R.id.hotword_switch, "field 'mHotwordSwitch'", SwitchButton.class);

    this.hotwordSwitch = view;
    ((CompoundButton)view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton button, boolean checked) {
            target.onCompoundButtonSwitched(button, checked);
          }
        });
  }

  @Override
  public void unbind() {
    HotwordSelectActivity target = this.target;
    // A second unbind finds target already null and falls through to the exception.
    if (target != null) {
      this.target = null;
      target.mRecyclerView = null;
      target.mHotwordSwitch = null;
      ((CompoundButton)this.hotwordSwitch).setOnCheckedChangeListener(null);
      this.hotwordSwitch = null;
      super.unbind();
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}

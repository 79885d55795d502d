/*
 * Fills the activity's five switch fields from the inflated view hierarchy and clears them again
 * on unbind.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class MorningServiceActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MorningServiceActivity target;

  @UiThread
  public MorningServiceActivity_ViewBinding(MorningServiceActivity target) {
    // With no explicit view given, the lookups run against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MorningServiceActivity_ViewBinding(MorningServiceActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails here, with the quoted
    // field name in the message.
    target.snoozeSwitcher = Utils.findRequiredViewAsType(source, R.id.switch_snooze, "field 'snoozeSwitcher'", SwitchButton.class);
    target.autoBroadSwitcher = Utils.findRequiredViewAsType(source, R.id.switch_auto_broad, "field 'autoBroadSwitcher'", SwitchButton.class);
    target.limitedCarNumSwitcher = Utils.findRequiredViewAsType(source, R.id.switch_limited_car_num, "field 'limitedCarNumSwitcher'", SwitchButton.class);
    target.weatherSwitcher = Utils.findRequiredViewAsType(source, R.id.switch_weather, "field 'weatherSwitcher'", SwitchButton.class);
    target.wakeupSeitcher = Utils.findRequiredViewAsType(source, R.id.switch_wakeup, "field 'wakeupSeitcher'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    MorningServiceActivity target = this.target;
    // A second unbind throws because the first one nulled target; the fields are cleared before
    // the base class unbinds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.snoozeSwitcher = null;
    target.autoBroadSwitcher = null;
    target.limitedCarNumSwitcher = null;
    target.weatherSwitcher = null;
    target.wakeupSeitcher = null;

    super.unbind();
  }
}

/*
 * Connects IntelligentPushActivity's two SwitchButton fields to the views with ids
 * intelligent_push_switch and weather_switch, failing if either is missing or of another type. The
 * one-argument constructor searches the activity window's decor view. unbind clears both fields
 * and throws if called a second time.
 */
package com.torsazo.assistant.ui.userprofile;

import android.support.annotation.UiThread;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class IntelligentPushActivity_ViewBinding extends BaseActivity_ViewBinding {
  private IntelligentPushActivity target;

  @UiThread
  public IntelligentPushActivity_ViewBinding(IntelligentPushActivity target) {
    // The whole window's view tree is used as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntelligentPushActivity_ViewBinding(IntelligentPushActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mIntelligentPushSwitch = Utils.findRequiredViewAsType(source, R.id.intelligent_push_switch, "field 'mIntelligentPushSwitch'", SwitchButton.class);
    target.mWeatherPushSwitch = Utils.findRequiredViewAsType(source, R.id.weather_switch, "field 'mWeatherPushSwitch'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    final IntelligentPushActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIntelligentPushSwitch = null;
    target.mWeatherPushSwitch = null;

    super.unbind();
  }
}

/*
 * Connects DisturbSettingActivity's labels, switches and time row to views found under a root
 * view. Clicks on the time row and on the arrow both go to the activity's single onClick, which
 * tells them apart by view id. The clicked views are kept in fields so unbind() can detach their
 * listeners. The activity's fields are nulled before the base class is released.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DisturbSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DisturbSettingActivity target;

  private View timeSetView;

  private View arrorView;

  @UiThread
  public DisturbSettingActivity_ViewBinding(DisturbSettingActivity target) {
    // Searches from the decor view, so the layout must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DisturbSettingActivity_ViewBinding(final DisturbSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mFromTimeTv = Utils.findRequiredViewAsType(source, R.id.from, "field 'mFromTimeTv'", TextView.class);
    target.mToTimeTv = Utils.findRequiredViewAsType(source, R.id.to, "field 'mToTimeTv'", TextView.class);
    target.mDisturbSb = Utils.findRequiredViewAsType(source, R.id.disturb_sb, "field 'mDisturbSb'", SwitchButton.class);
    target.mPushSb = Utils.findRequiredViewAsType(source, R.id.push_sb, "field 'mPushSb'", SwitchButton.class);
    // A single lookup serves both the field and the click binding, so mTimeSetView and the
    // listener refer to the same view.
    timeSetView = Utils.findRequiredView(source, R.id.layout_time_set, "field 'mTimeSetView' and method 'onClick'");
    target.mTimeSetView = timeSetView;
    // DebouncingOnClickListener ignores a quick repeat click, so a double tap starts the time
    // screen once.
    timeSetView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The arrow is not exposed to the activity. It is kept here only so unbind() can drop its listener.
    arrorView = Utils.findRequiredView(source, R.id.arror, "method 'onClick'");
    arrorView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DisturbSettingActivity target = this.target;
    // A second unbind() fails here because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFromTimeTv = null;
    target.mToTimeTv = null;
    target.mDisturbSb = null;
    target.mPushSb = null;
    target.mTimeSetView = null;

    // The anonymous listeners capture target, so detaching them removes the views' reference to
    // the activity.
    timeSetView.setOnClickListener(null);
    timeSetView = null;
    arrorView.setOnClickListener(null);
    arrorView = null;

    super.unbind();
  }
}

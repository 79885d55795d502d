/*
 * Connects AdvancedSettingsActivity's two switch fields to their views and sends clicks on the
 * delete-log and delete-device buttons to the activity's onClick through a debouncing listener.
 * unbind undoes all of it in the reverse direction.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AdvancedSettingsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AdvancedSettingsActivity target;

  private View deleteLogView;

  private View deleteDeviceView;

  @UiThread
  public AdvancedSettingsActivity_ViewBinding(AdvancedSettingsActivity target) {
    // Searches the activity's window decor view for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvancedSettingsActivity_ViewBinding(final AdvancedSettingsActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Butterknife's required lookups throw if the id is missing from the layout or the view has a
    // different type.
    target.mSoundSb = Utils.findRequiredViewAsType(source, R.id.sound, "field 'mSoundSb'", SwitchButton.class);
    target.mMtklogStatusSb = Utils.findRequiredViewAsType(source, R.id.mtklog_status, "field 'mMtklogStatusSb'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.delete_log, "method 'onClick'");
    // The button views are kept so unbind can detach their click listeners.
    deleteLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_device, "method 'onClick'");
    deleteDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AdvancedSettingsActivity target = this.target;
    // A second call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSoundSb = null;
    target.mMtklogStatusSb = null;

    deleteLogView.setOnClickListener(null);
    deleteLogView = null;
    deleteDeviceView.setOnClickListener(null);
    deleteDeviceView = null;

    super.unbind();
  }
}

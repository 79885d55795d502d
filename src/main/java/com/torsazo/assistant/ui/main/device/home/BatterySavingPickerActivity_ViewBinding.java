/*
 * Connects BatterySavingPickerActivity to its layout. It finds the radio group and the four mode
 * views by id, stores the group in the activity's field, and routes clicks on each mode view to
 * the activity's onClick. The four views are kept so that unbind can detach their listeners and
 * drop every reference. unbind may run only once.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.TichomeRadioGroup;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BatterySavingPickerActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BatterySavingPickerActivity target;

  private View neverView;

  private View unpluginView;

  private View idleView;

  private View lowPowerView;

  @UiThread
  public BatterySavingPickerActivity_ViewBinding(BatterySavingPickerActivity target) {
    // The single-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BatterySavingPickerActivity_ViewBinding(final BatterySavingPickerActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the view is absent or is not a TichomeRadioGroup; the quoted text names the field
    // in that error.
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.battery_saving_mode_group, "field 'mRadioGroup'", TichomeRadioGroup.class);
    view = Utils.findRequiredView(source, R.id.battery_saving_mode_never, "method 'onClick'");
    neverView = view;
    // DebouncingOnClickListener passes a click on to doClick and collapses rapid repeat clicks;
    // all four views forward to the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.battery_saving_mode_unplugin, "method 'onClick'");
    unpluginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.battery_saving_mode_idle, "method 'onClick'");
    idleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.battery_saving_mode_low_power, "method 'onClick'");
    lowPowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    BatterySavingPickerActivity target = this.target;
    // target is cleared first, so a second unbind fails with this exception instead of touching
    // views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroup = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    neverView.setOnClickListener(null);
    neverView = null;
    unpluginView.setOnClickListener(null);
    unpluginView = null;
    idleView.setOnClickListener(null);
    idleView = null;
    lowPowerView.setOnClickListener(null);
    lowPowerView = null;

    super.unbind();
  }
}

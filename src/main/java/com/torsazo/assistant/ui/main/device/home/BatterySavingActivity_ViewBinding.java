/*
 * Connects BatterySavingActivity to its layout. The constructor finds the battery circle, mode
 * text, unavailable hint, blur image and both status hint texts by id. Clicks on the saving-mode
 * row go to the activity's onClick through a DebouncingOnClickListener. unbind clears those fields
 * and the row's listener and then calls the base unbind; a second unbind throws because target is
 * already null.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.BatteryCircleLayout;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BatterySavingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BatterySavingActivity target;

  private View savingModeItemView;

  @UiThread
  public BatterySavingActivity_ViewBinding(BatterySavingActivity target) {
    // Searches the activity's whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BatterySavingActivity_ViewBinding(final BatterySavingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing or the view has another type, so
    // the layout must contain all six views.
    target.mCircle = Utils.findRequiredViewAsType(source, R.id.battery_circle, "field 'mCircle'", BatteryCircleLayout.class);
    target.mBatterySavingModeTv = Utils.findRequiredViewAsType(source, R.id.batttery_saving_mode, "field 'mBatterySavingModeTv'", TextView.class);
    target.unvailableHint = Utils.findRequiredViewAsType(source, R.id.unvailable_hint, "field 'unvailableHint'", LinearLayout.class);
    target.blurView = Utils.findRequiredViewAsType(source, R.id.blur_view, "field 'blurView'", ImageView.class);
    target.mBatteryStatusHint = Utils.findRequiredViewAsType(source, R.id.battery_status_hint, "field 'mBatteryStatusHint'", TextView.class);
    target.mBatteryStatusHint2 = Utils.findRequiredViewAsType(source, R.id.battery_status_hint2, "field 'mBatteryStatusHint2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.batttery_saving_mode_item, "method 'onClick'");
    // Kept so unbind can remove the listener, whose anonymous class holds the activity.
    savingModeItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    BatterySavingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCircle = null;
    target.mBatterySavingModeTv = null;
    target.unvailableHint = null;
    target.blurView = null;
    target.mBatteryStatusHint = null;
    target.mBatteryStatusHint2 = null;

    // Detaching the listener first releases the activity reference before the field is nulled.
    savingModeItemView.setOnClickListener(null);
    savingModeItemView = null;

    super.unbind();
  }
}

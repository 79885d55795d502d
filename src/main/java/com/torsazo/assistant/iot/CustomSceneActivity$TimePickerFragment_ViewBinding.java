/*
 * Connects the time-picker dialog fragment to its layout. The constructor finds the back, finish,
 * hour, minute and delete views under the given source view and stores them on the fragment.
 * Clicks on back and finish are routed to the fragment's onBtnClick. unbind clears those fields
 * and both click listeners, and it may run only once.
 */
package com.torsazo.assistant.iot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.torsazo.assistant.ui.widget.PickerView;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CustomSceneActivity$TimePickerFragment_ViewBinding implements Unbinder {
  private CustomSceneActivity.TimePickerFragment target;

  /**
   * Kept apart from the fragment's fields so unbind can still detach the click listener after
   * those fields are nulled.
   */
  private View viewBack;

  private View viewFinish;

  @UiThread
  public CustomSceneActivity$TimePickerFragment_ViewBinding(
    final CustomSceneActivity.TimePickerFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onBtnClick'");
    target.mBack = view;
    viewBack = view;
    // DebouncingOnClickListener passes taps on through doClick while suppressing rapid repeats, so
    // a quick double tap reaches onBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish, "field 'mFinish' and method 'onBtnClick'");
    target.mFinish = view;
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    target.mHourPicker = Utils.findRequiredViewAsType(source, R.id.hour_picker, "field 'mHourPicker'", PickerView.class);
    target.mMinutePicker = Utils.findRequiredViewAsType(source, R.id.minute_picker, "field 'mMinutePicker'", PickerView.class);
    target.mDelete = Utils.findRequiredView(source, R.id.delete, "field 'mDelete'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomSceneActivity.TimePickerFragment target = this.target;
    // A second unbind finds target already null and throws, instead of touching the views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mFinish = null;
    target.mHourPicker = null;
    target.mMinutePicker = null;
    target.mDelete = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
  }
}

/*
 * Wires AlarmDetailActivity's views after the base activity binding runs. Four TextView fields are
 * looked up by id. The time, repeat and tag rows each get a click listener that forwards to the
 * activity's onClick, which switches on the view id. unbind reverses this: it nulls the fields,
 * detaches the listeners and then calls the base unbind.
 */
package com.torsazo.assistant.ui.alarm;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AlarmDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AlarmDetailActivity target;

  /**
   * The row views are kept only so unbind can remove their listeners and drop the references.
   */
  private View layoutTimeView;
  private View layoutRepeatView;
  private View layoutTagView;

  @UiThread
  public AlarmDetailActivity_ViewBinding(AlarmDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmDetailActivity_ViewBinding(final AlarmDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTimeLabelTv = Utils.findRequiredViewAsType(source, R.id.time_label, "field 'mTimeLabelTv'", TextView.class);
    // This id is read from com.torsazo.log.R, while the other ids come from the app's R class.
    target.mTimeTv = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.time, "field 'mTimeTv'", TextView.class);
    target.mRepeatTv = Utils.findRequiredViewAsType(source, R.id.repeat, "field 'mRepeatTv'", TextView.class);
    target.mTagTv = Utils.findRequiredViewAsType(source, R.id.tag, "field 'mTagTv'", TextView.class);
    // findRequiredView fails if the layout lacks the id, and the quoted method name appears in
    // that error.
    view = Utils.findRequiredView(source, R.id.layout_time, "method 'onClick'");
    layoutTimeView = view;
    // The debouncing listener ignores a click that arrives right after another, so a quick double
    // tap does not open two pickers or two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_repeat, "method 'onClick'");
    layoutRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_tag, "method 'onClick'");
    layoutTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AlarmDetailActivity target = this.target;
    // The first unbind nulls target, so a second call throws instead of detaching the listeners
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeLabelTv = null;
    target.mTimeTv = null;
    target.mRepeatTv = null;
    target.mTagTv = null;

    layoutTimeView.setOnClickListener(null);
    layoutTimeView = null;
    layoutRepeatView.setOnClickListener(null);
    layoutRepeatView = null;
    layoutTagView.setOnClickListener(null);
    layoutTagView = null;

    super.unbind();
  }
}

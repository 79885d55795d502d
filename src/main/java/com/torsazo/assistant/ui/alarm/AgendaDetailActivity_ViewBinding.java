/*
 * Wires an AgendaDetailActivity's view fields to the views found under a root view and sends
 * clicks on the repeat-days row and the time row to the activity's onClick. unbind reverses this
 * work and may run only once.
 */
package com.torsazo.assistant.ui.alarm;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AgendaDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private AgendaDetailActivity target;

  /**
   * The click targets are kept so that unbind can detach their listeners.
   */
  private View repeatDaysLayout;

  private View timeLayout;

  @UiThread
  public AgendaDetailActivity_ViewBinding(AgendaDetailActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgendaDetailActivity_ViewBinding(final AgendaDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Lookup fails with an exception naming the field and method if the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.layout_repeat_days, "field 'mRepeatView' and method 'onClick'");
    target.mRepeatView = view;
    repeatDaysLayout = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mNote = Utils.findRequiredViewAsType(source, R.id.note, "field 'mNote'", EditText.class);
    target.mTime = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.time, "field 'mTime'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mRepeat = Utils.findRequiredViewAsType(source, R.id.repeat, "field 'mRepeat'", TextView.class);
    target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.status, "field 'mSwitchButton'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.layout_time, "method 'onClick'");
    timeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AgendaDetailActivity target = this.target;
    // A second unbind throws instead of failing on the fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRepeatView = null;
    target.mNote = null;
    target.mTime = null;
    target.mDate = null;
    target.mRepeat = null;
    target.mSwitchButton = null;

    // Removing the listeners ends the views' references to the activity through these anonymous
    // classes.
    repeatDaysLayout.setOnClickListener(null);
    repeatDaysLayout = null;
    timeLayout.setOnClickListener(null);
    timeLayout = null;

    super.unbind();
  }
}

/*
 * Binds DisturbTimeActivity's two time labels and sends taps on either to the activity's onClick.
 * Each label is found once and used both as the typed field and as the click source. unbind()
 * clears the activity's fields first, then the listeners and its own view fields.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DisturbTimeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DisturbTimeActivity target;

  private View fromView;

  private View toView;

  @UiThread
  public DisturbTimeActivity_ViewBinding(DisturbTimeActivity target) {
    // The decor view is the search root, so the content view must exist before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DisturbTimeActivity_ViewBinding(final DisturbTimeActivity target, View source) {
    super(target, source);

    this.target = target;

    fromView = Utils.findRequiredView(source, R.id.from, "field 'mFromTimeTv' and method 'onClick'");
    // castView checks the found view against TextView, so a label of another type fails here at
    // bind time.
    target.mFromTimeTv = Utils.castView(fromView, R.id.from, "field 'mFromTimeTv'", TextView.class);
    // Debounced, so a fast double tap opens one time picker rather than two.
    fromView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    toView = Utils.findRequiredView(source, R.id.to, "field 'mToTimeTv' and method 'onClick'");
    target.mToTimeTv = Utils.castView(toView, R.id.to, "field 'mToTimeTv'", TextView.class);
    toView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DisturbTimeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled first. The listeners still hold the captured target until
    // they are detached below.
    target.mFromTimeTv = null;
    target.mToTimeTv = null;

    // Listeners are cleared before the base release. A second call to unbind() throws.
    fromView.setOnClickListener(null);
    fromView = null;
    toView.setOnClickListener(null);
    toView = null;

    super.unbind();
  }
}

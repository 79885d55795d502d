/*
 * Connects the repair view of PairFailTipsActivity to its onClick through a debounced listener,
 * and unbind removes that listener; no fields are assigned because the activity declares no bound
 * views.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PairFailTipsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PairFailTipsActivity target;

  private View viewRepair;

  @UiThread
  public PairFailTipsActivity_ViewBinding(PairFailTipsActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PairFailTipsActivity_ViewBinding(final PairFailTipsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.repair, "method 'onClick'");
    viewRepair = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // unbind works once: target is cleared first, so a second call throws before touching the
    // already-nulled viewRepair.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewRepair.setOnClickListener(null);
    viewRepair = null;

    super.unbind();
  }
}

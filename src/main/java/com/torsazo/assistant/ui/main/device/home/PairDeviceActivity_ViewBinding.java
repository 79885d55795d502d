/*
 * Wires PairDeviceActivity's views and clicks: the constructor looks up confirm, action, preview
 * and error in the source view, assigns the three fields, and gives confirm, action and error
 * debounced listeners that all call the activity's single onClick, which tells them apart by view
 * id. unbind reverses this by clearing the fields and listeners, and may run only once per
 * binding.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.TichomeLottieAnimationView;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PairDeviceActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PairDeviceActivity target;

  private View viewConfirm;

  private View viewAction;

  private View viewError;

  @UiThread
  public PairDeviceActivity_ViewBinding(PairDeviceActivity target) {
    // Without an explicit source view the activity window's decor view is searched, so the layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PairDeviceActivity_ViewBinding(final PairDeviceActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing, so every bound id
    // must exist in the layout.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onClick'");
    target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.action, "field 'mAction' and method 'onClick'");
    target.mAction = Utils.castView(view, R.id.action, "field 'mAction'", Button.class);
    viewAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", TichomeLottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.error, "method 'onClick'");
    viewError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PairDeviceActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConfirm = null;
    target.mAction = null;
    target.mPreview = null;

    // Listeners are detached so the views no longer hold references to the activity.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewAction.setOnClickListener(null);
    viewAction = null;
    viewError.setOnClickListener(null);
    viewError = null;

    super.unbind();
  }
}

/*
 * Butter Knife view binding for StartSettingsActivity. It looks up the four views by id and
 * assigns them to the activity's fields, and wires the error and action buttons to the activity's
 * onClick through a debouncing listener. unbind reverses this by clearing the fields and detaching
 * the listeners, and may run only once.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.TichomeLottieAnimationView;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StartSettingsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private StartSettingsActivity target;

  private View errorView;

  private View actionView;

  @UiThread
  public StartSettingsActivity_ViewBinding(StartSettingsActivity target) {
    // The window's decor view is used as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartSettingsActivity_ViewBinding(final StartSettingsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A required view that is missing from the layout, or not of the given type, makes Butter
    // Knife throw with the quoted field name in its message.
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", TichomeLottieAnimationView.class);
    target.mStep = Utils.findRequiredView(source, R.id.step, "field 'mStep'");
    target.mCurrentPageContent = Utils.findRequiredView(source, R.id.layout_current_page, "field 'mCurrentPageContent'");
    target.mNextPageContent = Utils.findRequiredView(source, R.id.layout_next_page, "field 'mNextPageContent'");
    view = Utils.findRequiredView(source, R.id.error, "method 'onClick'");
    // The button view is kept so unbind can remove its listener later.
    errorView = view;
    // DebouncingOnClickListener suppresses repeated clicks that come in quick succession before
    // passing one to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.action, "method 'onClick'");
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    StartSettingsActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreview = null;
    target.mStep = null;
    target.mCurrentPageContent = null;
    target.mNextPageContent = null;

    errorView.setOnClickListener(null);
    errorView = null;
    actionView.setOnClickListener(null);
    actionView = null;

    // The base class unbinds only after this class has cleared its own fields and listeners.
    super.unbind();
  }
}

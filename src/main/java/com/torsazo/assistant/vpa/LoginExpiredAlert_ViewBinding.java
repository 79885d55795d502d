/*
 * Connects a LoginExpiredAlert to its layout. The constructor looks up the required message text
 * view and done button, and routes debounced clicks on the button to the activity's onClickDone.
 * unbind undoes this, after which the binding cannot be used again.
 */
package com.torsazo.assistant.vpa;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginExpiredAlert_ViewBinding extends BaseActivity_ViewBinding {
  private LoginExpiredAlert target;

  private View doneButton;

  @UiThread
  public LoginExpiredAlert_ViewBinding(LoginExpiredAlert target) {
    // When no view is given, views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginExpiredAlert_ViewBinding(LoginExpiredAlert target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.done, "method 'onClickDone'");
    doneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickDone();
      }
    });
  }

  @Override
  public void unbind() {
    LoginExpiredAlert target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;

    doneButton.setOnClickListener(null);
    doneButton = null;

    super.unbind();
  }
}

/*
 * View binding for QQMusicConfigActivity that resolves login and signup from the decor view by
 * default. Both must exist in the layout or construction throws, and both share the activity's
 * single onClick, which tells them apart by id.
 */
package com.torsazo.assistant.ui.music;

import android.support.annotation.UiThread;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Routes clicks on login and signup to target.onClick. unbind() undoes this and may run only once.
 */
public class QQMusicConfigActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null after unbind(), which is how a repeated unbind is detected.
   */
  private QQMusicConfigActivity target;

  private View loginView;

  private View signupView;

  @UiThread
  public QQMusicConfigActivity_ViewBinding(QQMusicConfigActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QQMusicConfigActivity_ViewBinding(final QQMusicConfigActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.login, "method 'onClick'");
    loginView = view;
    // The debouncing listener ignores further clicks until the current one is handled, so one
    // double tap cannot start the login flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.signup, "method 'onClick'");
    signupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Listeners are cleared so the views stop calling into an activity that is being torn down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    loginView.setOnClickListener(null);
    loginView = null;
    signupView.setOnClickListener(null);
    signupView = null;

    super.unbind();
  }
}

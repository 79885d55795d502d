/*
 * Attaches SplashActivity's ad ImageView and jump Button by id and sends clicks on both to the
 * activity's single onClick, which has to tell them apart by view id. Clicks pass through
 * Butterknife's DebouncingOnClickListener, which ignores a click that follows another too closely.
 * The views are also kept in adView and jumpView so that unbind can still detach their listeners
 * after clearing the activity's fields.
 */
package com.torsazo.assistant.ui.splash;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SplashActivity target;

  private View adView;

  private View jumpView;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description names both the field and the method, so an error for a missing view mentions
    // each of them.
    view = Utils.findRequiredView(source, R.id.ad, "field 'mAdImage' and method 'onClick'");
    target.mAdImage = Utils.castView(view, R.id.ad, "field 'mAdImage'", ImageView.class);
    adView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jump, "field 'mJump' and method 'onClick'");
    target.mJump = Utils.castView(view, R.id.jump, "field 'mJump'", Button.class);
    jumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdImage = null;
    target.mJump = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // reference the activity.
    adView.setOnClickListener(null);
    adView = null;
    jumpView.setOnClickListener(null);
    jumpView = null;

    super.unbind();
  }
}

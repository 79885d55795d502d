/*
 * Looks up the OTA activity's views under a root view, stores them in the activity's fields, and
 * routes the two action views to the activity's onClick through debounced listeners. unbind()
 * reverses all of this, so the fields are non-null only between construction and unbind().
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;
import com.torsazo.companion.view.ObservableScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the OTA screen's view fields and the debounced clicks on the action buttons; unbind() undoes
 * this and may run only once.
 */
public class TicHomeOtaActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TicHomeOtaActivity target;

  /**
   * Kept only so unbind() can detach the click listener from the action button; actionMinView does
   * the same for the smaller action view.
   */
  private View actionView;

  private View actionMinView;

  @UiThread
  public TicHomeOtaActivity_ViewBinding(TicHomeOtaActivity target) {
    // The window's decor view is the lookup root, so every id below must exist somewhere in the
    // activity's inflated window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicHomeOtaActivity_ViewBinding(final TicHomeOtaActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each findRequired call throws when the id is absent, and the AsType variants also throw when
    // the view is not of the given class. A layout change that drops or retypes a view therefore
    // fails here at bind time, not later as a null or cast error.
    target.mAnimationContainer = Utils.findRequiredView(source, R.id.layout_anim, "field 'mAnimationContainer'");
    target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.anim, "field 'mAnimationView'", LottieAnimationView.class);
    target.mCurrentVersionTv = Utils.findRequiredViewAsType(source, R.id.current_version, "field 'mCurrentVersionTv'", TextView.class);
    target.mNewVersionTv = Utils.findRequiredViewAsType(source, R.id.new_version, "field 'mNewVersionTv'", TextView.class);
    target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatusTv'", TextView.class);
    target.mOldVersion = Utils.findRequiredViewAsType(source, R.id.old_version, "field 'mOldVersion'", TextView.class);
    target.mUpgradeLogTv = Utils.findRequiredViewAsType(source, R.id.upgrade_log, "field 'mUpgradeLogTv'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.action, "field 'mActionBtn' and method 'onClick'");
    target.mActionBtn = Utils.castView(view, R.id.action, "field 'mActionBtn'", Button.class);
    actionView = view;
    // Both action views call the same target.onClick, so that method must tell them apart by the
    // view it receives. The debouncing listener drops further clicks until it re-enables itself
    // after the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mUpdateStatusLl = Utils.findRequiredViewAsType(source, R.id.update_status, "field 'mUpdateStatusLl'", ViewGroup.class);
    target.animMin = Utils.findRequiredViewAsType(source, R.id.anim_min, "field 'animMin'", LottieAnimationView.class);
    target.statusMin = Utils.findRequiredViewAsType(source, R.id.status_min, "field 'statusMin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_min, "field 'actionMin' and method 'onClick'");
    target.actionMin = Utils.castView(view, R.id.action_min, "field 'actionMin'", TextView.class);
    actionMinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ObservableScrollView.class);
    target.mAnimMinLl = Utils.findRequiredView(source, R.id.anim_min_ll, "field 'mAnimMinLl'");
  }

  @Override
  public void unbind() {
    TicHomeOtaActivity target = this.target;
    // Nulling target before anything else makes a second unbind() throw here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAnimationContainer = null;
    target.mAnimationView = null;
    target.mCurrentVersionTv = null;
    target.mNewVersionTv = null;
    target.mStatusTv = null;
    target.mOldVersion = null;
    target.mUpgradeLogTv = null;
    target.mActionBtn = null;
    target.mUpdateStatusLl = null;
    target.animMin = null;
    target.statusMin = null;
    target.actionMin = null;
    target.mScrollView = null;
    target.mAnimMinLl = null;

    // Removing the listeners stops later clicks from reaching a target whose fields are already
    // null.
    actionView.setOnClickListener(null);
    actionView = null;
    actionMinView.setOnClickListener(null);
    actionMinView = null;

    super.unbind();
  }
}

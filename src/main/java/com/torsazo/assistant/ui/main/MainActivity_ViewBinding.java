/*
 * Binds MainActivity's fields to views found under a root view and wires the navigation items'
 * clicks to the activity's handlers. The constructor that takes only the activity uses the
 * window's decor view as that root, and the two-argument constructor lets the base binding run
 * first. Five clickable views are also held here, because unbind needs them to detach their
 * listeners after the activity's own fields have been cleared. A binding can be unbound only once;
 * a second unbind throws.
 */
package com.torsazo.assistant.ui.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.NonScrollViewPager;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set in the constructor and cleared first in unbind; a null value marks the binding as already
   * released.
   */
  private MainActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the other four nav view fields serve the
   * same purpose.
   */
  private View deviceNavItemView;

  private View labNavItemView;

  private View homeNavItemView;

  private View marketNavItemView;

  private View deviceNavTopItemView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Binds against the whole window, so every id looked up below must exist somewhere in the
    // activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    // The base binding runs before this subclass's fields are looked up.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field when the id is absent or the
    // view has the wrong type, so the layout and these ids must stay in step.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", NonScrollViewPager.class);
    target.mBottomNavView = Utils.findRequiredView(source, R.id.bottom_nav, "field 'mBottomNavView'");
    view = Utils.findRequiredView(source, R.id.device_ll, "field 'mDeviceNavItem' and method 'onBottomNavItemSelected'");
    target.mDeviceNavItem = view;
    deviceNavItemView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click's reset has run
    // on the main thread, so a quick double tap calls onBottomNavItemSelected only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomNavItemSelected(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lab_ll, "field 'mLabNavItem', method 'onBottomNavItemSelected', and method 'onBottomNavItemLongClick'");
    target.mLabNavItem = view;
    labNavItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomNavItemSelected(v);
      }
    });
    // Only the lab item has a long-click handler, and its boolean is returned as-is; returning
    // true consumes the long press so no click follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onBottomNavItemLongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_ll, "field 'mHomeNavItem' and method 'onBottomNavItemSelected'");
    target.mHomeNavItem = view;
    homeNavItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomNavItemSelected(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.market_ll, "field 'mMarketNavItem' and method 'onBottomNavItemSelected'");
    target.mMarketNavItem = view;
    marketNavItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomNavItemSelected(v);
      }
    });
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
    // The top device item routes to the same onBottomNavItemSelected as the bottom items; the
    // handler receives this view as its argument.
    view = Utils.findRequiredView(source, R.id.device_top_ll, "field 'mDeviceNavTopItem' and method 'onBottomNavItemSelected'");
    target.mDeviceNavTopItem = view;
    deviceNavTopItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomNavItemSelected(v);
      }
    });
    target.mHomeAnimView = Utils.findRequiredViewAsType(source, R.id.anim_home, "field 'mHomeAnimView'", LottieAnimationView.class);
    target.mLabAnimView = Utils.findRequiredViewAsType(source, R.id.anim_lab, "field 'mLabAnimView'", LottieAnimationView.class);
    target.mDeviceAnimView = Utils.findRequiredViewAsType(source, R.id.anim_device, "field 'mDeviceAnimView'", LottieAnimationView.class);
    target.mMarketAnimView = Utils.findRequiredViewAsType(source, R.id.anim_market, "field 'mMarketAnimView'", LottieAnimationView.class);
    target.mStatusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'mStatusBar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference the nav view fields that
    // were already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mBottomNavView = null;
    target.mDeviceNavItem = null;
    target.mLabNavItem = null;
    target.mHomeNavItem = null;
    target.mMarketNavItem = null;
    target.toolbar = null;
    target.mRoot = null;
    target.mDeviceNavTopItem = null;
    target.mHomeAnimView = null;
    target.mLabAnimView = null;
    target.mDeviceAnimView = null;
    target.mMarketAnimView = null;
    target.mStatusBar = null;

    // Detaching the listeners stops these views from holding the anonymous listeners, which
    // reference the activity.
    deviceNavItemView.setOnClickListener(null);
    deviceNavItemView = null;
    labNavItemView.setOnClickListener(null);
    labNavItemView.setOnLongClickListener(null);
    labNavItemView = null;
    homeNavItemView.setOnClickListener(null);
    homeNavItemView = null;
    marketNavItemView.setOnClickListener(null);
    marketNavItemView = null;
    deviceNavTopItemView.setOnClickListener(null);
    deviceNavTopItemView = null;

    // The base binding is released last, after this class's own state has been cleared.
    super.unbind();
  }
}

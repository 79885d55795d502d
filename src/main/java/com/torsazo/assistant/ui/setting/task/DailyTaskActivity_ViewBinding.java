/*
 * Connects DailyTaskActivity's fields to views in its layout and routes clicks on the history,
 * more, and hint views to onClick. The constructor calls the base binding first, looks up each
 * required view by id, and keeps each clickable view in its own field. unbind clears the
 * activity's fields, removes those click listeners, and then runs the base unbind; a second unbind
 * throws IllegalStateException.
 */
package com.torsazo.assistant.ui.setting.task;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class DailyTaskActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DailyTaskActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners.
   */
  private View historyView;

  private View moreView;

  private View hintView;

  @UiThread
  public DailyTaskActivity_ViewBinding(DailyTaskActivity target) {
    // Without an explicit root, the ids are searched for in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyTaskActivity_ViewBinding(final DailyTaskActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", NestedScrollView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_history_des, "field 'mTvHistory' and method 'onClick'");
    target.mTvHistory = Utils.castView(view, R.id.tv_history_des, "field 'mTvHistory'", TextView.class);
    historyView = view;
    // DebouncingOnClickListener passes the click on to target.onClick, which tells the views apart
    // by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvCoins = Utils.findRequiredViewAsType(source, R.id.tv_coins, "field 'mTvCoins'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvPoints = Utils.findRequiredViewAsType(source, R.id.tv_points_des, "field 'mTvPoints'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_des, "field 'mTvMore' and method 'onClick'");
    target.mTvMore = Utils.castView(view, R.id.tv_more_des, "field 'mTvMore'", TextView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    // Only the click handler is bound for tv_hint; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.tv_hint, "method 'onClick'");
    hintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DailyTaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mTvHistory = null;
    target.mTvCoins = null;
    target.mRecyclerView = null;
    target.mTvPoints = null;
    target.mTvMore = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    historyView.setOnClickListener(null);
    historyView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    hintView.setOnClickListener(null);
    hintView = null;

    // The base binding is released last, after this class's own fields and listeners.
    super.unbind();
  }
}

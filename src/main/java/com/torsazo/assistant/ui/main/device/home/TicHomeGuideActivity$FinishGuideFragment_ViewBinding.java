/*
 * Butter Knife binding for the tutorial's finish page: it wires the page's action button to the
 * fragment's onClick through a debouncing listener and removes that listener on unbind, which may
 * run only once.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TicHomeGuideActivity$FinishGuideFragment_ViewBinding implements Unbinder {
  private TicHomeGuideActivity.FinishGuideFragment target;

  private View actionView;

  @UiThread
  public TicHomeGuideActivity$FinishGuideFragment_ViewBinding(final TicHomeGuideActivity.FinishGuideFragment target, View source) {
    this.target = target;

    View view;
    // A layout without the action view makes Butter Knife throw here; no fields are bound, only
    // this click.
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
  @CallSuper
  public void unbind() {
    TicHomeGuideActivity.FinishGuideFragment target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listener is removed so the button no longer refers to the fragment.
    actionView.setOnClickListener(null);
    actionView = null;
  }
}

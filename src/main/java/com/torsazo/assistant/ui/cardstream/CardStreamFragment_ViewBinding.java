/*
 * Sends clicks on the voice and explore views to CardStreamFragment.onClick, which tells them
 * apart by view id; no fields are bound. The class implements Unbinder directly, so unbind only
 * detaches the two listeners and throws if called a second time.
 */
package com.torsazo.assistant.ui.cardstream;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CardStreamFragment_ViewBinding implements Unbinder {
  private CardStreamFragment target;

  private View voiceView;

  private View exploreView;

  @UiThread
  public CardStreamFragment_ViewBinding(final CardStreamFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.voice, "method 'onClick'");
    voiceView = view;
    // Both views share one handler; only the view passed to it tells onClick which button was
    // tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.explore, "method 'onClick'");
    exploreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    CardStreamFragment target = this.target;
    // Clearing target before the listeners makes a repeated unbind fail fast instead of touching
    // views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    voiceView.setOnClickListener(null);
    voiceView = null;
    exploreView.setOnClickListener(null);
    exploreView = null;
  }
}

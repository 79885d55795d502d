/*
 * Connects MultiSelectionDialog's annotated fields and its cancel handler to views in the dialog's
 * window, and undoes that in unbind. The constructor looks up list and cancel and fails if either
 * is missing. Cancel clicks reach onClickCancel through a listener that ignores rapid repeat
 * clicks. unbind clears the connections and may run only once.
 */
package com.torsazo.assistant.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MultiSelectionDialog_ViewBinding implements Unbinder {
  private MultiSelectionDialog target;

  private View cancelView;

  @UiThread
  public MultiSelectionDialog_ViewBinding(MultiSelectionDialog target) {
    // Searches the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiSelectionDialog_ViewBinding(final MultiSelectionDialog target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClickCancel'");
    target.cancel = Utils
        .castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickCancel(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiSelectionDialog target = this.target;
    if (target == null) {
      // A second unbind throws, because the first one clears the target reference.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.list = null;
    target.cancel = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}

/*
 * Binds MicViewDebugActivity's MicView field and attaches click listeners to six views that all
 * forward to onMicStateChange. Each view is kept in its own field only so unbind can detach its
 * listener. unbind nulls the MicView field, removes the six listeners, and then lets the base
 * binding unbind.
 */
package com.torsazo.assistant.ui.debug;

import android.support.annotation.UiThread;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.MicView;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MicViewDebugActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MicViewDebugActivity target;

  private View startView;

  private View endView;

  private View errorView;

  private View loadingView;

  private View retryView;

  private View pauseView;

  @UiThread
  public MicViewDebugActivity_ViewBinding(MicViewDebugActivity target) {
    // Searches the window's decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MicViewDebugActivity_ViewBinding(final MicViewDebugActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mMicView = Utils.findRequiredViewAsType(source, R.id.mic, "field 'mMicView'", MicView.class);
    // One local is reused for each lookup; the description string names the target method for the
    // error raised if the id is missing.
    View view;
    view = Utils.findRequiredView(source, android.support.v4.R.id.start, "method 'onMicStateChange'");
    startView = view;
    // ButterKnife's debouncing listener ignores further clicks on any debounced view until it
    // re-enables itself on the main thread, so rapid taps across these views give one state change
    // at a time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMicStateChange(clickedView);
      }
    });
    view = Utils.findRequiredView(source, android.support.v4.R.id.end, "method 'onMicStateChange'");
    endView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMicStateChange(clickedView);
      }
    });
    // These four ids come from the app's R, matching the ids onMicStateChange switches on.
    view = Utils.findRequiredView(source, com.torsazo.baiding.R.id.error, "method 'onMicStateChange'");
    errorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMicStateChange(clickedView);
      }
    });
    view = Utils.findRequiredView(source, com.torsazo.baiding.R.id.loading, "method 'onMicStateChange'");
    loadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMicStateChange(clickedView);
      }
    });
    view = Utils.findRequiredView(source, com.torsazo.baiding.R.id.retry, "method 'onMicStateChange'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMicStateChange(clickedView);
      }
    });
    view = Utils.findRequiredView(source, com.torsazo.baiding.R.id.pause, "method 'onMicStateChange'");
    pauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMicStateChange(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MicViewDebugActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMicView = null;

    // Detaching each listener means these views no longer hold the activity through the anonymous
    // listeners that capture target.
    startView.setOnClickListener(null);
    startView = null;
    endView.setOnClickListener(null);
    endView = null;
    errorView.setOnClickListener(null);
    errorView = null;
    loadingView.setOnClickListener(null);
    loadingView = null;
    retryView.setOnClickListener(null);
    retryView = null;
    pauseView.setOnClickListener(null);
    pauseView = null;

    // The base binding is unbound last, after this class's own fields and listeners.
    super.unbind();
  }
}

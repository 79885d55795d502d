/*
 * Connects StreamFragment's container, list and empty-view fields to views found by id under the
 * given root view, and clears those fields on unbind. Each lookup requires the view to exist with
 * the expected type, so a missing or mistyped view fails during construction with a message naming
 * the field.
 */
package com.torsazo.assistant.community.stream;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.torsazo.assistant.ui.widget.pulltorefresh.CustomHeaderRecyclerView;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class StreamFragment_ViewBinding implements Unbinder {
  private StreamFragment target;

  @UiThread
  public StreamFragment_ViewBinding(StreamFragment target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", CustomHeaderRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StreamFragment target = this.target;
    // unbind works only once: the target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mListView = null;
    target.mEmptyView = null;
  }
}

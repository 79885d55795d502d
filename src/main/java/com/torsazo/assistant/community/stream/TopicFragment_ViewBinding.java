/*
 * Binds TopicFragment.mListView to the R.id.list view as a CustomHeaderRecyclerView and fails if
 * the view is absent or of another type. unbind sets the field back to null, and a second call
 * throws IllegalStateException because target was cleared on the first.
 */
package com.torsazo.assistant.community.stream;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.torsazo.assistant.ui.widget.pulltorefresh.CustomHeaderRecyclerView;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class TopicFragment_ViewBinding implements Unbinder {
  private TopicFragment target;

  @UiThread
  public TopicFragment_ViewBinding(TopicFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", CustomHeaderRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}

/*
 * Looks up the five views FaqListFragment needs by id in the inflated layout and assigns them to
 * its fields, failing when a view is missing or has the wrong type. unbind reverses this by
 * nulling the same fields, then lets the base binding release its own views.
 */
package com.torsazo.assistant.ui.training.list;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torsazo.assistant.ui.training.base.BaseTrainingFragment_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class FaqListFragment_ViewBinding extends BaseTrainingFragment_ViewBinding {
  /**
   * Held only until unbind, and set to null there so a second call can be detected.
   */
  private FaqListFragment target;

  @UiThread
  public FaqListFragment_ViewBinding(FaqListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mImageViewEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty_message, "field 'mImageViewEmpty'", ImageView.class);
    target.mTextViewEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty_message, "field 'mTextViewEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    FaqListFragment target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mImageViewEmpty = null;
    target.mTextViewEmpty = null;

    // The base class is unbound last, after this class has released its own fields.
    super.unbind();
  }
}

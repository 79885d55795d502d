/*
 * Wires the two views of an IndexAdapter row holder using Butter Knife: the constructor looks up
 * each required view by id in the source view and stores it on the holder, and unbind clears those
 * fields so the holder stops referring to the views.
 */
package com.torsazo.assistant.iot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class IndexAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IndexAdapter.ViewHolder target;

  @UiThread
  public IndexAdapter$ViewHolder_ViewBinding(IndexAdapter.ViewHolder target, View source) {
    this.target = target;

    target.rootRl = Utils.findRequiredViewAsType(source,
        R.id.rl_index_root, "field 'rootRl'", RelativeLayout.class);
    target.textView = Utils.findRequiredViewAsType(source,
        R.id.index, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootRl = null;
    target.textView = null;
  }
}

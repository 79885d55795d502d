/*
 * Connects MultiSelectViewTemplate.ViewHolder to its inflated row. The constructor finds the
 * title, value, tips and list views and stores them in the holder's fields. unbind sets all four
 * fields back to null and drops the holder.
 */
package com.torsazo.assistant.ui.setting.cardconfig.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

/**
 * mTitleTv's id comes from com.torsazo.log.R while the rest use com.torsazo.baiding.R. All four ids
 * must resolve to views in item_card_config_multi_select.
 */
public class MultiSelectViewTemplate$ViewHolder_ViewBinding implements Unbinder {
  private MultiSelectViewTemplate.ViewHolder holder;

  @UiThread
  public MultiSelectViewTemplate$ViewHolder_ViewBinding(
      MultiSelectViewTemplate.ViewHolder holder, View source) {
    this.holder = holder;

    // Each lookup throws if source has no view with that id or the view is of another class.
    holder.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
    holder.mValueTv = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.value, "field 'mValueTv'",
        TextView.class);
    holder.mTipsTv = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.tips, "field 'mTipsTv'",
        TextView.class);
    holder.mRecyclerView = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.list, "field 'mRecyclerView'",
        RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiSelectViewTemplate.ViewHolder holder = this.holder;
    // A second unbind call finds holder already null and throws, so each binding is released only
    // once.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mTitleTv = null;
    holder.mValueTv = null;
    holder.mTipsTv = null;
    holder.mRecyclerView = null;
  }
}

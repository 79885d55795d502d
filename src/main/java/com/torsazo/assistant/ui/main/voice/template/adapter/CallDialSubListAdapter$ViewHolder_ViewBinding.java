/*
 * Wires the four row views of a CallDialSubListAdapter.ViewHolder from an inflated row view and
 * clears them again on unbind. The constructor looks up each id under source and stores the
 * holder. unbind must be called at most once, since a second call finds the holder field null and
 * throws.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class CallDialSubListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CallDialSubListAdapter.ViewHolder holder;

  @UiThread
  public CallDialSubListAdapter$ViewHolder_ViewBinding(CallDialSubListAdapter.ViewHolder holder, View source) {
    this.holder = holder;
    // findRequiredViewAsType fails with a message naming the quoted field when the id is absent or
    // the view has another class, so the row layout must contain all four ids.
    holder.dialIcon = Utils.findRequiredViewAsType(source, R.id.dial_icon, "field 'dialIcon'", ImageView.class);
    holder.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    holder.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    holder.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallDialSubListAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.dialIcon = null;
    holder.name = null;
    holder.number = null;
    holder.type = null;
  }
}

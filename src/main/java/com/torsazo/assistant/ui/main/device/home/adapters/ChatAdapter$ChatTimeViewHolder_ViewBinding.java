/*
 * Binds the single time label of a time-separator row into ChatAdapter.ChatTimeViewHolder and
 * clears it on unbind, which throws if called twice.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class ChatAdapter$ChatTimeViewHolder_ViewBinding implements Unbinder {
  private ChatAdapter.ChatTimeViewHolder target;

  @UiThread
  public ChatAdapter$ChatTimeViewHolder_ViewBinding(ChatAdapter.ChatTimeViewHolder target,
      View source) {
    this.target = target;

    // Required lookup: a missing time_label id or a view that is not a TextView throws at bind
    // time.
    target.timeLabel = Utils.findRequiredViewAsType(source, R.id.time_label, "field 'timeLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatAdapter.ChatTimeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeLabel = null;
  }
}

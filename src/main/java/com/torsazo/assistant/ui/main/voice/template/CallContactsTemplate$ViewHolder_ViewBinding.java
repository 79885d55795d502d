/*
 * Wires the call-contact view holder's list and empty-tips views to the layout, on top of the base
 * holder binding. The constructor runs the base binding first and then looks up each view by id
 * and expected type. Unbind clears this class's fields before the base unbind.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class CallContactsTemplate$ViewHolder_ViewBinding extends OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding {
  private CallContactsTemplate.ViewHolder target;

  @UiThread
  public CallContactsTemplate$ViewHolder_ViewBinding(CallContactsTemplate.ViewHolder target,
      View source) {
    super(target, source);
    this.target = target;

    target.dialList = Utils.findRequiredViewAsType(source, R.id.call_dial_list, "field 'dialList'", RecyclerView.class);
    target.empty_tips = Utils.findRequiredViewAsType(source, R.id.empty_tips, "field 'empty_tips'", TextView.class);
  }

  @Override
  public void unbind() {
    CallContactsTemplate.ViewHolder target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialList = null;
    target.empty_tips = null;

    super.unbind();
  }
}

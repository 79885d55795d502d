/*
 * Finds the name, number, type and contact icon views of an SMS recipient row by id, casts each to
 * its field's type and stores it on the holder. A missing or mistyped view fails at once. unbind
 * nulls the four fields and may run only once.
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

public class SmsSendDialogListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SmsSendDialogListAdapter.ViewHolder target;

  @UiThread
  public SmsSendDialogListAdapter$ViewHolder_ViewBinding(SmsSendDialogListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.contactIcon = Utils.findRequiredViewAsType(source, R.id.contact_ic, "field 'contactIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsSendDialogListAdapter.ViewHolder target = this.target;
    // Throws on a repeated unbind, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.number = null;
    target.type = null;
    target.contactIcon = null;
  }
}

/*
 * Looks up the single tips TextView of a GroupHeaderTemplate.ViewHolder by id, failing if it is
 * absent or of another type, and clears it on unbind. There is no parent binding, so this class
 * implements Unbinder directly.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class GroupHeaderTemplate$ViewHolder_ViewBinding implements Unbinder {
  private GroupHeaderTemplate.ViewHolder target;

  @UiThread
  public GroupHeaderTemplate$ViewHolder_ViewBinding(GroupHeaderTemplate.ViewHolder target,
      View source) {
    this.target = target;

    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupHeaderTemplate.ViewHolder target = this.target;
    // A repeated call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tips = null;
  }
}

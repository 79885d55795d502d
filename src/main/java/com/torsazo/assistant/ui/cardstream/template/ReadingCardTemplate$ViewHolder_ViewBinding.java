/*
 * Binds the reading_list RecyclerView into the view holder's mList after the superclass binds its
 * shared views; unbind clears mList before the superclass clears its own.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class ReadingCardTemplate$ViewHolder_ViewBinding extends CardStreamBaseTemplate$StreamBaseViewHolder_ViewBinding {
  private ReadingCardTemplate.ViewHolder target;

  @UiThread
  public ReadingCardTemplate$ViewHolder_ViewBinding(ReadingCardTemplate.ViewHolder target,
      View source) {
    super(target, source);
    this.target = target;
    target.mList = Utils.findRequiredViewAsType(source, R.id.reading_list, "field 'mList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReadingCardTemplate.ViewHolder target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mList = null;
    super.unbind();
  }
}

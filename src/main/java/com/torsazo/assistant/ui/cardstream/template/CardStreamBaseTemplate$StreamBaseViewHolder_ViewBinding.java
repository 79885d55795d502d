/*
 * Connects the shared views of every stream card to a StreamBaseViewHolder, and releases them on
 * unbind. These are the title icon, name, refresh and more buttons, the action button and the
 * footer more button. Card-specific bindings extend this class: they call this constructor before
 * their own lookups, and this unbind after clearing their own fields.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class CardStreamBaseTemplate$StreamBaseViewHolder_ViewBinding implements Unbinder {
  private CardStreamBaseTemplate.StreamBaseViewHolder target;

  @UiThread
  public CardStreamBaseTemplate$StreamBaseViewHolder_ViewBinding(
      CardStreamBaseTemplate.StreamBaseViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type. Every card
    // view must therefore come from the base stream layout that holds these ids.
    target.titleIcon = Utils.findRequiredViewAsType(source, R.id.title_icon, "field 'titleIcon'", ImageView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.titleRefresh = Utils.findRequiredViewAsType(source, R.id.title_refresh, "field 'titleRefresh'", ImageButton.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'btnAction'", TextView.class);
    target.titleMore = Utils.findRequiredViewAsType(source, R.id.title_more, "field 'titleMore'", ImageButton.class);
    target.footerMore = Utils.findRequiredViewAsType(source, R.id.footer_more, "field 'footerMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardStreamBaseTemplate.StreamBaseViewHolder target = this.target;
    // After the first unbind target is null, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the shared fields are nulled here; subclass bindings clear their own fields before
    // calling in.
    target.titleIcon = null;
    target.titleName = null;
    target.titleRefresh = null;
    target.btnAction = null;
    target.titleMore = null;
    target.footerMore = null;
  }
}

/*
 * Binds AddressCardTemplate.ViewHolder's seven views from the card's root view, after the base
 * holder binding. unbind clears them, then the base.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class AddressCardTemplate$ViewHolder_ViewBinding extends CardStreamBaseTemplate$StreamBaseViewHolder_ViewBinding {
  private AddressCardTemplate.ViewHolder target;

  @UiThread
  public AddressCardTemplate$ViewHolder_ViewBinding(AddressCardTemplate.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is missing or the view has the wrong type; the quoted field name appears in
    // that error.
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", ImageView.class);
    target.mCompanyTitle = Utils.findRequiredViewAsType(source, R.id.company_title, "field 'mCompanyTitle'", TextView.class);
    target.mCompanyTips = Utils.findRequiredViewAsType(source, R.id.company_tip, "field 'mCompanyTips'", TextView.class);
    target.mHomeTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'mHomeTitle'", TextView.class);
    target.mHomeTips = Utils.findRequiredViewAsType(source, R.id.home_tip, "field 'mHomeTips'", TextView.class);
    target.mHomeItem = Utils.findRequiredView(source, R.id.layout_home, "field 'mHomeItem'");
    target.mCompanyItem = Utils.findRequiredView(source, R.id.layout_company, "field 'mCompanyItem'");
  }

  @Override
  public void unbind() {
    AddressCardTemplate.ViewHolder target = this.target;
    // A second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // target is cleared before the fields, so any later call hits the check above.
    this.target = null;

    target.preview = null;
    target.mCompanyTitle = null;
    target.mCompanyTips = null;
    target.mHomeTitle = null;
    target.mHomeTips = null;
    target.mHomeItem = null;
    target.mCompanyItem = null;

    // The base is unbound last, the reverse of the constructor order.
    super.unbind();
  }
}

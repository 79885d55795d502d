/*
 * Wires the SMS card's holder fields to views in its inflated layout with ButterKnife, and clears
 * them on unbind. The base holder's views are bound first in the constructor. unbind clears this
 * class's ten fields before calling the base, so each level releases only what it set.
 * SmsBaseTemplate subclasses rely on these fields being non-null between bind and unbind.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class SmsBaseTemplate$ViewHolder_ViewBinding extends OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding {
  private SmsBaseTemplate.ViewHolder target;

  @UiThread
  public SmsBaseTemplate$ViewHolder_ViewBinding(SmsBaseTemplate.ViewHolder target, View source) {
    super(target, source);
    this.target = target;

    // Every lookup throws if its id is missing from the layout or the view has another type.
    // Editing the layout without updating this list fails fast at bind time.
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", LinearLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.numberType = Utils.findRequiredViewAsType(source, R.id.number_type, "field 'numberType'", TextView.class);
    target.emptyTips = Utils.findRequiredViewAsType(source, R.id.empty_tips, "field 'emptyTips'", TextView.class);
    // The layout id and the field name are spelled differently. Each must match its own
    // counterpart for the lookup to succeed.
    target.numberSelector = Utils.findRequiredViewAsType(source, R.id.number_selecter, "field 'numberSelector'", ImageView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SmsBaseTemplate.ViewHolder target = this.target;
    // Nulling target first means a repeated unbind throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentContainer = null;
    target.name = null;
    target.content = null;
    target.numberType = null;
    target.emptyTips = null;
    target.numberSelector = null;
    target.cancel = null;
    target.send = null;
    target.bottomLayout = null;
    target.topLayout = null;

    // The base is called last, so its fields stay valid until this level has finished.
    super.unbind();
  }
}

/*
 * Binds the conversion view holder's eight text views and its swap image to the layout, extending
 * the base holder binding. The constructor runs the base binding first and then looks up each view
 * by id and expected type. Unbind nulls this class's fields before calling the base unbind, which
 * is the reverse order.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class ConversionTemplate$ViewHolder_ViewBinding extends OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding {
  private ConversionTemplate.ViewHolder target;

  @UiThread
  public ConversionTemplate$ViewHolder_ViewBinding(ConversionTemplate.ViewHolder target,
      View source) {
    super(target, source);
    this.target = target;

    // Each lookup uses the ButterKnife helper, which fails when the id is missing or the view has
    // another type. The quoted field name is used in that error message.
    target.fromSymbol = Utils.findRequiredViewAsType(source, R.id.from_symbol, "field 'fromSymbol'", TextView.class);
    target.fromNumber = Utils.findRequiredViewAsType(source, R.id.from_number, "field 'fromNumber'", TextView.class);
    target.fromUnit = Utils.findRequiredViewAsType(source, R.id.from_unit, "field 'fromUnit'", TextView.class);
    target.fromCode = Utils.findRequiredViewAsType(source, R.id.from_code, "field 'fromCode'", TextView.class);
    target.toSymbol = Utils.findRequiredViewAsType(source, R.id.to_symbol, "field 'toSymbol'", TextView.class);
    target.toNumber = Utils.findRequiredViewAsType(source, R.id.to_number, "field 'toNumber'", TextView.class);
    target.toUnit = Utils.findRequiredViewAsType(source, R.id.to_unit, "field 'toUnit'", TextView.class);
    target.toCode = Utils.findRequiredViewAsType(source, R.id.to_code, "field 'toCode'", TextView.class);
    target.swap = Utils.findRequiredViewAsType(source, R.id.swap, "field 'swap'", ImageView.class);
  }

  @Override
  public void unbind() {
    ConversionTemplate.ViewHolder target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fromSymbol = null;
    target.fromNumber = null;
    target.fromUnit = null;
    target.fromCode = null;
    target.toSymbol = null;
    target.toNumber = null;
    target.toUnit = null;
    target.toCode = null;
    target.swap = null;

    super.unbind();
  }
}

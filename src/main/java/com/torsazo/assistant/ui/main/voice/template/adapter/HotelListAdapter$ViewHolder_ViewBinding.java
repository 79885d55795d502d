/*
 * Fills the view fields of a HotelListAdapter.ViewHolder from an inflated row and clears them
 * again. The constructor looks up each id under the row view and assigns the matching field.
 * Missing views make ButterKnife's required lookup throw. unbind may be called only once per
 * binding.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

public class HotelListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It stays set until unbind, and null means the bindings were already
   * cleared.
   */
  private HotelListAdapter.ViewHolder target;

  @UiThread
  public HotelListAdapter$ViewHolder_ViewBinding(HotelListAdapter.ViewHolder target, View source) {
    this.target = target;

    // The unqualified R in this file is com.torsazo.log.R, which matches the title binding in the
    // holder. Every other id is qualified.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.preview = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.preview, "field 'preview'", ImageView.class);
    target.tag = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.tag, "field 'tag'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.score, "field 'score'", TextView.class);
    target.distanceArea = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.distance_area, "field 'distanceArea'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.price, "field 'price'", TextView.class);
    target.pricePrefix = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.price_prefix, "field 'pricePrefix'", TextView.class);
    target.priceSuffix = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.price_suffix, "field 'priceSuffix'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotelListAdapter.ViewHolder target = this.target;
    // A second unbind fails here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so a later call hits the check above.
    this.target = null;

    // Nulling every field releases the holder's references to the row's views.
    target.title = null;
    target.preview = null;
    target.tag = null;
    target.score = null;
    target.distanceArea = null;
    target.price = null;
    target.pricePrefix = null;
    target.priceSuffix = null;
  }
}

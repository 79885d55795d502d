/*
 * Fills the seven view fields of a restaurant row holder from its inflated row, and clears them
 * again in unbind. Each lookup finds the view by id in source and casts it to the field's type. It
 * fails at once if the id is missing or the view has another type. The holder's fields are public,
 * so this class can assign them directly.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

public class RestaurantListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RestaurantListAdapter.ViewHolder target;

  @UiThread
  public RestaurantListAdapter$ViewHolder_ViewBinding(RestaurantListAdapter.ViewHolder target,
      View source) {
    // The holder is kept only so that unbind can find it and null the same fields.
    this.target = target;

    // Here R is com.torsazo.log.R, and only title uses it. The other ids are qualified with the
    // app's R. All must match the layout's ids.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.previewImage = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.preview, "field 'previewImage'", ImageView.class);
    target.tagView = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.tag, "field 'tagView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.price, "field 'priceView'", TextView.class);
    target.distanceView = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.distance, "field 'distanceView'", TextView.class);
    target.scoreBar = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.score, "field 'scoreBar'", RatingBar.class);
    target.labelsView = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.labels, "field 'labelsView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestaurantListAdapter.ViewHolder target = this.target;
    // A repeated unbind throws here, because the first call set target to null before clearing any
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.previewImage = null;
    target.tagView = null;
    target.priceView = null;
    target.distanceView = null;
    target.scoreBar = null;
    // After this, the holder no longer references any of its row's views.
    target.labelsView = null;
  }
}

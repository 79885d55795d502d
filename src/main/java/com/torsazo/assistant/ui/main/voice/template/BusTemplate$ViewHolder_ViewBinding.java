/*
 * Ties a BusTemplate.ViewHolder to views in its layout: the constructor lets the superclass
 * binding fill the inherited fields, then looks up the map picture and map view, and unbind clears
 * both before the superclass clears its own.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps2d.MapView;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate$ViewHolder_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class BusTemplate$ViewHolder_ViewBinding extends ClientDataTemplate$ViewHolder_ViewBinding {
  private BusTemplate.ViewHolder holder;

  @UiThread
  public BusTemplate$ViewHolder_ViewBinding(BusTemplate.ViewHolder holder, View view) {
    super(holder, view);
    this.holder = holder;

    holder.mapPicture = Utils.findRequiredViewAsType(view, R.id.map, "field 'mapPicture'", ImageView.class);
    holder.mapView = Utils.findRequiredViewAsType(view, R.id.map_picture, "field 'mapView'", MapView.class);
  }

  @Override
  public void unbind() {
    // Taking and nulling the stored holder first makes a second unbind fail with the exception
    // below.
    BusTemplate.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mapPicture = null;
    holder.mapView = null;

    super.unbind();
  }
}

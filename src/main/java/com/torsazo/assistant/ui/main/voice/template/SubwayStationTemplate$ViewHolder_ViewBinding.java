/*
 * Binds the two map views of a SubwayStationTemplate.ViewHolder from the item view. The MapView
 * with id R.id.map_picture goes into mapView, and the ImageView with id R.id.map goes into
 * mapPicture. Both views must exist with those types. unbind nulls both fields, then lets the base
 * binding clear its own.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps2d.MapView;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate$ViewHolder_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class SubwayStationTemplate$ViewHolder_ViewBinding extends ClientDataTemplate$ViewHolder_ViewBinding {
  private SubwayStationTemplate.ViewHolder target;

  @UiThread
  public SubwayStationTemplate$ViewHolder_ViewBinding(SubwayStationTemplate.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_picture, "field 'mapView'", MapView.class);
    target.mapPicture = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapPicture'", ImageView.class);
  }

  @Override
  public void unbind() {
    SubwayStationTemplate.ViewHolder target = this.target;
    // Clearing target before the fields makes any later unbind call throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared."); this.target = null;

    target.mapView = null;
    target.mapPicture = null;

    super.unbind();
  }
}

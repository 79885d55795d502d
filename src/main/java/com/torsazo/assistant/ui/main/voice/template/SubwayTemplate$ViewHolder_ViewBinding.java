/*
 * Binds the two map views of a SubwayTemplate.ViewHolder from the item view. The ImageView with id
 * R.id.map goes into mapPicture, and the MapView with id R.id.map_picture goes into mapView. Both
 * views must exist with those types. unbind nulls both fields, then lets the base binding clear
 * its own.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps2d.MapView;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate$ViewHolder_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class SubwayTemplate$ViewHolder_ViewBinding extends ClientDataTemplate$ViewHolder_ViewBinding {
  private SubwayTemplate.ViewHolder target;

  @UiThread
  public SubwayTemplate$ViewHolder_ViewBinding(SubwayTemplate.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mapPicture = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapPicture'", ImageView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_picture, "field 'mapView'", MapView.class);
  }

  @Override
  public void unbind() {
    SubwayTemplate.ViewHolder target = this.target;
    // Clearing target before the fields makes any later unbind call throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared."); this.target = null;

    target.mapPicture = null;
    target.mapView = null;

    super.unbind();
  }
}

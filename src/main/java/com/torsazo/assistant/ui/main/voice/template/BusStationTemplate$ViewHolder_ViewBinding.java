/*
 * Extends the base ViewHolder binding with the MapView and ImageView of
 * BusStationTemplate.ViewHolder, binding them after the superclass fields. unbind nulls these two
 * fields, then delegates to the superclass.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps2d.MapView;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate$ViewHolder_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class BusStationTemplate$ViewHolder_ViewBinding extends ClientDataTemplate$ViewHolder_ViewBinding {
  private BusStationTemplate.ViewHolder target;

  @UiThread
  public BusStationTemplate$ViewHolder_ViewBinding(BusStationTemplate.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // The MapView is found at id map_picture and the ImageView at id map, matching the @BindView
    // annotations on the holder's fields.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_picture, "field 'mapView'", MapView.class);
    target.mapPicture = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapPicture'", ImageView.class);
  }

  @Override
  public void unbind() {
    BusStationTemplate.ViewHolder target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.mapPicture = null;

    super.unbind();
  }
}

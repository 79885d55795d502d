/*
 * Binds the map image, name and detail views of a LocationTemplate.ViewHolder after the base
 * binding has resolved the shared holder views. On unbind it releases them before the base does.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class LocationTemplate$ViewHolder_ViewBinding extends OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding {
  private LocationTemplate.ViewHolder target;

  @UiThread
  public LocationTemplate$ViewHolder_ViewBinding(LocationTemplate.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // The map view must be an ImageView and the other two must be TextViews; a missing id or a
    // wrong type makes the lookup throw with the quoted field name.
    target.locationMap = Utils.findRequiredViewAsType(source, R.id.location_map, "field 'locationMap'", ImageView.class);
    target.locationName = Utils.findRequiredViewAsType(source, R.id.location_name, "field 'locationName'", TextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detail'", TextView.class);
  }

  @Override
  public void unbind() {
    LocationTemplate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationMap = null;
    target.locationName = null;
    target.detail = null;

    super.unbind();
  }
}

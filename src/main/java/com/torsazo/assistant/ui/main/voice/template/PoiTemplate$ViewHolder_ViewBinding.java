/*
 * ButterKnife binding for PoiTemplate's view holder. The parent binding attaches the shared card
 * views, and then the map image is located. unbind clears that field and then calls the parent's
 * unbind.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate$ViewHolder_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class PoiTemplate$ViewHolder_ViewBinding extends ClientDataTemplate$ViewHolder_ViewBinding {
  private PoiTemplate.ViewHolder target;

  @UiThread
  public PoiTemplate$ViewHolder_ViewBinding(PoiTemplate.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // This throws, naming mapPicture in the message, when map_picture is absent from the layout or
    // is not an ImageView.
    target.mapPicture = Utils.findRequiredViewAsType(source, R.id.map_picture, "field 'mapPicture'", ImageView.class);
  }

  @Override
  public void unbind() {
    PoiTemplate.ViewHolder target = this.target;
    // Because target is set to null here, calling unbind twice throws on the second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapPicture = null;

    super.unbind();
  }
}

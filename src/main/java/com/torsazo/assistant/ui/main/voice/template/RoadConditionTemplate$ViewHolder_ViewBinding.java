/*
 * Wires the road-condition card's holder fields to views in its inflated layout using ButterKnife,
 * then releases them. The base binding runs first, so inherited fields are filled before the five
 * card views are looked up. unbind reverses this: it clears this class's fields before handing off
 * to the base.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class RoadConditionTemplate$ViewHolder_ViewBinding extends OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding {
  private RoadConditionTemplate.ViewHolder target;

  @UiThread
  public RoadConditionTemplate$ViewHolder_ViewBinding(RoadConditionTemplate.ViewHolder target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has another type. The
    // layout, the holder fields and these calls must therefore change together.
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.evaluation = Utils.findRequiredViewAsType(source, R.id.evaluation, "field 'evaluation'", AppCompatTextView.class);
    target.openMap = Utils.findRequiredViewAsType(source, R.id.open_map, "field 'openMap'", TextView.class);
  }

  @Override
  public void unbind() {
    RoadConditionTemplate.ViewHolder target = this.target;
    // Nulling target before the fields makes a second unbind call throw rather than run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.location = null;
    target.city = null;
    target.desc = null;
    target.evaluation = null;
    target.openMap = null;

    super.unbind();
  }
}

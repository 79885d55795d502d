/*
 * Attaches the four text views of a FitnessCardTemplate.ViewHolder by id, after the parent binding
 * has bound the base holder's views, and detaches them on unbind. A lookup fails when a view is
 * missing or is not a TextView.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.torsazo.log.R;

import butterknife.internal.Utils;

public class FitnessCardTemplate$ViewHolder_ViewBinding extends CardStreamBaseTemplate$StreamBaseViewHolder_ViewBinding {
  private FitnessCardTemplate.ViewHolder target;

  @UiThread
  public FitnessCardTemplate$ViewHolder_ViewBinding(FitnessCardTemplate.ViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.step = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.step, "field 'step'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.distance, "field 'distance'", TextView.class);
    target.calorie = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.calorie, "field 'calorie'", TextView.class);
  }

  @Override
  public void unbind() {
    FitnessCardTemplate.ViewHolder target = this.target;
    // Unbinding twice throws, because target is cleared before the view fields and is checked
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.step = null;
    target.distance = null;
    target.calorie = null;

    // The parent's unbind runs last, after this class's own fields are cleared.
    super.unbind();
  }
}

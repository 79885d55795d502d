/*
 * Wires the seven views of a MottoCardTemplate.ViewHolder: five text views, an image view and a
 * relative layout. Each is looked up by id in the source view, and a missing view or a wrong type
 * fails at construction. unbind sets all seven to null and refuses to run twice.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

public class MottoCardTemplate$ViewHolder_ViewBinding implements Unbinder {
  private MottoCardTemplate.ViewHolder target;

  @UiThread
  public MottoCardTemplate$ViewHolder_ViewBinding(MottoCardTemplate.ViewHolder target,
      View source) {
    // Kept so that unbind can later clear the same holder's fields.
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.author, "field 'author'", TextView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.day, "field 'dayTv'", TextView.class);
    target.yearTv = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.year, "field 'yearTv'", TextView.class);
    target.solartermsTv = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.solarterms, "field 'solartermsTv'", TextView.class);
    target.mottoImage = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.motto_image, "field 'mottoImage'", ImageView.class);
    target.mottoContainer = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.motto_container, "field 'mottoContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MottoCardTemplate.ViewHolder target = this.target;
    // target is nulled before the fields, so a repeated call is caught by the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the references means the holder no longer points at the inflated views.
    target.text = null;
    target.author = null;
    target.dayTv = null;
    target.yearTv = null;
    target.solartermsTv = null;
    target.mottoImage = null;
    target.mottoContainer = null;
  }
}

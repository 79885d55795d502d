/*
 * Attaches the CountDownTemplate.ViewHolder views and later detaches them: the constructor lets
 * the base binding run first, then looks up five views in source and stores them on the holder,
 * and unbind nulls those fields before the base releases its own.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

/**
 * Fills the CountDownTemplate.ViewHolder fields after the base bindings. The time view comes from
 * the com.torsazo.log R class, the other views from the app's R.
 */
public class CountDownTemplate$ViewHolder_ViewBinding extends OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding {
  /**
   * Non-null only between binding and unbind; a null here is how a repeated unbind is caught.
   */
  private CountDownTemplate.ViewHolder target;

  @UiThread
  public CountDownTemplate$ViewHolder_ViewBinding(CountDownTemplate.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws if source lacks the id, so the inflated layout must hold all
    // five views.
    target.desc = Utils.findRequiredView(source, R.id.desc, "field 'desc'");
    target.countdownTime = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.time, "field 'countdownTime'", TextView.class);
    target.keep = Utils.findRequiredViewAsType(source, R.id.keep, "field 'keep'", TextView.class);
    target.modify = Utils.findRequiredViewAsType(source, R.id.modify, "field 'modify'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    CountDownTemplate.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.desc = null;
    target.countdownTime = null;
    target.keep = null;
    target.modify = null;
    target.divider = null;

    super.unbind();
  }
}

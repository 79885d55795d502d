/*
 * Binds the four transport header and station TextViews of a TransportDataTemplate.ViewHolder to
 * views found under a source view, on top of the bindings the parent binding sets up, and clears
 * them again when unbind is called.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate$ViewHolder_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class TransportDataTemplate$ViewHolder_ViewBinding extends ClientDataTemplate$ViewHolder_ViewBinding {
  /**
   * Kept so unbind can null the fields of the same holder; set to null on the first unbind.
   */
  private TransportDataTemplate.ViewHolder target;

  @UiThread
  public TransportDataTemplate$ViewHolder_ViewBinding(TransportDataTemplate.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when no view with this id exists or it is not a TextView, and
    // the quoted field name is used in that error.
    target.dateView = Utils.findRequiredViewAsType(source, R.id.transport_header_date, "field 'dateView'", TextView.class);
    target.weekDayView = Utils.findRequiredViewAsType(source, R.id.transport_header_weekday, "field 'weekDayView'", TextView.class);
    target.fromCity = Utils.findRequiredViewAsType(source, R.id.transport_from_station, "field 'fromCity'", TextView.class);
    target.toCity = Utils.findRequiredViewAsType(source, R.id.transport_to_station, "field 'toCity'", TextView.class);
  }

  @Override
  public void unbind() {
    TransportDataTemplate.ViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateView = null;
    target.weekDayView = null;
    target.fromCity = null;
    target.toCity = null;

    // The parent's bindings are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}

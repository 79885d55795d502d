/*
 * ButterKnife binding for NonSupportTemplate's view holder. The parent binding attaches its views
 * first, then the upgrade Button is looked up. unbind reverses this, clearing this level before
 * the parent's.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class NonSupportTemplate$ViewHolder_ViewBinding extends OnlineBaseTemplate$OnlineBaseViewHolder_ViewBinding {
  private NonSupportTemplate.ViewHolder target;

  @UiThread
  public NonSupportTemplate$ViewHolder_ViewBinding(NonSupportTemplate.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // This throws if the layout has no upgrade view or that view is not a Button. The quoted field
    // name appears in the error.
    target.upgrade = Utils.findRequiredViewAsType(source, R.id.upgrade, "field 'upgrade'", Button.class);
  }

  @Override
  public void unbind() {
    NonSupportTemplate.ViewHolder target = this.target;
    // The target is cleared on the first call, so any further unbind fails fast with this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upgrade = null;

    super.unbind();
  }
}

/*
 * Binds the quick check-in row views into a QuicklyCheckInCardTemplate.ViewHolder and clears them
 * again. The constructor finds each of the six views in the source view and stores it in the
 * matching holder field. unbind drops those references and works once per binding.
 */
package com.torsazo.assistant.ui.cardstream.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.assistant.ui.widget.CustomStatusView;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class QuicklyCheckInCardTemplate$ViewHolder_ViewBinding implements Unbinder {
  private QuicklyCheckInCardTemplate.ViewHolder target;

  @UiThread
  public QuicklyCheckInCardTemplate$ViewHolder_ViewBinding(QuicklyCheckInCardTemplate.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when no view has the id or the
    // view is of another type, so a layout that breaks the binding fails here at bind time.
    target.mSignRl = Utils.findRequiredViewAsType(source, R.id.sign_rl, "field 'mSignRl'", RelativeLayout.class);
    // The icon and title ids come from com.torsazo.log.R. The row layout must hold views with these
    // ids and of the given types.
    target.mIcon = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.title, "field 'mTitleView'", TextView.class);
    target.mDescTextView = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDescTextView'", TextView.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.sign_status, "field 'mStatusView'", CustomStatusView.class);
    target.mSignTextView = Utils.findRequiredViewAsType(source, R.id.sign, "field 'mSignTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuicklyCheckInCardTemplate.ViewHolder target = this.target;
    // A second unbind call reaches this throw, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSignRl = null;
    target.mIcon = null;
    target.mTitleView = null;
    target.mDescTextView = null;
    target.mStatusView = null;
    target.mSignTextView = null;
  }
}

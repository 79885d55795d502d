/*
 * Butter Knife binding for AuthActivity: the constructors find R.id.auth_list in the decor view or
 * a given view and store it as a RecyclerView in mAuthList. unbind clears that field before the
 * base binding unbinds.
 */
package com.torsazo.assistant.ui.auth;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class AuthActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AuthActivity target;

  @UiThread
  public AuthActivity_ViewBinding(AuthActivity target) {
    // Uses the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthActivity_ViewBinding(AuthActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mAuthList = Utils.findRequiredViewAsType(source, R.id.auth_list, "field 'mAuthList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AuthActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAuthList = null;

    super.unbind();
  }
}

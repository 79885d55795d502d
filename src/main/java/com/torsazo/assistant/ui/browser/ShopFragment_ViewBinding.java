/*
 * Binds ShopFragment's product list and list container to its fields and sends clicks on the mask
 * view to onClickMask, after the browser fragment's base binding has run. unbind clears these
 * fields and the mask listener before the base's bindings, and throws if called twice.
 */
package com.torsazo.assistant.ui.browser;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShopFragment_ViewBinding extends BrowserFragment_ViewBinding {
  private ShopFragment target;

  private View maskView;

  @UiThread
  public ShopFragment_ViewBinding(final ShopFragment target, View source) {
    super(target, source);

    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.container = Utils.findRequiredView(source, R.id.list_container, "field 'container'");
    // The mask has no field on the fragment; the view is kept only so that unbind can remove its
    // listener.
    View view = Utils.findRequiredView(source, R.id.mask, "method 'onClickMask'");
    maskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMask(v);
      }
    });
  }

  @Override
  public void unbind() {
    ShopFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.container = null;

    maskView.setOnClickListener(null);
    maskView = null;

    super.unbind();
  }
}

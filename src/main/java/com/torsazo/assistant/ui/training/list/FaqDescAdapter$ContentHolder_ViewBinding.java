/*
 * Fills a FaqDescAdapter.ContentHolder's text field and row-container field from an inflated item
 * view, and clears them again in unbind. Both views are required, so an item layout lacking either
 * id fails at bind time.
 */
package com.torsazo.assistant.ui.training.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class FaqDescAdapter$ContentHolder_ViewBinding implements Unbinder {
  private FaqDescAdapter.ContentHolder target;

  @UiThread
  public FaqDescAdapter$ContentHolder_ViewBinding(FaqDescAdapter.ContentHolder target, View source) {
    this.target = target;

    target.textViewContent = Utils.findRequiredViewAsType(source, R.id.tv_content_teach, "field 'textViewContent'", TextView.class);
    target.linearLayoutContent = Utils.findRequiredViewAsType(source, R.id.ll_item_faq_desc, "field 'linearLayoutContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaqDescAdapter.ContentHolder target = this.target;
    // unbind can run only once per binding. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewContent = null;
    target.linearLayoutContent = null;
  }
}

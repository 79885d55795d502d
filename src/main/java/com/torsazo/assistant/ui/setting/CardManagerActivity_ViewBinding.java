/*
 * Butter Knife style binding for CardManagerActivity. The constructor finds the list and the
 * action container in the given root view and writes them into the activity's fields. It then
 * wires the action button so a debounced click calls onComfirmClick on the activity. unbind undoes
 * this once: it clears the fields and the listener, then hands off to the base binding.
 */
package com.torsazo.assistant.ui.setting;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CardManagerActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CardManagerActivity target;

  private View actionButton;

  @UiThread
  public CardManagerActivity_ViewBinding(CardManagerActivity target) {
    // Binds against the window's decor view, so the activity's views must already be in the window
    // when this runs; the required lookups depend on it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardManagerActivity_ViewBinding(final CardManagerActivity target, View source) {
    super(target, source);
    this.target = target;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mActionRoot = Utils.findRequiredViewAsType(source, R.id.view_action, "field 'mActionRoot'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.btn_action, "method 'onComfirmClick'");
    this.actionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onComfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    CardManagerActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target first means a second unbind call hits the exception above instead of touching
    // views again.
    this.target = null;
    target.mRecyclerView = null;
    target.mActionRoot = null;
    this.actionButton.setOnClickListener(null);
    this.actionButton = null;
    super.unbind();
  }
}

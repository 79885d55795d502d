/*
 * Binds the activity's empty text, loading view, list, action text, add button and delete-all text
 * after the base binding runs, and routes clicks on the last three to the activity's onClick,
 * which switches on view id. unbind() nulls those fields, detaches the three click listeners and
 * then lets the base binding clean up its own.
 */
package com.torsazo.assistant.ui.alarm;

import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AgendaListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AgendaListActivity target;

  private View viewAdd;

  private View viewAction;

  private View viewDelete;

  @UiThread
  public AgendaListActivity_ViewBinding(AgendaListActivity target) {
    // With no source given, ids are searched in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgendaListActivity_ViewBinding(final AgendaListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyTv'", TextView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click handler, and the failure message names both.
    view = Utils.findRequiredView(source, R.id.action, "field 'mActionTv' and method 'onClick'");
    target.mActionTv = Utils.castView(view, R.id.action, "field 'mActionTv'", TextView.class);
    viewAction = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has finished handling
    // the first one, so a quick double tap acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "field 'mAddBtn' and method 'onClick'");
    target.mAddBtn = Utils.castView(view, R.id.add, "field 'mAddBtn'", FloatingActionButton.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'mDeleteAllTv' and method 'onClick'");
    target.mDeleteAllTv = Utils.castView(view, R.id.delete, "field 'mDeleteAllTv'", TextView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AgendaListActivity target = this.target;
    // A second unbind() throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyTv = null;
    target.mLoadingView = null;
    target.mRecyclerView = null;
    target.mActionTv = null;
    target.mAddBtn = null;
    target.mDeleteAllTv = null;

    // Listeners are removed so the views stop referencing the activity; super.unbind() runs last
    // to clear the base class's bindings.
    viewAction.setOnClickListener(null);
    viewAction = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;

    super.unbind();
  }
}

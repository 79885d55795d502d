/*
 * Binds the activity's RecyclerView field on top of what BaseActivity_ViewBinding binds, and
 * clears it again. The one-argument constructor searches the window's decor view. unbind clears
 * this class's field before handing over to super.unbind, and it throws if called twice.
 */
package com.torsazo.assistant.ui.setting.task;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class TaskHelpActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TaskHelpActivity target;

  @UiThread
  public TaskHelpActivity_ViewBinding(TaskHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskHelpActivity_ViewBinding(TaskHelpActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TaskHelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}

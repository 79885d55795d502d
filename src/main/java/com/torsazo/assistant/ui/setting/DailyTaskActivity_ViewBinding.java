/*
 * Connects the root layout and the list of DailyTaskActivity after the base class has bound its
 * own views. The one-argument constructor searches the window's decor view. unbind clears these
 * two fields, then lets the base class clear its own, and throws if it is called twice.
 */
package com.torsazo.assistant.ui.setting;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class DailyTaskActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DailyTaskActivity target;

  @UiThread
  public DailyTaskActivity_ViewBinding(DailyTaskActivity target) {
    // The decor view is the top of the window's view tree, so ids anywhere in the activity's
    // content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyTaskActivity_ViewBinding(DailyTaskActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.root_rl, "field 'mRootLl'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DailyTaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mRecyclerView = null;

    // Runs last so the base class's fields are released after this class's fields.
    super.unbind();
  }
}

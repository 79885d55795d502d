/*
 * Looks up the activity's RecyclerView with id list and stores it in mRecyclerView, after the base
 * activity binding has run. unbind clears the field and then calls the base unbind. The
 * one-argument constructor binds against the window's decor view.
 */
package com.torsazo.assistant.ui.alarm;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class AgendaRepeatActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AgendaRepeatActivity target;

  @UiThread
  public AgendaRepeatActivity_ViewBinding(AgendaRepeatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgendaRepeatActivity_ViewBinding(AgendaRepeatActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AgendaRepeatActivity target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}

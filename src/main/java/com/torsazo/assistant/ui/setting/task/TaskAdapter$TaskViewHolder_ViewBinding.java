/*
 * Wires the four views of a task row into the holder's fields and later clears them. The
 * constructor looks each view up by id in the row and fails if one is missing or of the wrong
 * type. unbind nulls the fields and the target, so it can run only once per binding.
 */
package com.torsazo.assistant.ui.setting.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

public class TaskAdapter$TaskViewHolder_ViewBinding implements Unbinder {
  private TaskAdapter.TaskViewHolder target;

  @UiThread
  public TaskAdapter$TaskViewHolder_ViewBinding(TaskAdapter.TaskViewHolder target, View source) {
    this.target = target;

    target.mImgIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mImgIcon'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    // The subtitle and button ids come from com.torsazo.baiding.R, while the icon and title ids
    // come from com.torsazo.log.R.
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.sub_title, "field 'mTvSubTitle'", TextView.class);
    target.mBtnAction = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.go_bt, "field 'mBtnAction'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskAdapter.TaskViewHolder target = this.target;
    // Because the first call clears target, a second unbind throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgIcon = null;
    target.mTvTitle = null;
    target.mTvSubTitle = null;
    target.mBtnAction = null;
  }
}

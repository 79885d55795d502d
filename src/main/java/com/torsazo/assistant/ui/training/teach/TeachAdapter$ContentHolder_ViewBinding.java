/*
 * Fills the four views of a TeachAdapter content row, namely the line text, hint, delete icon and
 * new-line icon, from the inflated row, and throws if any id is missing or has the wrong type.
 * unbind nulls them again. The target reference is cleared first, so a second unbind throws
 * instead of running again.
 */
package com.torsazo.assistant.ui.training.teach;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class TeachAdapter$ContentHolder_ViewBinding implements Unbinder {
  private TeachAdapter.ContentHolder target;

  @UiThread
  public TeachAdapter$ContentHolder_ViewBinding(TeachAdapter.ContentHolder target, View source) {
    this.target = target;

    target.textViewContent = Utils.findRequiredViewAsType(source, R.id.tv_content_teach, "field 'textViewContent'", TextView.class);
    target.textViewHint = Utils.findRequiredViewAsType(source, R.id.tv_hint_teach, "field 'textViewHint'", TextView.class);
    target.imageViewDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete_teach, "field 'imageViewDelete'", ImageView.class);
    target.imageViewNewLine = Utils.findRequiredViewAsType(source, R.id.iv_new_line_teach, "field 'imageViewNewLine'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachAdapter.ContentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewContent = null;
    target.textViewHint = null;
    target.imageViewDelete = null;
    target.imageViewNewLine = null;
  }
}

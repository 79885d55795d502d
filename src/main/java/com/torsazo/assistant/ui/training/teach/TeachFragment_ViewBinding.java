/*
 * Connects TeachFragment's mListView to the ExpandableListView with id listview_teach in the
 * source view, failing if that view is missing or of another type, and unbind clears the field
 * before unbinding the superclass.
 */
package com.torsazo.assistant.ui.training.teach;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import com.torsazo.assistant.ui.training.base.BaseTrainingFragment_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class TeachFragment_ViewBinding extends BaseTrainingFragment_ViewBinding {
  private TeachFragment target;

  @UiThread
  public TeachFragment_ViewBinding(final TeachFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview_teach, "field 'mListView'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    final TeachFragment target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;

    super.unbind();
  }
}

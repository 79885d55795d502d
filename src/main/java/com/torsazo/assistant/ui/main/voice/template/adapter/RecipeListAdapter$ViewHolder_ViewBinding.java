/*
 * Fills the six view fields of a recipe row holder from its inflated row, and clears them again in
 * unbind. The constructor finds each view by id in source and casts it to the field's type. It
 * fails at once if an id is missing or the view has another type.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class RecipeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecipeListAdapter.ViewHolder target;

  @UiThread
  public RecipeListAdapter$ViewHolder_ViewBinding(RecipeListAdapter.ViewHolder target, View source) {
    // The holder is kept only so that unbind can reach it and clear the same fields later.
    this.target = target;

    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.title, "field 'title'", TextView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", TextView.class);
    target.top = Utils.findRequiredViewAsType(source, android.support.v4.R.id.top, "field 'top'", LinearLayout.class);
    target.sources = Utils.findRequiredViewAsType(source, R.id.sources, "field 'sources'", TextView.class);
    target.bottom = Utils.findRequiredViewAsType(source, android.support.v4.R.id.bottom, "field 'bottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecipeListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws here. The first call cleared target
    // before touching any field, so each binding can be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview = null;
    target.title = null;
    target.level = null;
    target.top = null;
    target.sources = null;
    target.bottom = null;
  }
}

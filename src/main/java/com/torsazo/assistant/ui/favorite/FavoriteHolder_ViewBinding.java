/*
 * Fills the public view fields of a FavoriteHolder from a row view, and later clears them. The
 * constructor looks up each view by id in source. unbind nulls the same six fields, so the holder
 * no longer refers to those views.
 */
package com.torsazo.assistant.ui.favorite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class FavoriteHolder_ViewBinding implements Unbinder {
  private FavoriteHolder target;

  @UiThread
  public FavoriteHolder_ViewBinding(FavoriteHolder target, View source) {
    this.target = target;

    target.mChecked = Utils.findRequiredViewAsType(source, R.id.checked, "field 'mChecked'", ImageView.class);
    // This lookup is optional: if the layout has no view with this id, category is set to null
    // instead of failing, which matches its @Nullable field.
    target.category = Utils.findOptionalViewAsType(source, R.id.category, "field 'category'", TextView.class);
    // time and title take their ids from com.torsazo.log.R, not from the app's own R class.
    target.time = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.time, "field 'time'", TextView.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.title, "field 'title'", TextView.class);
    target.artist = Utils.findRequiredViewAsType(source, R.id.artist, "field 'artist'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteHolder target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChecked = null;
    target.category = null;
    target.time = null;
    target.preview = null;
    target.title = null;
    target.artist = null;
  }
}

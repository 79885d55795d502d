/*
 * Looks up the title, summary and source views of a search row by id and casts each to TextView.
 * It fails at once if any view is missing or of another type. unbind clears the same three fields
 * and can run only once.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

/**
 * Fills the three search holder fields. The title id comes from com.torsazo.log.R and the others
 * from the app's R.
 */
public class SearchDataListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchDataListAdapter.ViewHolder target;

  @UiThread
  public SearchDataListAdapter$ViewHolder_ViewBinding(SearchDataListAdapter.ViewHolder target,
      View source) {
    // Kept only so that unbind can reach the holder later.
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.summaryView = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.summary, "field 'summaryView'", TextView.class);
    target.sourceView = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.source, "field 'sourceView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDataListAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, because the first call cleared it before
    // touching the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.summaryView = null;
    target.sourceView = null;
  }
}

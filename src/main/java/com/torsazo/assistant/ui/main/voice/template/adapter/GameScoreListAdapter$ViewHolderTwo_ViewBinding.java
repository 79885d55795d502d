/*
 * Fills the single date field of a GameScoreListAdapter.ViewHolderTwo from a header row view, and
 * clears it again in unbind, which throws if it is called a second time.
 */
package com.torsazo.assistant.ui.main.voice.template.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class GameScoreListAdapter$ViewHolderTwo_ViewBinding implements Unbinder {
  private GameScoreListAdapter.ViewHolderTwo target;

  @UiThread
  public GameScoreListAdapter$ViewHolderTwo_ViewBinding(GameScoreListAdapter.ViewHolderTwo target,
      View source) {
    this.target = target;

    // Throws if the header layout has no date view or if that view is not a TextView.
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameScoreListAdapter.ViewHolderTwo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
  }
}

/*
 * Binds a HotwordHolder to its row view. The constructor fetches the text, icon and indicator
 * views from the source root and writes them into the holder's public fields, and unbind clears
 * them again.
 */
package com.torsazo.assistant.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.log.R;

import butterknife.internal.Utils;

/**
 * The text and icon ids come from com.torsazo.log.R, while recommend_indicator comes from
 * com.torsazo.baiding.R.
 */
public class HotwordHolder_ViewBinding implements Unbinder {
  private HotwordHolder target;

  @UiThread
  public HotwordHolder_ViewBinding(HotwordHolder target, View source) {
    this.target = target;
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.recommendIndicator = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.recommend_indicator, "field 'recommendIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotwordHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target before the fields makes unbind work exactly once; a repeat call throws rather
    // than silently succeeding.
    this.target = null;
    target.text = null;
    target.icon = null;
    target.recommendIndicator = null;
  }
}

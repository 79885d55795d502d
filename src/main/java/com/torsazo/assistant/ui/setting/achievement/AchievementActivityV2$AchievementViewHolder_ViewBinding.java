/*
 * Fills a group row holder's nested list and category title from the inflated row, and releases
 * both on unbind.
 */
package com.torsazo.assistant.ui.setting.achievement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class AchievementActivityV2$AchievementViewHolder_ViewBinding implements Unbinder {
  private AchievementActivityV2.AchievementViewHolder target;

  @UiThread
  public AchievementActivityV2$AchievementViewHolder_ViewBinding(AchievementActivityV2.AchievementViewHolder target, View source) {
    this.target = target;

    // Both views must exist with these exact types in the row layout, otherwise the lookup throws.
    target.mSubList = Utils.findRequiredViewAsType(source, R.id.sub_list, "field 'mSubList'", RecyclerView.class);
    target.mHonorCategory = Utils.findRequiredViewAsType(source, R.id.honor_category, "field 'mHonorCategory'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievementActivityV2.AchievementViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any second unbind throw "Bindings already cleared."
    this.target = null;

    target.mSubList = null;
    target.mHonorCategory = null;
  }
}

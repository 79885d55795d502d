/*
 * Binds the nine view fields of an OfflineResourceAdapter.ItemHolder to views found by id in the
 * row layout, and clears them again on unbind. The constructor looks up every field from the
 * source view. Each description string names the field in the error Butter Knife raises when a
 * required view is missing. unbind may run only once, because it drops the target reference first.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.assistant.ui.widget.SwipeItemLayout;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class OfflineResourceAdapter$ItemHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; it becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private OfflineResourceAdapter.ItemHolder target;

  @UiThread
  public OfflineResourceAdapter$ItemHolder_ViewBinding(OfflineResourceAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // mMenu and mIndicatorWrapper are kept as plain Views, so no class check is made for them;
    // every other lookup also checks the view's type.
    target.mMenu = Utils.findRequiredView(source, R.id.left_menu, "field 'mMenu'");
    target.mMusicName = Utils.findRequiredViewAsType(source, R.id.music_name, "field 'mMusicName'", TextView.class);
    target.mPlayingSpeaker = Utils.findRequiredViewAsType(source, R.id.playing_speaker, "field 'mPlayingSpeaker'", ImageView.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'mDuration'", TextView.class);
    target.mFavourite = Utils.findRequiredViewAsType(source, R.id.favourite, "field 'mFavourite'", ImageView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeItemLayout.class);
    target.mCheck = Utils.findRequiredViewAsType(source, R.id.item_selected, "field 'mCheck'", CheckBox.class);
    target.mIndicatorWrapper = Utils.findRequiredView(source, R.id.indicator_wrapper, "field 'mIndicatorWrapper'");
    target.mDownloading = Utils.findRequiredViewAsType(source, R.id.downloading, "field 'mDownloading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineResourceAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this binding no longer holds the holder even though
    // the fields are reset afterwards.
    this.target = null;

    target.mMenu = null;
    target.mMusicName = null;
    target.mPlayingSpeaker = null;
    target.mDuration = null;
    target.mFavourite = null;
    target.mSwipeLayout = null;
    target.mCheck = null;
    target.mIndicatorWrapper = null;
    target.mDownloading = null;
  }
}

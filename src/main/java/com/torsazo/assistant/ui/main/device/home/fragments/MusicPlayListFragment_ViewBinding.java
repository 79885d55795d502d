/*
 * Binds MusicPlayListFragment's list and bar container fields to views under the source view and
 * clears them on unbind. There are no click bindings, so unbind only nulls the two fields.
 */
package com.torsazo.assistant.ui.main.device.home.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class MusicPlayListFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind finds it null and throws.
   */
  private MusicPlayListFragment target;

  @UiThread
  public MusicPlayListFragment_ViewBinding(MusicPlayListFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", RecyclerView.class);
    target.musicBarContainer = Utils.findRequiredViewAsType(source, R.id.music_bar_container, "field 'musicBarContainer'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MusicPlayListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.musicBarContainer = null;
  }
}

/*
 * Binds MusicBarFragment's views from its inflated layout and sends clicks on five views to its
 * single onClick through debouncing listeners. The constructor looks up each id as a required
 * view, casts it, stores it in the fragment's field, and keeps its own reference to each clickable
 * view so that unbind can detach their listeners. unbind runs once: it clears target first, so a
 * second call throws IllegalStateException.
 */
package com.torsazo.assistant.ui.main.device.home.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MusicBarFragment_ViewBinding implements Unbinder {
  private MusicBarFragment target;

  private View musicIconView;
  private View musicPlayPauseView;
  private View musicListView;
  private View musicNextView;
  /**
   * music_name_artist has no field in the fragment, only a click route, so this reference is its
   * only handle.
   */
  private View musicNameArtistView;

  @UiThread
  public MusicBarFragment_ViewBinding(final MusicBarFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field and the method if the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.music_icon, "field 'mMusicIcon' and method 'onClick'");
    target.mMusicIcon = Utils.castView(view, R.id.music_icon, "field 'mMusicIcon'", ImageView.class);
    musicIconView = view;
    // Each listener captures the final target, so it keeps the fragment reachable until unbind
    // detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Title and artist are only bound as fields; they take no clicks.
    target.mMusicTitle = Utils.findRequiredViewAsType(source, R.id.music_title, "field 'mMusicTitle'", TextView.class);
    target.mMusicArtist = Utils.findRequiredViewAsType(source, R.id.music_artist, "field 'mMusicArtist'", TextView.class);
    view = Utils.findRequiredView(source, R.id.music_play_pause, "field 'mMusicPlayPause' and method 'onClick'");
    target.mMusicPlayPause = Utils.castView(view, R.id.music_play_pause, "field 'mMusicPlayPause'", ImageView.class);
    musicPlayPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_list, "field 'mMusicListIv' and method 'onClick'");
    target.mMusicListIv = Utils.castView(view, R.id.music_list, "field 'mMusicListIv'", ImageView.class);
    musicListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_next, "field 'mMusicNextIv' and method 'onClick'");
    target.mMusicNextIv = Utils.castView(view, R.id.music_next, "field 'mMusicNextIv'", ImageView.class);
    musicNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Looked up for its click alone; onClick treats it like the icon.
    view = Utils.findRequiredView(source, R.id.music_name_artist, "method 'onClick'");
    musicNameArtistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicBarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else is what makes a repeated unbind throw rather than null
    // the fields twice.
    this.target = null;

    target.mMusicIcon = null;
    target.mMusicTitle = null;
    target.mMusicArtist = null;
    target.mMusicPlayPause = null;
    target.mMusicListIv = null;
    target.mMusicNextIv = null;

    // Detaching each listener drops the view's path back to the fragment through the captured
    // target.
    musicIconView.setOnClickListener(null);
    musicIconView = null;
    musicPlayPauseView.setOnClickListener(null);
    musicPlayPauseView = null;
    musicListView.setOnClickListener(null);
    musicListView = null;
    musicNextView.setOnClickListener(null);
    musicNextView = null;
    musicNameArtistView.setOnClickListener(null);
    musicNameArtistView = null;
  }
}

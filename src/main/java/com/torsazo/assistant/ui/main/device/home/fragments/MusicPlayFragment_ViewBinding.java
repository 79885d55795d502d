/*
 * Connects MusicPlayFragment's annotated view fields and its onClick handler to views found under
 * a source view, and undoes that in unbind. The constructor looks up each required view by id and
 * casts it; for the five clickable buttons it also keeps the view and attaches a debouncing
 * listener that forwards to target.onClick. unbind may run once: it clears target first, then
 * nulls the fragment's fields and detaches the click listeners.
 */
package com.torsazo.assistant.ui.main.device.home.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MusicPlayFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the already-unbound marker.
   */
  private MusicPlayFragment target;

  /**
   * Clickable views are kept here so unbind can detach their listeners.
   */
  private View playPauseView;

  private View nextView;

  private View statusView;

  private View backView;

  private View recommendView;

  @UiThread
  public MusicPlayFragment_ViewBinding(final MusicPlayFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails here with an error naming the quoted field.
    target.mMusicIcon = Utils.findRequiredViewAsType(source, R.id.music_icon, "field 'mMusicIcon'", ImageView.class);
    target.mMusicTitle = Utils.findRequiredViewAsType(source, R.id.music_title, "field 'mMusicTitle'", TextView.class);
    target.mMusicArtist = Utils.findRequiredViewAsType(source, R.id.music_artist, "field 'mMusicArtist'", TextView.class);
    // The view is looked up once and then cast, since the same view serves both the field and the
    // click binding.
    view = Utils.findRequiredView(source, R.id.music_play_pause, "field 'mMusicPlayPause' and method 'onClick'");
    target.mMusicPlayPause = Utils.castView(view, R.id.music_play_pause, "field 'mMusicPlayPause'", ImageView.class);
    playPauseView = view;
    // All five listeners call the same onClick, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_next, "field 'mMusicNextIv' and method 'onClick'");
    target.mMusicNextIv = Utils.castView(view, R.id.music_next, "field 'mMusicNextIv'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_status, "field 'mMusicStatus' and method 'onClick'");
    target.mMusicStatus = Utils.castView(view, R.id.music_status, "field 'mMusicStatus'", ImageView.class);
    statusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_back, "field 'mMusicBack' and method 'onClick'");
    target.mMusicBack = Utils.castView(view, R.id.music_back, "field 'mMusicBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_recommend, "field 'mMusicRecommend' and method 'onClick'");
    target.mMusicRecommend = Utils.castView(view, R.id.music_recommend, "field 'mMusicRecommend'", ImageView.class);
    recommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mMusicSeekbar = Utils.findRequiredViewAsType(source, R.id.music_seekbar, "field 'mMusicSeekbar'", SeekBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MusicPlayFragment target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMusicIcon = null;
    target.mMusicTitle = null;
    target.mMusicArtist = null;
    target.mMusicPlayPause = null;
    target.mMusicNextIv = null;
    target.mMusicStatus = null;
    target.mMusicBack = null;
    target.mMusicRecommend = null;
    target.mMusicSeekbar = null;

    // Removing the listeners stops the views from holding the fragment through them.
    playPauseView.setOnClickListener(null);
    playPauseView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    statusView.setOnClickListener(null);
    statusView = null;
    backView.setOnClickListener(null);
    backView = null;
    recommendView.setOnClickListener(null);
    recommendView = null;
  }
}

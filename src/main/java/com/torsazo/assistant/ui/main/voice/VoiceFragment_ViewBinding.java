/*
 * Binds VoiceFragment's view fields to the views found under a layout root and routes clicks on
 * four music views to the fragment's showMusicPlayingView, then undoes all of it in unbind. The
 * constructor looks up each required view by id and casts it where the field is typed. It keeps
 * the four clickable views in private fields so that unbind can detach their listeners. unbind may
 * run only once, because it nulls target and a second call throws.
 */
package com.torsazo.assistant.ui.main.voice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Unbinder;

import com.torsazo.assistant.ui.help.HotQueryView;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class VoiceFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared and is what the
   * double-unbind check tests.
   */
  private VoiceFragment target;

  /**
   * Holds the same View that is assigned to target.mMusicPlayView, so its listener can still be
   * removed after the fragment field is nulled.
   */
  private View musicPlayLayoutView;

  private View musicCloseView;

  private View musicPlayView;

  private View musicPauseView;

  @UiThread
  public VoiceFragment_ViewBinding(final VoiceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent under source, so a layout without any of
    // these ids fails here, at bind time; the quoted string only feeds that error message.
    target.mViewAnimator = Utils.findRequiredViewAsType(source, R.id.viewAnimator, "field 'mViewAnimator'", ViewAnimator.class);
    target.mChatRv = Utils.findRequiredViewAsType(source, R.id.chat_rv, "field 'mChatRv'", RecyclerView.class);
    target.mHotQueryView = Utils.findRequiredViewAsType(source, R.id.hotquery, "field 'mHotQueryView'", HotQueryView.class);
    target.mLoadingLayout = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingLayout'");
    // A single lookup serves both the fragment field and the listener field, so both refer to one
    // View.
    view = Utils.findRequiredView(source, R.id.music_play_layout, "field 'mMusicPlayView' and method 'showMusicPlayingView'");
    target.mMusicPlayView = view;
    musicPlayLayoutView = view;
    // The debouncing listener collapses rapid repeated clicks into one call, and the anonymous
    // class captures the final target parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showMusicPlayingView(clicked);
      }
    });
    target.mMusicTitle = Utils.findRequiredViewAsType(source, R.id.music_title, "field 'mMusicTitle'", TextView.class);
    // All four listeners call the same fragment method and pass the clicked view, which is the
    // only thing that tells the sources apart.
    view = Utils.findRequiredView(source, R.id.music_close, "field 'mCloseMusic' and method 'showMusicPlayingView'");
    // The view is looked up as a plain View and then cast, so the untyped reference can be kept in
    // musicCloseView for unbinding.
    target.mCloseMusic = Utils.castView(view, R.id.music_close, "field 'mCloseMusic'", ImageButton.class);
    musicCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showMusicPlayingView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_play, "field 'mPlayMusic' and method 'showMusicPlayingView'");
    target.mPlayMusic = Utils.castView(view, R.id.music_play, "field 'mPlayMusic'", ImageButton.class);
    musicPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showMusicPlayingView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_pause, "field 'mPauseMusic' and method 'showMusicPlayingView'");
    target.mPauseMusic = Utils.castView(view, R.id.music_pause, "field 'mPauseMusic'", ImageButton.class);
    musicPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showMusicPlayingView(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceFragment target = this.target;
    // Guards against a second unbind, which would otherwise reach the listener fields after they
    // have been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewAnimator = null;
    target.mChatRv = null;
    target.mHotQueryView = null;
    target.mLoadingLayout = null;
    target.mMusicPlayView = null;
    target.mMusicTitle = null;
    target.mCloseMusic = null;
    target.mPlayMusic = null;
    target.mPauseMusic = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so the views
    // no longer hold a reference to it.
    musicPlayLayoutView.setOnClickListener(null);
    musicPlayLayoutView = null;
    musicCloseView.setOnClickListener(null);
    musicCloseView = null;
    musicPlayView.setOnClickListener(null);
    musicPlayView = null;
    musicPauseView.setOnClickListener(null);
    musicPauseView = null;
  }
}

/*
 * Connects a MusicFmActivity's grid, icon, title and artist views to its fields, and routes clicks
 * on the play/pause, list and next controls to its single onClick. The constructor looks up each
 * id under the source view, and Utils throws if a required view is missing or has the wrong type.
 * It keeps the three clickable views so unbind can detach their listeners later. unbind is meant
 * to be called once: a second call throws because target has already been cleared.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MusicFmActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MusicFmActivity target;

  private View viewMusicPlayPause;

  private View viewMusicList;

  private View viewMusicNext;

  @UiThread
  public MusicFmActivity_ViewBinding(MusicFmActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicFmActivity_ViewBinding(final MusicFmActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.fm_grid, "field 'mGridView'", GridView.class);
    target.mMusicIcon = Utils.findRequiredViewAsType(source, R.id.music_icon, "field 'mMusicIcon'", ImageView.class);
    target.mMusicTitle = Utils.findRequiredViewAsType(source, R.id.music_title, "field 'mMusicTitle'", TextView.class);
    target.mMusicArtist = Utils.findRequiredViewAsType(source, R.id.music_artist, "field 'mMusicArtist'", TextView.class);
    // music_play_pause is both a field and a click target, so it is found once as a View and then
    // cast. The same instance gets the listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.music_play_pause, "field 'mMusicPlayPause' and method 'onClick'");
    target.mMusicPlayPause = Utils.castView(view, R.id.music_play_pause, "field 'mMusicPlayPause'", ImageView.class);
    viewMusicPlayPause = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a burst of
    // taps reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_list, "method 'onClick'");
    viewMusicList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_next, "method 'onClick'");
    viewMusicNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MusicFmActivity target = this.target;
    // target is nulled first, so a repeated unbind fails here instead of running the teardown a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
    target.mMusicIcon = null;
    target.mMusicTitle = null;
    target.mMusicArtist = null;
    target.mMusicPlayPause = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which capture
    // target.
    viewMusicPlayPause.setOnClickListener(null);
    viewMusicPlayPause = null;
    viewMusicList.setOnClickListener(null);
    viewMusicList = null;
    viewMusicNext.setOnClickListener(null);
    viewMusicNext = null;

    super.unbind();
  }
}

/*
 * Wires the number, title, playing animation, device name and divider views of a
 * MusicPlayAdapter.ItemViewHolder from a play-list row, and nulls them in unbind, which throws on
 * a second call.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

/**
 * Binds the five row views of an ItemViewHolder. line is the only one looked up through
 * findOptionalViewAsType.
 */
public class MusicPlayAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private MusicPlayAdapter.ItemViewHolder target;

  @UiThread
  public MusicPlayAdapter$ItemViewHolder_ViewBinding(MusicPlayAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Required lookups throw if the row lacks the id or the view found there has another type.
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.musicPlaying = Utils.findRequiredViewAsType(source, R.id.music_playing, "field 'musicPlaying'", LottieAnimationView.class);
    target.tichomeName = Utils.findRequiredViewAsType(source, R.id.tichome_name, "field 'tichomeName'", TextView.class);
    // When the row has no line view, this leaves the field null instead of throwing.
    target.line = Utils.findOptionalViewAsType(source, R.id.line, "field 'line'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicPlayAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.number = null;
    target.name = null;
    target.musicPlaying = null;
    target.tichomeName = null;
    target.line = null;
  }
}

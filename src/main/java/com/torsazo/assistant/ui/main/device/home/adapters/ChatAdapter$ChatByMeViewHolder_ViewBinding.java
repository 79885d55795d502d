/*
 * Wires the five views of an outgoing chat row into a ChatAdapter.ChatByMeViewHolder and later
 * releases them. The constructor fills the holder's fields from the row view, and unbind reverses
 * that exactly once.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class ChatAdapter$ChatByMeViewHolder_ViewBinding implements Unbinder {
  private ChatAdapter.ChatByMeViewHolder target;

  @UiThread
  public ChatAdapter$ChatByMeViewHolder_ViewBinding(ChatAdapter.ChatByMeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class makes Butter Knife throw,
    // with the field name in the message.
    target.sendByMeBg = Utils.findRequiredViewAsType(source, R.id.send_by_me, "field 'sendByMeBg'", ImageView.class);
    target.voiceLength = Utils.findRequiredViewAsType(source, R.id.voice_length, "field 'voiceLength'", TextView.class);
    target.sengdingProgress = Utils.findRequiredViewAsType(source, R.id.sending, "field 'sengdingProgress'", ProgressBar.class);
    target.voiceWave = Utils.findRequiredViewAsType(source, R.id.voice_wave, "field 'voiceWave'", LottieAnimationView.class);
    target.sendError = Utils.findRequiredViewAsType(source, R.id.send_error, "field 'sendError'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatAdapter.ChatByMeViewHolder target = this.target;
    // Clearing target before the fields lets a second unbind fail fast instead of nulling twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendByMeBg = null;
    target.voiceLength = null;
    target.sengdingProgress = null;
    target.voiceWave = null;
    target.sendError = null;
  }
}

/*
 * Binds and releases the six views of a row showing another sender's message, for
 * ChatAdapter.ChatByOthersViewHolder. The constructor assigns each holder field from the row view
 * once; unbind nulls them so the holder stops referencing the views, and refuses a second call.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.torsazo.log.R;

import butterknife.internal.Utils;

/**
 * Fills the ChatByOthersViewHolder fields from an item_chat_others view. The icon id comes from
 * the imported R, while the others are qualified with com.torsazo.baiding.R. Each lookup is
 * required and labelled with its field name.
 */
public class ChatAdapter$ChatByOthersViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private ChatAdapter.ChatByOthersViewHolder target;

  @UiThread
  public ChatAdapter$ChatByOthersViewHolder_ViewBinding(ChatAdapter.ChatByOthersViewHolder target,
      View source) {
    this.target = target;

    // Butter Knife throws if an id is absent from source or its view is not the requested class,
    // so a layout change shows up at bind time.
    target.sourceIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'sourceIcon'", ImageView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.device_name, "field 'deviceName'", TextView.class);
    target.sendByOthersBg = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.send_by_others, "field 'sendByOthersBg'", ImageView.class);
    target.voiceWave = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.voice_wave, "field 'voiceWave'", LottieAnimationView.class);
    target.voiceLength = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.voice_length, "field 'voiceLength'", TextView.class);
    target.redDot = Utils.findRequiredViewAsType(source, com.torsazo.baiding.R.id.red_dot, "field 'redDot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatAdapter.ChatByOthersViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so a field added there needs a matching
    // line.
    target.sourceIcon = null;
    target.deviceName = null;
    target.sendByOthersBg = null;
    target.voiceWave = null;
    target.voiceLength = null;
    target.redDot = null;
  }
}

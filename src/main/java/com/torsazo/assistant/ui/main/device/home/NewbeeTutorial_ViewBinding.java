/*
 * Sends clicks on the no-thanks, offline, message and voice-interaction views of a NewbeeTutorial
 * to its onClick, and removes those listeners in unbind. No fields are set; each view is kept only
 * so unbind can detach its listener. Utils throws if any of the four ids is missing under the
 * source root. unbind is single-use: it throws once target has been cleared.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.support.annotation.UiThread;
import android.view.View;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewbeeTutorial_ViewBinding extends BaseActivity_ViewBinding {
  private NewbeeTutorial target;

  private View viewNoThanks;

  private View viewOfflineFunction;

  private View viewMessageTalk;

  private View viewVoiceInteraction;

  @UiThread
  public NewbeeTutorial_ViewBinding(NewbeeTutorial target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewbeeTutorial_ViewBinding(final NewbeeTutorial target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each listener is debounced, so clicks that arrive in quick succession reach onClick once and
    // cannot start a tutorial twice.
    view = Utils.findRequiredView(source, R.id.no_thanks, "method 'onClick'");
    viewNoThanks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.offline_function, "method 'onClick'");
    viewOfflineFunction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_talk, "method 'onClick'");
    viewMessageTalk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_interaction, "method 'onClick'");
    viewVoiceInteraction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NewbeeTutorial target = this.target;
    // target is nulled first, which makes a repeated unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listeners drops the anonymous listeners, which capture target, before the base
    // class unbinds.
    viewNoThanks.setOnClickListener(null);
    viewNoThanks = null;
    viewOfflineFunction.setOnClickListener(null);
    viewOfflineFunction = null;
    viewMessageTalk.setOnClickListener(null);
    viewMessageTalk = null;
    viewVoiceInteraction.setOnClickListener(null);
    viewVoiceInteraction = null;

    super.unbind();
  }
}

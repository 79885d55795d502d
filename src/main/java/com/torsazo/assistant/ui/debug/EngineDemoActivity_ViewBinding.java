/*
 * Binds each of the thirteen widgets EngineDemoActivity uses to a view found by id, after the
 * BaseActivity binding has run, and nulls them again in unbind. The one-argument constructor
 * searches the window's decor view, so the activity's content view must already be set. A missing
 * id or a view of the wrong type makes construction fail.
 */
package com.torsazo.assistant.ui.debug;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class EngineDemoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EngineDemoActivity target;

  @UiThread
  public EngineDemoActivity_ViewBinding(EngineDemoActivity target) {
    // Delegates with the decor view as the search root, so any view in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EngineDemoActivity_ViewBinding(EngineDemoActivity target, View source) {
    super(target, source);

    this.target = target;

    // The field names in the description strings appear only in the error raised when a view is
    // missing or has the wrong type.
    target.mTtsDevServerView = Utils.findRequiredViewAsType(source, R.id.tts_dev_server, "field 'mTtsDevServerView'", CheckBox.class);
    target.mDevServerView = Utils.findRequiredViewAsType(source, R.id.dev_server, "field 'mDevServerView'", CheckBox.class);
    target.mStartVoiceBtn = Utils.findRequiredViewAsType(source, R.id.start_voice, "field 'mStartVoiceBtn'", Button.class);
    target.mSpeechListeningView = Utils.findRequiredViewAsType(source, R.id.speech_listening, "field 'mSpeechListeningView'", CheckBox.class);
    target.mTtsPlayingView = Utils.findRequiredViewAsType(source, R.id.tts_playing, "field 'mTtsPlayingView'", CheckBox.class);
    target.mDialogView = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'mDialogView'", TextView.class);
    target.mDetailLevelView = Utils.findRequiredViewAsType(source, R.id.detail_level, "field 'mDetailLevelView'", CheckBox.class);
    target.mDebugLogView = Utils.findRequiredViewAsType(source, R.id.debug_log, "field 'mDebugLogView'", CheckBox.class);
    target.mUpdateAppkeyBtn = Utils.findRequiredViewAsType(source, R.id.update_appkey, "field 'mUpdateAppkeyBtn'", Button.class);
    target.mAppkeyEt = Utils.findRequiredViewAsType(source, R.id.appkey, "field 'mAppkeyEt'", EditText.class);
    target.mQueryHomeBtn = Utils.findRequiredViewAsType(source, R.id.query_home, "field 'mQueryHomeBtn'", Button.class);
    target.mFestivalDevView = Utils.findRequiredViewAsType(source, R.id.festival_dev_server, "field 'mFestivalDevView'", CheckBox.class);
    target.mQueryCheck = Utils.findRequiredViewAsType(source, R.id.query_check, "field 'mQueryCheck'", CheckBox.class);
  }

  @Override
  public void unbind() {
    EngineDemoActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTtsDevServerView = null;
    target.mDevServerView = null;
    target.mStartVoiceBtn = null;
    target.mSpeechListeningView = null;
    target.mTtsPlayingView = null;
    target.mDialogView = null;
    target.mDetailLevelView = null;
    target.mDebugLogView = null;
    target.mUpdateAppkeyBtn = null;
    target.mAppkeyEt = null;
    target.mQueryHomeBtn = null;
    target.mFestivalDevView = null;
    target.mQueryCheck = null;

    // The base binding is released after this class's own fields, the reverse of the constructor
    // order.
    super.unbind();
  }
}

/*
 * Binds NotebookDetailActivity's annotated view fields to views found under a root view and
 * connects its onClick and onLongClick handlers. The one-argument constructor uses the window's
 * decor view as that root. Clicks go through DebouncingOnClickListener. unbind nulls every field,
 * detaches each listener it set, and then hands over to the base binding.
 */
package com.torsazo.assistant.ui.notebook;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.widget.soundwave.RecordViewLine;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NotebookDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind and used as the marker that the bindings are already cleared.
   */
  private NotebookDetailActivity target;

  /**
   * Views that received listeners, kept so that unbind can detach them.
   */
  private View noteView;
  private View inputVoiceView;
  private View inputKeyboardView;
  private View buttonView;

  @UiThread
  public NotebookDetailActivity_ViewBinding(NotebookDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotebookDetailActivity_ViewBinding(final NotebookDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with the given description when the view is missing, and castView
    // checks that the view is an EditText.
    view = Utils.findRequiredView(source, R.id.note, "field 'mNote', method 'onClick', and method 'onLongClick'");
    target.mNote = Utils.castView(view, R.id.note, "field 'mNote'", EditText.class);
    noteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // Passes the activity's return value through, so a true result consumes the long press.
        return target.onLongClick();
      }
    });
    target.mTime = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.time, "field 'mTime'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.input_voice, "field 'mInputVoice' and method 'onClick'");
    target.mInputVoice = Utils.castView(view, R.id.input_voice, "field 'mInputVoice'", ImageView.class);
    inputVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mInputVoiceLine = Utils.findRequiredView(source, R.id.input_voice_line, "field 'mInputVoiceLine'");
    view = Utils.findRequiredView(source, R.id.input_keyboard, "field 'mInputKeyboard' and method 'onClick'");
    target.mInputKeyboard = Utils.castView(view, R.id.input_keyboard, "field 'mInputKeyboard'", ImageView.class);
    inputKeyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mInputKeyboardLine = Utils.findRequiredView(source, R.id.input_keyboard_line, "field 'mInputKeyboardLine'");
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mInputContent = Utils.findRequiredView(source, R.id.input_content, "field 'mInputContent'");
    target.mSoudWave = Utils.findRequiredViewAsType(source, R.id.sound_wave, "field 'mSoudWave'", RecordViewLine.class);
    view = Utils.findRequiredView(source, R.id.button, "field 'mButton' and method 'onClick'");
    target.mButton = Utils.castView(view, R.id.button, "field 'mButton'", TextView.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
  }

  @Override
  public void unbind() {
    NotebookDetailActivity target = this.target;
    // A second call to unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNote = null;
    target.mTime = null;
    target.mDate = null;
    target.mInputVoice = null;
    target.mInputVoiceLine = null;
    target.mInputKeyboard = null;
    target.mInputKeyboardLine = null;
    target.mLine = null;
    target.mInputContent = null;
    target.mSoudWave = null;
    target.mButton = null;
    target.mRoot = null;

    // Detaches the click and long-click listeners so these views no longer call into the activity.
    noteView.setOnClickListener(null);
    noteView.setOnLongClickListener(null);
    noteView = null;
    inputVoiceView.setOnClickListener(null);
    inputVoiceView = null;
    inputKeyboardView.setOnClickListener(null);
    inputKeyboardView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;

    // The base binding is released only after this class has cleared its own fields.
    super.unbind();
  }
}

/*
 * Runs a single note editor whose text comes either from the soft keyboard or from streaming
 * speech recognition, then saves the note over the network. onCreate reads the text, id and
 * timestamp from the launching intent, registers with the shared SpeechRecognizer and opens in
 * voice mode without recording. When recording starts, the text around the cursor is split once,
 * and each speech result rebuilds the note as before + recognized text + after. Saving tries
 * syncNotes first and falls back to saveNotes on the same request; both subscriptions go into one
 * CompositeSubscription that onDestroy cancels.
 */
package com.torsazo.assistant.ui.notebook;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.widget.soundwave.RecordViewLine;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mms.AccountSession;
import mms.AlertDialogBuilder;
import mms.AppContextProvider;
import mms.ApiClient;
import mms.BindResult;
import mms.BusLine;
import rx.subscriptions.CompositeSubscription;
import mms.Database;
import mms.DateUtils2;
import mms.DeviceInfo;
import mms.IdGenerator;
import mms.LogBuilder;
import mms.Logger;
import mms.NoteContent;
import mms.NoteItem;
import mms.NoteRequest;
import mms.Permissions;
import mms.SpeechError;
import mms.SpeechEvent;
import mms.SpeechRecognitionListener;
import mms.SpeechRecognizer;
import mms.SpeechResult;
import rx.Subscriber;
import rx.Subscription;

/**
 * Receives recognition callbacks as a SpeechRecognitionListener; only results, volume and errors
 * are acted on, and the remaining callbacks are empty.
 */
public class NotebookDetailActivity extends BaseActivity implements SpeechRecognitionListener {

  @BindView(R.id.note)
  EditText mNote;
  @BindView(R.id.time)
  TextView mTime;
  @BindView(R.id.date)
  TextView mDate;
  @BindView(R.id.input_voice)
  ImageView mInputVoice;
  @BindView(R.id.input_voice_line)
  View mInputVoiceLine;
  @BindView(R.id.input_keyboard)
  ImageView mInputKeyboard;
  @BindView(R.id.input_keyboard_line)
  View mInputKeyboardLine;
  @BindView(R.id.line)
  View mLine;
  @BindView(R.id.input_content)
  View mInputContent;
  @BindView(R.id.sound_wave)
  RecordViewLine mSoudWave;
  @BindView(R.id.button)
  TextView mButton;
  @BindView(R.id.root)
  View mRoot;

  /**
   * Shared instance from getInstance; this activity adds itself as a listener in onCreate and
   * removes itself in onDestroy.
   */
  private SpeechRecognizer speechRecognizer;
  private String initialText;
  /**
   * Null means saveNote generates a fresh id; otherwise the note is saved under this id as an
   * update.
   */
  private String noteId;

  /**
   * Decides whether the main button starts or stops recording, and makes start and stop no-ops
   * when repeated.
   */
  private boolean isRecording;
  /**
   * Snapshot taken in startVoiceInput and kept for the whole recording. Example: "abcdef" with the
   * cursor at 2 gives "ab" and "cdef", so a result "XY" yields "abXYcdef" with the cursor at 4.
   */
  private String textBeforeCursor;
  private String textAfterCursor;

  private InputMethodManager inputMethodManager;
  /**
   * Set after the first menu save, so later presses of that item go to super instead of saving
   * again.
   */
  private boolean isSaveRequested;

  /**
   * Holds every network subscription so that onDestroy can cancel them all in one call.
   */
  private CompositeSubscription subscriptions = new CompositeSubscription();
  /**
   * Runs the delayed switch to voice mode; its pending callbacks are removed in onDestroy.
   */
  private Handler handler;

  private static final String[] recordPermissions = new String[] {Manifest.permission.RECORD_AUDIO};
  /**
   * Passed to requestPermissions and matched again in onRequestPermissionsResult.
   */
  private static int permissionRequestCode = 0;

  @Override public int getLayoutId() {
    return R.layout.activity_notebook_detail;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStatusBarWhite();
    setTitle(R.string.note_book);

    if (mTitleTv != null) {
      mTitleTv.setTextColor(getResources().getColor(R.color.black));
    }

    if (mToolbar != null) {
      mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_green);
      mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
    }

    initialText = getIntent().getStringExtra("text");
    noteId = getIntent().getStringExtra("id");
    // A missing "time" extra falls back to the current time.
    long time = getIntent().getLongExtra("time", System.currentTimeMillis());
    restoreNoteText();
    updateDateTime(time);
    speechRecognizer = SpeechRecognizer.getInstance();
    speechRecognizer.addListener(this);
    inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    handler = new Handler();
    // Puts the screen into voice mode (panel shown, voice tab highlighted) but does not start
    // recording.
    onClick(mInputVoice);
  }

  @Override public void onResume() {
    super.onResume();
    // The wave animation runs only while the activity is in the foreground and is paused in
    // onPause.
    mSoudWave.startWave();
  }

  @Override public void onPause() {
    super.onPause();
    mSoudWave.pauseWave();
  }

  private void restoreNoteText() {
    if (initialText != null) {
      mNote.setText(initialText);
      // Places the cursor at the end, so the first voice input is appended after the existing
      // text.
      mNote.setSelection(initialText.length());
    }
  }

  private void updateDateTime(long time) {
    mTime.setText(formatTime(time));
    mDate.setText(formatDate(time));
  }

  @OnLongClick(R.id.note) public boolean onLongClick() {
    showKeyboardInput();
    // Returning true consumes the long press, so no click is delivered after it.
    return true;
  }

  @OnClick({
      R.id.note, R.id.input_voice, R.id.input_keyboard, R.id.button
  }) public void onClick(View view) {
    // The main button toggles recording, and the note field only switches to keyboard mode.
    switch (view.getId()) {
      case R.id.button:
        if (isRecording) {
          stopVoiceInput();
        } else {
          startVoiceInput();
        }
        break;
      case R.id.input_keyboard:
        mNote.requestFocus();
        inputMethodManager.showSoftInput(mNote, 0);
        //没有break所以直接走下面
      case R.id.note:
        showKeyboardInput();
        break;
      case R.id.input_voice:
        inputMethodManager.hideSoftInputFromWindow(mNote.getWindowToken(), 0);
        // The highlight and panel change runs 200 ms after the keyboard is asked to hide.
        handler.postDelayed(new Runnable() {
          @Override public void run() {
            mInputKeyboard.setImageResource(R.drawable.ic_notebook_keyboard_unselected);
            mInputKeyboardLine.setBackgroundColor(getResources().getColor(R.color.transparent));
            mInputVoice.setImageResource(R.drawable.ic_notebook_voice_selected);
            mInputVoiceLine.setBackgroundColor(getResources().getColor(R.color.light_green));
            mInputContent.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
          }
        }, 200);
        break;
    }
  }

  private void showKeyboardInput() {
    // Stops any recording first, so recognition results stop rewriting the note while the user
    // types.
    stopVoiceInput();
    mInputKeyboard.setImageResource(R.drawable.ic_notebook_keyboard_selected);
    mInputKeyboardLine.setBackgroundColor(getResources().getColor(R.color.light_green));
    mInputVoice.setImageResource(R.drawable.ic_notebook_voice_unselected);
    mInputVoiceLine.setBackgroundColor(getResources().getColor(R.color.transparent));
    mInputContent.setVisibility(View.GONE);
    mLine.setVisibility(View.GONE);
    // Resets the button state here as well, because stopVoiceInput returns early when nothing was
    // recording.
    isRecording = false;
    mButton.setText(getString(R.string.start_voice_input));
    mSoudWave.onStop();
  }

  @Override public void onBackPressed() {
    // A non-empty note asks whether to save before leaving, and an empty note exits directly.
    if (!TextUtils.isEmpty(mNote.getText().toString())) {
      showSaveDialog();
    } else {
      super.onBackPressed();
    }
  }

  private void showSaveDialog() {
    AlertDialogBuilder.Builder builder = new AlertDialogBuilder.Builder(this);
    builder.setMessage(R.string.save_or_not);
    builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // saveNote finishes the activity only after a save succeeds; on failure the screen stays
        // open.
        saveNote();
      }
    });

    builder.setNegativeButton(R.string.dont_save, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
      }
    });
    builder.create().show();
  }

  private void requestRecordPermission() {
    // Requests only the permissions that are still denied; if none are denied, nothing is
    // requested.
    String[] permissions = Permissions.findDenied(this, recordPermissions);
    if (permissions.length > 0) {
      LogBuilder.forTag("NotebookDetailActivity")
          .debug("need to request must permissions: %s", Arrays.toString(permissions));
      ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode,
      @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == permissionRequestCode) {
      // On a grant, recording starts at once; on a denial, a toast is shown and recording stays
      // off.
      if (Permissions.isAllGranted(grantResults)) {
        startVoiceInput();
      } else {
        Toast.makeText(this, R.string.has_no_recorder_permission, Toast.LENGTH_LONG)
            .show();
      }
    }
  }

  private void startVoiceInput() {
    if (isRecording) {
      return;
    }

    // Without the permission, this call only requests it, and recording resumes through
    // onRequestPermissionsResult.
    if (Permissions.hasPermissions(this, recordPermissions)) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      isRecording = true;
      String text = mNote.getText().toString();
      int selection = mNote.getSelectionEnd();
      // A cursor at the end (selection equal to length) or no selection (-1) puts the whole text
      // before the cursor. Example: "abc" with selection 3 gives "abc" and "".
      if (selection >= 0 && selection < text.length()) {
        textBeforeCursor = text.substring(0, selection);
        textAfterCursor = text.substring(selection, text.length());
      } else {
        textBeforeCursor = text;
        textAfterCursor = "";
      }
      // Cue and VAD are switched off while recording, and stopVoiceInput switches both back on.
      speechRecognizer.setCueEnabled(false);
      speechRecognizer.setVadEnabled(false);
      speechRecognizer.start();
      // The button slides down by a quarter of the panel height and shrinks to 80% over 300 ms.
      // Example: a 400 px panel moves it 100 px. It stays disabled until the animation ends.
      final int offset = mInputContent.getHeight() / 4;
      mButton.setEnabled(false);
      mButton.animate()
          .translationYBy(offset)
          .scaleX(0.8f)
          .scaleY(0.8f)
          .setDuration(300)
          .setListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
              mButton.setEnabled(true);
            }
          })
          .start();
      mSoudWave.startRecording();
      mButton.setText(R.string.stop_voice_input);
    } else {
      requestRecordPermission();
    }
  }

  private void stopVoiceInput() {
    // Returning early here lets showKeyboardInput and onSpeechResult call this method whenever
    // they need to.
    if (!isRecording) {
      return;
    }
    isRecording = false;
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    speechRecognizer.setCueEnabled(true);
    speechRecognizer.setVadEnabled(true);
    speechRecognizer.stop();
    mSoudWave.onStop();
    // Reverses the start animation: up by a quarter of the current panel height, back to full
    // size, over 200 ms.
    final int offset = mInputContent.getHeight() / 4;
    mButton.setEnabled(false);

    mButton.animate()
        .translationYBy(-offset)
        .scaleX(1f)
        .scaleY(1f)
        .setDuration(200)
        .setListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            mButton.setEnabled(true);
          }
        })
        .start();
    mButton.setText(R.string.start_voice_input);
  }

  private void saveNote() {
    // An empty note is rejected with a toast and nothing is sent.
    if (TextUtils.isEmpty(mNote.getText())) {
      Toast.makeText(this, R.string.input_note_content, Toast.LENGTH_SHORT)
          .show();
      return;
    }

    NoteItem<NoteContent> noteItem = new NoteItem<>();
    NoteContent content = new NoteContent();
    // The whole note is stored as one text entry of one item.
    content.text = new ArrayList<>(1);
    NoteContent.Text text = new NoteContent.Text();
    text.asr = mNote.getText().toString();
    content.text.add(text);
    content.updatedAt = System.currentTimeMillis();

    noteItem.content = content;
    noteItem.updatedBy = "ticassistant";
    noteItem.syncOpt = 2;
    if (noteId != null) {
      noteItem.id = noteId;
      Logger.info("NotebookDetailActivity", "update note, uuid = " + noteItem.id);
    } else {
      noteItem.id = IdGenerator.generate();
      Logger.info("NotebookDetailActivity", "add a new note, uuid = " + noteItem.id);
    }

    NoteRequest<NoteContent> request = new NoteRequest<>();
    request.items = new ArrayList<>(1);
    request.items.add(noteItem);

    Database database = ApiClient.getInstance();
    // Runs on the io scheduler, and results are delivered on the main thread, where finish and
    // setResult touch the activity.
    Subscription subscription = database.syncNotes(AccountSession.getUserId(),
        DeviceInfo.getDeviceId(this),
        AccountSession.getToken(), AppContextProvider.getAppKey(), request)
        .subscribeOn(ApiClient.schedulers().io())
        .observeOn(ApiClient.schedulers().main())
        .subscribe(new Subscriber<BindResult>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {
            e.printStackTrace();
            // A network error and an unsuccessful result both fall back to uploadNotes with the
            // same request.
            uploadNotes(database, request);
          }

          @Override public void onNext(BindResult result) {
              handleResult(result);
          }

          public void handleResult(BindResult result) {
              if (result.isSuccess()) {
                  // Only this sync path reports RESULT_OK to the caller.
                  setResult(RESULT_OK);
                  finish();
              } else {
                  uploadNotes(database, request);
              }
          }
        });
    subscriptions.add(subscription);
  }

  // Fallback when the sync request fails or is not successful
  private void uploadNotes(Database database, NoteRequest<NoteContent> request) {
    // Saves only the request's items; success finishes without setting a result, and failure shows
    // a toast and keeps the note open.
    Subscription subscription = database.saveNotes(request.items)
        .subscribeOn(ApiClient.schedulers().io())
        .observeOn(ApiClient.schedulers().main())
        .subscribe(result -> onNotesSaved(result), error -> showSaveError(error));
    subscriptions.add(subscription);
  }

  /**
   * The saved items are ignored; only completion matters.
   */
  private void onNotesSaved(List items) {
    finish();
  }

  private void showSaveError(Throwable throwable) {
    Toast.makeText(this, getString(R.string.save_note_error), Toast.LENGTH_LONG).show();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.single_text, menu);
    // The single menu item is retitled as the finish or save action.
    menu.findItem(R.id.action).setTitle(R.string.finish);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The first press saves; later presses fall through to super.
    if ((item.getItemId() == R.id.action) && !isSaveRequested) {
      saveNote();
      isSaveRequested = true;
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  private String formatDate(long time) {
    return DateUtils2.formatDate(time);
  }

  private String formatTime(long time) {
    return DateUtils2.formatTime(time);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Detaches from the shared recognizer and stops it, then cancels pending network calls and the
    // delayed voice-mode runnable.
    speechRecognizer.removeListener(this);
    speechRecognizer.stop();
    subscriptions.unsubscribe();
    handler.removeCallbacksAndMessages(null);
  }

  @Override public void onRecognitionStarted() {
  }

  @Override @SuppressLint("SetTextI18n") public void onSpeechResult(@NonNull SpeechResult result) {
    Log.d("NotebookDetailActivity", "onSpeechRecognition " + result.toString());
    String text = result.text;
    // Each result replaces the whole middle section, so partial results overwrite one another
    // instead of piling up.
    mNote.setText(textBeforeCursor + text + textAfterCursor);
    mNote.setSelection((textBeforeCursor + text).length());
    // A final result ends the recording and restores the button and the recognizer settings.
    if (result.isFinal) {
      stopVoiceInput();
    }
  }

  @Override public void onVolumeChanged(double i) {
    // The volume is truncated to an int for the wave view.
    mSoudWave.setVolume((int) i);
  }

  @Override public void onRecognitionStopped() {
  }

  @Override public void onSpeechError(@NonNull SpeechError error) {
    // Errors are only logged; the recording state and the button are left unchanged.
    Log.d("NotebookDetailActivity", "onError " + error.toString());
  }

  @Override public void onSpeechEvent(@NonNull SpeechEvent event) {

  }

  @Override public void onBusEvent(@NonNull BusLine line, @NonNull String s) {

  }

  /**
   * Identifiers that BaseActivity uses for this page and its logging.
   */
  @Override public String getPageId() {
    return "notebook_detail";
  }

  @Override public String getPageName() {
    return "notebook";
  }

  @Override public String getLogTag() {
    return "NotebookDetailActivity";
  }
}

/*
 * A hold-to-record button that drives a VoiceRecorder from touch gestures and passes the
 * recorder's callbacks on to listeners. A press starts recording if permission was granted and no
 * press happened within the last second. Dragging out of an enlarged zone enters a cancel state,
 * and dragging back resumes recording. Lifting finishes or cancels the recording depending on that
 * state. The state field tracks released, recording and cancel-pending, while the recording flag
 * blocks new presses until ResetHandler clears it. Each recorder callback is forwarded unchanged
 * when the matching listener is set.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.torsazo.baiding.R;

import mms.RecordingCallbacks;
import mms.VoiceRecorder;

public class RecordingButtonView extends AppCompatButton implements RecordingCallbacks.RecordingListener, RecordingCallbacks.RecordingStatusListener {

    private static final int STATE_RELEASED = 0;

    private static final int STATE_RECORDING = 1;

    private static final int STATE_CANCELLED_RECORDING = 2;

    private VoiceRecorder recorder;

    /**
     * Set on each accepted press and cleared one second later by ResetHandler or by resetState, so
     * a second press within that second is refused.
     */
    private boolean recording;

    /**
     * Starts false, so until setmHasRecordPermission(true) every press is refused and nothing
     * records.
     */
    private boolean hasRecordPermission;

    private int state;

    private int maxRecordingTime;

    private int alertRecordingTime;

    private int tooShortTime;

    private ResetHandler resetHandler;

    private RecordingCallbacks.RecordingListener recordingListener;

    private RecordingCallbacks.RecordingStatusListener statusListener;

    public RecordingButtonView(Context context) {
        super(context, null);
        initView();
    }

    public RecordingButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecordingButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setRecordingListener(RecordingCallbacks.RecordingListener listener) {
        this.recordingListener = listener;
    }

    public void setRecordingStatusListener(RecordingCallbacks.RecordingStatusListener listener) {
        this.statusListener = listener;
    }


    private void initView() {
        setText(getResources().getString(R.string.press_record));
        state = STATE_RELEASED;
        recording = false;
        resetHandler = new ResetHandler();
        maxRecordingTime = 60;
        alertRecordingTime = 60 - 5;
        tooShortTime = 1;
        recorder = new VoiceRecorder(getContext());
        // The view registers itself for both callback kinds so it can relay them through the
        // overrides below.
        recorder.setRecordingStatusListener((RecordingCallbacks.RecordingStatusListener) this);
        recorder.setRecordingListener((RecordingCallbacks.RecordingListener) this);
    }

    public void setmHasRecordPermission(boolean hasRecordPermission) {
        this.hasRecordPermission = hasRecordPermission;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on ACTION_DOWN means this view gets none of the later events of
                // that gesture.
                if (recording) {
                    return false;
                }
                if (state == STATE_RECORDING) {
                    return false;
                }
                if (!hasRecordPermission) {
                    return false;
                }
                recording = true;
                // Message 0 after 1000 ms is what clears the recording flag in ResetHandler.
                resetHandler.sendEmptyMessageDelayed(0, 1000);

                setBackgroundResource(R.drawable.bg_gray_48);
                setText(getResources().getString(R.string.up_end));
                setPressed(true);
                startRecording();
                return true;


            case MotionEvent.ACTION_MOVE:
                if (isOutsideButton(eventX, eventY)) {
                    if (state == STATE_RECORDING) {
                        enterCancelState();
                    }
                } else {
                    if (state == STATE_CANCELLED_RECORDING) {
                        exitCancelState();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                setText(getResources().getString(R.string.press_record));
                setPressed(false);
                setBackgroundResource(R.drawable.bg_blue_48);
                // With nothing recording, the release goes to the superclass so ordinary click
                // handling can run.
                if (state == STATE_RELEASED) {
                    return super.onTouchEvent(event);
                } else if (state == STATE_RECORDING) {
                    finishRecording();
                } else if (state == STATE_CANCELLED_RECORDING) {
                    cancelRecording();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                setText(getResources().getString(R.string.press_record));
                setPressed(false);
                setBackgroundResource(R.drawable.bg_blue_48);
                if (state != STATE_RELEASED) {
                    cancelRecording();
                }
                break;
        }
        return true;
    }

    /**
     * The zone spans the button's width and reaches one button height above and below it. With
     * height 100, y from -100 to 200 still counts as inside.
     */
    private boolean isOutsideButton(int x, int y) {
        int paddingBetweenButton = getHeight();
        if (x < 0 || x > getWidth()) {
            return true;
        }

        if (y < -paddingBetweenButton || y > paddingBetweenButton * 2) {
            return true;
        }
        return false;
    }

    public void startRecording() {
        startRecorder();
        state = STATE_RECORDING;
    }

    public void cancelRecording() {
        cancelRecorder();
        state = STATE_RELEASED;
    }

    public void enterCancelState() {
        state = STATE_CANCELLED_RECORDING;
        if (recordingListener != null) {
            recordingListener.onCancelAreaEntered();
        }
    }

    public void exitCancelState() {
        state = STATE_RECORDING;
        if (recordingListener != null) {
            recordingListener.onCancelAreaLeft();
        }
    }

    public void finishRecording() {
        stopRecorder();
        state = STATE_RELEASED;
    }

    private void startRecorder() {
        if (recorder != null) {
            recorder.startRecording();
        }
    }

    private void cancelRecorder() {
        if (recorder != null) {
            recorder.cancelRecording();
        }
    }

    private void stopRecorder() {
        if (recorder != null) {
            recorder.stopRecording();
        }
    }

    public void setMaxRecordingTime(int maxRecordingTime) {
        // Non-positive values fall back to 60.
        this.maxRecordingTime = maxRecordingTime > 0 ? maxRecordingTime : 60;
        if (recorder != null) {
            recorder.setMaxRecordingTime(this.maxRecordingTime);
        }
    }

    /**
     * Call setMaxRecordingTime first, since this check uses the current maximum. With a maximum of
     * 60, a request of 70 or 0 becomes 55.
     */
    public void setAlertRecordingTime(int alertRecordingTime) {
        alertRecordingTime = alertRecordingTime > 0 ? alertRecordingTime : 60 - 5;
        alertRecordingTime = alertRecordingTime > maxRecordingTime ? 60 - 5 : alertRecordingTime;
        this.alertRecordingTime = alertRecordingTime;
        if (recorder != null) {
            recorder.setAlertRecordingTime(this.alertRecordingTime);
        }
    }

    public void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
        }
    }

    public void setTooShort(int tooShortTime) {
        // Accepted only in the range 1 to alertRecordingTime, otherwise 1, so set the alert time
        // first. With an alert of 55, a request of 0 or 80 becomes 1.
        this.tooShortTime = tooShortTime <= alertRecordingTime && tooShortTime > 0 ? tooShortTime : 1;
        if (recorder != null) {
            recorder.setTooShortTime(this.tooShortTime);
        }
    }


    /**
     * The overrides from here on only relay recorder events, doing nothing when no listener is
     * set.
     */
    @Override
    public void onLoudnessChanged(int loudness) {
        if (statusListener != null) {
            statusListener.onLoudnessChanged(loudness);
        }
    }

    @Override
    public void onStatusCleared() {
        if (statusListener != null) {
            statusListener.onStatusCleared();
        }
    }

    @Override
    public void onRecordingStarted() {
        if (recordingListener != null) {
            recordingListener.onRecordingStarted();
        }
    }

    @Override
    public void onRecordingStopped() {
        if (recordingListener != null) {
            recordingListener.onRecordingStopped();
        }
    }

    @Override
    public void onRecordingFinished(String filePath, int recordTime) {
        if (recordingListener != null) {
            recordingListener.onRecordingFinished(filePath, recordTime);
        }
    }

    @Override
    public void onCancelAreaEntered() {
        if (recordingListener != null) {
            recordingListener.onCancelAreaEntered();
        }
    }

    @Override
    public void onCancelAreaLeft() {
        if (recordingListener != null) {
            recordingListener.onCancelAreaLeft();
        }
    }

    @Override
    public void onRecordingTooShort() {
        if (recordingListener != null) {
            recordingListener.onRecordingTooShort();
        }
    }

    @Override
    public void onRecordingAlert() {
        if (recordingListener != null) {
            recordingListener.onRecordingAlert();
        }
    }

    @Override
    public void onRecordingTimeout(String filePath, int recordTime) {
        if (recordingListener != null) {
            recordingListener.onRecordingTimeout(filePath, recordTime);
        }
    }

    @Override
    public void onRecordingCancelled() {
        if (recordingListener != null) {
            recordingListener.onRecordingCancelled();
        }
    }

    /**
     * Only message 0 is acted on; it ends the one-second press lockout.
     */
    class ResetHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                recording = false;
            }
        }
    }

    /**
     * Restores the idle look and state without calling the recorder, so a recorder that is running
     * keeps running.
     */
    public void resetState() {
        setPressed(false);
        state = STATE_RELEASED;
        setBackgroundResource(R.drawable.bg_blue_48);
        setText(R.string.press_record);
        recording = false;
    }
}

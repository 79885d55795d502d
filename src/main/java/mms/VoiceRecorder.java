/*
 * Drives one MediaRecorder at a time. startRecording sets it up for an AMR file and starts a 100
 * ms ticker. Each tick checks the whole elapsed seconds against the timeout and alert limits and
 * reports loudness. Stop, cancel and timeout all go through the private release, which stops the
 * ticker, frees the recorder, may delete the file and then notifies the listeners. A non-null
 * mediaRecorder marks a recording in progress, so the public calls do nothing when it is null.
 */
package mms;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

/**
 * Records the microphone into an AMR file in the cache folder. Times are in seconds: a recording
 * shorter than the too-short time is dropped, one that reaches the alert time is warned about, and
 * one that reaches the maximum is ended as a timeout. Loudness (0 to 100) is reported every 100 ms.
 */
public class VoiceRecorder {
    private static final String TAG = "VoiceRecorder";
    private static final long TICK_MILLIS = 100;

    private final Context context;
    /**
     * Bound to the main looper, so ticks and the listener calls they make run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecordingCallbacks.RecordingListener recordingListener;
    private RecordingCallbacks.RecordingStatusListener statusListener;
    private MediaRecorder mediaRecorder;
    private File file;
    private long startTime;
    private boolean alerted;
    /**
     * Defaults: a timeout at 60 seconds, an alert at 55 and a minimum length of 1.
     */
    private int maxRecordingTime = 60;
    private int alertRecordingTime = 55;
    private int tooShortTime = 1;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Guards against a tick arriving after release; returning without reposting ends the
            // loop.
            if (mediaRecorder == null) {
                return;
            }
            int seconds = elapsedSeconds();
            // With the default of 60, the first tick at 60.0 s or later ends the recording. The
            // path is taken first and handed on with the seconds, and the file is kept.
            if (seconds >= maxRecordingTime) {
                String path = file.getAbsolutePath();
                release(false);
                if (recordingListener != null) {
                    recordingListener.onRecordingTimeout(path, seconds);
                }
                return;
            }
            // alerted limits the alert to once per recording; startRecording clears it.
            if (!alerted && seconds >= alertRecordingTime) {
                alerted = true;
                if (recordingListener != null) {
                    recordingListener.onRecordingAlert();
                }
            }
            if (statusListener != null) {
                statusListener.onLoudnessChanged(loudness());
            }
            // Reposts itself every 100 ms until a timeout or release removes it, so each limit is
            // noticed within one tick.
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    public VoiceRecorder(Context context) {
        this.context = context;
    }

    public void setRecordingListener(RecordingCallbacks.RecordingListener listener) {
        this.recordingListener = listener;
    }

    public void setRecordingStatusListener(RecordingCallbacks.RecordingStatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * Read on every tick, so a change made mid-recording takes effect at the next tick.
     */
    public void setMaxRecordingTime(int seconds) {
        this.maxRecordingTime = seconds;
    }

    public void setAlertRecordingTime(int seconds) {
        this.alertRecordingTime = seconds;
    }

    public void setTooShortTime(int seconds) {
        this.tooShortTime = seconds;
    }

    public void startRecording() {
        // A second start while recording is ignored, so the current recording continues
        // undisturbed.
        if (mediaRecorder != null) {
            return;
        }
        // A new file for each recording, named by the start time in milliseconds, in the app's
        // cache folder.
        file = new File(context.getCacheDir(), "record_" + System.currentTimeMillis() + ".amr");
        MediaRecorder recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order (source, format, encoder, output file, prepare,
            // start); a call out of order throws.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.w(TAG, "cannot start recording", e);
            recorder.release();
            if (recordingListener != null) {
                recordingListener.onRecordingCancelled();
            }
            return;
        }
        // Assigned only after start succeeds, so a non-null mediaRecorder always means a running
        // recording.
        mediaRecorder = recorder;
        startTime = System.currentTimeMillis();
        alerted = false;
        if (recordingListener != null) {
            recordingListener.onRecordingStarted();
        }
        // The first tick runs 100 ms after recording starts.
        handler.postDelayed(ticker, TICK_MILLIS);
    }

    /** Ends the recording and hands on its file, or drops it when it is too short. */
    public void stopRecording() {
        if (mediaRecorder == null) {
            return;
        }
        // Whole seconds, rounded down. A 1.9 s recording counts as 1 and is kept under the default
        // minimum of 1; a 0.9 s recording counts as 0 and is dropped.
        int seconds = elapsedSeconds();
        String path = file.getAbsolutePath();
        boolean tooShort = seconds < tooShortTime;
        // Release runs before the listener is told, so the recorder is already free, and a
        // too-short file already deleted, when the callback arrives.
        release(tooShort);
        if (recordingListener == null) {
            return;
        }
        if (tooShort) {
            recordingListener.onRecordingTooShort();
        } else {
            recordingListener.onRecordingFinished(path, seconds);
        }
    }

    /** Ends the recording and deletes its file. */
    public void cancelRecording() {
        if (mediaRecorder == null) {
            return;
        }
        // A cancelled recording's file is always deleted.
        release(true);
        if (recordingListener != null) {
            recordingListener.onRecordingCancelled();
        }
    }

    /** Cancels a recording in progress; the recorder can be started again. */
    public void release() {
        cancelRecording();
        // Also drops every other pending message on the handler, not only the ticker.
        handler.removeCallbacksAndMessages(null);
    }

    private void release(boolean deleteFile) {
        // The ticker is removed first so no tick runs against a recorder being torn down.
        handler.removeCallbacks(ticker);
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded; the file is then of no use
            deleteFile = true;
        }
        // The recorder is released whether or not stop succeeded. The field is nulled so the
        // public calls do nothing until the next start.
        mediaRecorder.release();
        mediaRecorder = null;
        if (deleteFile && file != null) {
            file.delete();
        }
        // onRecordingStopped and onStatusCleared come before the finished, too-short, cancel or
        // timeout callback of the caller.
        if (recordingListener != null) {
            recordingListener.onRecordingStopped();
        }
        if (statusListener != null) {
            statusListener.onStatusCleared();
        }
    }

    private int elapsedSeconds() {
        // Integer division rounds down to whole seconds.
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    private int loudness() {
        try {
            // getMaxAmplitude ranges up to 32767
            return Math.min(100, mediaRecorder.getMaxAmplitude() * 100 / 32767);
        } catch (RuntimeException e) {
            // A failing amplitude read reports silence, so the ticker keeps running.
            return 0;
        }
    }
}

/*
 * Groups the two listener interfaces a recorder reports through: one for the course of a
 * recording, from start to finished, timeout, cancel or too short, and one for live loudness and
 * clearing the status.
 */
package mms;

/**
 * The callbacks of a {@link VoiceRecorder} and of the views that drive one.
 */
public final class RecordingCallbacks {
    /**
     * Holds only interfaces, so it is never instantiated.
     */
    private RecordingCallbacks() {
    }

    /** The course of one recording. */
    public interface RecordingListener {
        void onRecordingStarted();

        void onRecordingStopped();

        void onRecordingFinished(String filePath, int recordTime);

        void onCancelAreaEntered();

        void onCancelAreaLeft();

        void onRecordingTooShort();

        void onRecordingAlert();

        void onRecordingTimeout(String filePath, int recordTime);

        void onRecordingCancelled();
    }

    /** The live state of the recorder. */
    public interface RecordingStatusListener {
        void onLoudnessChanged(int loudness);

        void onStatusCleared();
    }
}

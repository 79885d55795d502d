/*
 * Declares the three sides of the voice chat: the screen, which is told of every change to the
 * message list it shares with the presenter; the presenter, which also plays voice messages
 * through the PlayManager it extends; and the recording listeners. The listener defaults turn the
 * record button's generic callbacks into the chat's own steps, so an implementer writes only the
 * chat steps and gets the button's events routed to them.
 */
package mms;

/**
 * The voice message chat with a speaker: its screen, its presenter and the recording callbacks the
 * screen gets.
 */
public interface ChatContract {

    /**
     * ChatPresenter calls these from request results it observes on the main thread, so an
     * implementation may touch its views directly.
     */
    interface View {
        void setPresenter(Presenter presenter);

        void onMessagesLoaded();

        void onMessagesLoadFailed();

        void onMessagePreview(ChatMessage message);

        void onMessageUpdated(ChatMessage message);

        void onMessagesChanged();

        void onMessagesInserted(int position, int itemCount);

        void onHistoryLoaded();

        void onHistoryLoadFailed();

        void onError();
    }

    interface Presenter extends VoiceChat.PlayManager {
        /**
         * Hands this presenter to the view; call it first so the screen can reach the presenter.
         */
        void start();

        /** Loads the latest messages into the shared list. */
        void loadMessages();

        /** Loads the messages before the oldest one shown. */
        void loadHistory();

        /** Sends the user's message, already in the shared list, to the speaker. */
        void addMessage(ChatMessage message);

        void stopPlaying();

        /**
         * Ends playback and unsubscribes every pending request, after which no view callback
         * arrives.
         */
        void destroy();
    }

    /**
     * The steps of one recorded exchange: recording, recognition (ASR), the answer. The record
     * button's callbacks are its recording steps.
     */
    interface RecordingListener extends RecordingCallbacks.RecordingListener {
        void onRecordStart();

        void onRecordStop();

        void onAsrResult(String audio, int recordId);

        void onAsrEnd();

        void onSdsStart();

        void onLocalRecordStop();

        void onRecordCancel();

        void onAnswerResult(String audio, int recordId);

        void onAnswerEnd();

        void onWearStatusChanged(int status);

        /**
         * The defaults below map the button's callbacks onto the chat steps. A start and a stop
         * pass straight through, and both a normal finish and a timeout end local recording the
         * same way, ignoring the file path and length.
         */
        @Override
        default void onRecordingStarted() {
            onRecordStart();
        }

        @Override
        default void onRecordingStopped() {
            onRecordStop();
        }

        @Override
        default void onRecordingFinished(String filePath, int recordTime) {
            onLocalRecordStop();
        }

        @Override
        default void onRecordingTimeout(String filePath, int recordTime) {
            onLocalRecordStop();
        }

        /**
         * A cancel by the user and a recording too short to keep both end as onRecordCancel, so
         * the chat treats them alike.
         */
        @Override
        default void onRecordingCancelled() {
            onRecordCancel();
        }

        @Override
        default void onRecordingTooShort() {
            onRecordCancel();
        }

        /**
         * Entering or leaving the cancel area and the recording alert change nothing in the chat,
         * so these do nothing.
         */
        @Override
        default void onCancelAreaEntered() {
        }

        @Override
        default void onCancelAreaLeft() {
        }

        @Override
        default void onRecordingAlert() {
        }
    }

    /** The recorder's live state, which the chat does not show. */
    interface RecordingStatusListener extends RecordingCallbacks.RecordingStatusListener {
        /**
         * Loudness and a cleared status are both ignored, so an implementer need override nothing
         * here.
         */
        @Override
        default void onLoudnessChanged(int loudness) {
        }

        @Override
        default void onStatusCleared() {
        }
    }
}

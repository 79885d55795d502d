/*
 * Pairs the voice screen's view with its presenter. The presenter owns the chat item list and
 * drives the view through insert and change callbacks, recognition lifecycle events, TTS start and
 * stop, and music control. The view hands user actions back: queries, recognition, paging and
 * browser close. The view receives its presenter through setPresenter.
 */
package mms;

import java.util.List;

/**
 * The voice screen's contract: what the presenter tells the view (the chat list, music bar, speech
 * and TTS state) and what the view asks of the presenter.
 */
public interface VoiceContract {

    interface VoiceView {
        void setPresenter(Presenter presenter);

        void showHotQuery();

        void showVoice();

        void showLoading();

        void onHistoryLoaded();

        void onLoadMoreFinished();

        /**
         * position indexes the presenter's getItems list; scroll asks the view to bring that row
         * into sight.
         */
        void onItemInserted(int position, boolean scroll);

        void onItemRangeInserted(int startPos, int itemCount);

        void onItemChanged(int position, boolean scroll);

        void onDataChanged(boolean scroll);

        void scrollChatBy(int dy);

        void setViewCacheDisabled(int viewType, boolean cacheDisabled);

        void onTextQuery(String query, String skill);

        void onTriggerSpeechRecognize();

        void onListeningStarted();

        void onListeningStopped();

        /**
         * VoicePresenter passes the recognizer's RMS level in decibels unchanged, so the value is
         * not limited to a 0-1 range.
         */
        void onVolumeChanged(double volume);

        /**
         * finished marks a final result; VoicePresenter sends only final results here, with true.
         */
        void onResult(String text, boolean finished);

        void onSpeechRecognized(String result);

        void onSpeechStart();

        void onSpeechEnd();

        void onSpeechCancel();

        void onSpeechError();

        void onTtsStarted();

        void onTtsStopped();

        boolean isSpeechEnabled();

        void setSpeechEnabled(boolean enabled);

        void playMusic(String musicTitle, String musicUrl);

        void pauseMusic();

        void closeMusic();

        void resumeMusicDelayed();
    }

    interface Presenter {
        void start();

        void resume();

        void pause();

        void destroy();

        List<Object> getItems();

        void loadHistory();

        void loadMore();

        void query(String text, String skill);

        void startRecognition();

        /**
         * VoicePresenter does not read source and only forwards the trigger to the view.
         */
        void triggerSpeechRecognize(int source);

        void stopRecognize();

        void cancelRecognize();

        void refreshSuggestions();

        void uploadScreenshot(String cardType, String sessionId, String path);

        String getParams();

        String getCurrentUrl();

        void onBrowserClosed();
    }
}

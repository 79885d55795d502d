/*
 * Namespace for the voice chat's player contract. The private constructor blocks instances, so
 * only the nested interface is used.
 */
package mms;

/**
 * The voice message chat with a speaker.
 */
public final class VoiceChat {
    private VoiceChat() {
    }

    /**
     * Plays one voice message at a time.
     */
    public interface PlayManager {
        boolean isPlaying();

        boolean isPlayingMessage(ChatMessage message);

        ChatMessage getPlayingMessage();

        void play(ChatMessage message, PlayerEvents.Listener listener);

        void stop();
    }
}

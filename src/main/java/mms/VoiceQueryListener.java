/*
 * A single callback that sends a query text to the speaker named by deviceId.
 */
package mms;

/**
 * Plays a voice query (or a URL) on a speaker.
 */
public interface VoiceQueryListener {
    void playVoiceQuery(String deviceId, String query);
}

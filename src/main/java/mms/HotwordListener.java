/*
 * Receives detections and engine errors, and names itself through getName.
 */
package mms;

/** Follows the engine's wake-word detection. */
public interface HotwordListener {
    void onHotwordDetected(HotwordEvent event);

    void onHotwordError(EngineError error);

    String getName();
}

/*
 * Offers release as a call that does nothing, so the screen can call it any number of times.
 */
package mms;

/**
 * The hotword list's helper service; the screen releases it when it closes. It holds nothing
 * between screens, so releasing leaves nothing to free.
 */
public final class HotwordService {
    private HotwordService() {
    }

    public static void release() {
    }
}

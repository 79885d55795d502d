/*
 * Implemented by whatever reacts while a card is dragged open.
 */
package mms;

/** Told how far a card is pulled: the card's full height and the distance pulled (px). */
public interface ScrollCallback {
    void onScrolled(int cardFullHeight, int topActiveDistance);
}

/*
 * Card screens reuse ErrorViewHelper under this name; it cannot be instantiated.
 */
package mms;

/** The error state of the card screens: an {@link ErrorViewHelper}. */
public final class CardViewUtils extends ErrorViewHelper {
    private CardViewUtils() {
    }
}

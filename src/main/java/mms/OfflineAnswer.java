/*
 * Holds one offline answer's text; toString shows it as OfflineAnswer{text}.
 */
package mms;

/** An answer the engine found without the server: its text. */
public class OfflineAnswer {
    public String text;

    @Override
    public String toString() {
        return "OfflineAnswer{" + text + "}";
    }
}

/*
 * Collects recognised speech text in a StringBuilder and copies the whole buffer into the given
 * TextView on every update.
 */
package mms;

import android.widget.TextView;

/**
 * Keeps the recognised text of a voice input and shows it in a text view.
 */
public class AsrTextHelper {
    private final TextView textView;
    private final StringBuilder text = new StringBuilder();

    public AsrTextHelper(TextView textView) {
        this.textView = textView;
    }

    /** Replaces the text, or adds to it when {@code append} is set; null counts as empty. */
    public void setText(String newText, boolean append) {
        if (!append) {
            text.setLength(0);
        }
        if (newText != null) {
            text.append(newText);
        }
        // The view always gets the full buffer, so appended pieces show together. A null with
        // append false clears the view.
        textView.setText(text);
    }

    public String getText() {
        return text.toString();
    }
}

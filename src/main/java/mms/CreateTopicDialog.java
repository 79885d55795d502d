/*
 * Builds and shows a new one-line input dialog on each show call. OK trims the text and passes it
 * to the listener only when something is left, while Cancel just closes the dialog.
 */
package mms;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.torsazo.baiding.R;

/** Asks for the name of a new topic to follow; an empty name is dropped. */
public class CreateTopicDialog {

    public interface OnCreateListener {
        void onCreate(String keyword);
    }

    private final Context context;
    private final OnCreateListener listener;

    public CreateTopicDialog(Context context, OnCreateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setHint(R.string.cardstream_topic_hint);
        new AlertDialog.Builder(context)
                .setTitle(R.string.cardstream_create_topic)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    String keyword = input.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        // Whitespace-only input trims to empty and is dropped above. The listener
                        // is called without a null check, so the constructor must be given one.
                        listener.onCreate(keyword);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}

/*
 * Shows an alert with a single-line text field filled with the current name, and hands the trimmed
 * entry to the listener when OK is pressed.
 */
package mms;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.torsazo.baiding.R;

/** Asks for a topic's new name, starting from its name now. */
public class RenameTopicDialog {

    public interface OnRenameListener {
        void onRename(String name);
    }

    private final Context context;
    private final String name;
    private final OnRenameListener listener;

    public RenameTopicDialog(Context context, String name, OnRenameListener listener) {
        this.context = context;
        this.name = name;
        this.listener = listener;
    }

    public void show() {
        EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setText(name);
        // The cursor goes to the end of the filled-in name, so typing adds to it.
        input.setSelection(input.getText().length());
        // Cancel has no handler, so it only dismisses the dialog; OK passes the trimmed text, so a
        // blank entry reaches the listener as an empty string.
        new AlertDialog.Builder(context)
                .setTitle(R.string.cardstream_rename_topic)
                .setView(input)
                .setPositiveButton(android.R.string.ok,
                        (d, which) -> listener.onRename(input.getText().toString().trim()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}

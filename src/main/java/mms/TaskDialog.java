/*
 * Wraps an AlertDialog that Builder makes with a message and an OK button; nothing shows until
 * show is called.
 */
package mms;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/** A task's explanation: its text and one button that closes it ({@link Builder}). */
public class TaskDialog {
    private final AlertDialog dialog;

    /**
     * Package-private, so outside code gets one only through Builder.build.
     */
    TaskDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * cancel also fires the dialog's cancel listener, and dismiss does not.
     */
    public void cancel() {
        dialog.cancel();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveListener(DialogInterface.OnClickListener listener) {
            // The button label is the platform's OK string.
            builder.setPositiveButton(android.R.string.ok, listener);
            return this;
        }

        public TaskDialog build() {
            return new TaskDialog(builder.create());
        }
    }
}

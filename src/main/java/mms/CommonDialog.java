/*
 * Wraps an AlertDialog so its two buttons report to one listener. setButtonTexts installs handlers
 * that read actionListener only when a button is clicked, so the listener may be set before or
 * after the texts. Without a listener a click just closes the dialog.
 */
package mms;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A message dialog with a cancel and a submit button that report to an {@link OnActionListener}. */
public class CommonDialog extends AlertDialog {
    private OnActionListener actionListener;

    public CommonDialog(Context context) {
        super(context);
    }

    public void setTitleAndMessage(CharSequence title, CharSequence message) {
        setTitle(title);
        setMessage(message);
    }

    /**
     * Call this before show(), because AlertDialog buttons added afterwards do not appear.
     * BUTTON_NEGATIVE maps to onCancel and BUTTON_POSITIVE to onSubmit, and a second call replaces
     * both buttons.
     */
    public void setButtonTexts(CharSequence cancelText, CharSequence submitText) {
        setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, (dialog, which) -> {
            if (actionListener != null) {
                actionListener.onCancel();
            }
        });
        setButton(DialogInterface.BUTTON_POSITIVE, submitText, (dialog, which) -> {
            if (actionListener != null) {
                actionListener.onSubmit();
            }
        });
    }

    public void setOnActionListener(OnActionListener listener) {
        actionListener = listener;
    }

    public interface OnActionListener {
        void onSubmit();

        void onCancel();
    }

    /**
     * Adds nothing to AlertDialog.Builder, so create() yields a plain AlertDialog rather than a
     * CommonDialog with its listener.
     */
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}

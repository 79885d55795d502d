/*
 * Collects a title, message, button texts and a listener, then builds the AlertDialog on the first
 * show and reuses it after that. Only setMessage reaches a dialog that is already built; a title
 * or buttons changed later are ignored. The listener is read at click time, so it may be set or
 * replaced after show.
 */
package mms;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.StringRes;

/**
 * A message with up to two buttons. A button that is set tells the listener: the first onCancel,
 * the second onSubmit.
 */
public class MessageDialog {
    public interface Listener {
        void onCancel();

        void onSubmit();
    }

    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private String cancelText;
    private String submitText;
    private Listener listener;
    private AlertDialog dialog;

    public MessageDialog(Context context) {
        this.context = context;
    }

    public void setTitles(@StringRes int title, @StringRes int message) {
        this.title = context.getString(title);
        this.message = context.getString(message);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (dialog != null) {
            dialog.setMessage(message);
        }
    }

    public void setButtons(String cancelText, String submitText) {
        this.cancelText = cancelText;
        this.submitText = submitText;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog == null) {
            // Not cancelable: back presses and outside taps do not close it, so only a button
            // press or dismiss() does. With no button text set, only dismiss() can close it.
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(false);
            if (title != null) {
                builder.setTitle(title);
            }
            // Always given a message, even an empty one, so the message view is set up and a later
            // setMessage on the shown dialog appears.
            builder.setMessage(message == null ? "" : message);
            if (cancelText != null) {
                builder.setNegativeButton(cancelText, (shown, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                });
            }
            if (submitText != null) {
                builder.setPositiveButton(submitText, (shown, which) -> {
                    if (listener != null) {
                        listener.onSubmit();
                    }
                });
            }
            dialog = builder.create();
        }
        dialog.show();
    }

    public boolean isShowing() {
        // False before the first show.
        return dialog != null && dialog.isShowing();
    }

    /**
     * The dialog object is kept, so a later show() displays the same dialog again.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

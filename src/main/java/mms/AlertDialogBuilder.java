package mms;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Alert dialogs of the app's theme: {@link Builder} is the support library's builder, also under
 * short names ({@code b} title, {@code a} message, {@code a(text, l)} positive button,
 * {@code b(text, l)} negative button, {@code a()} create).
 */
public final class AlertDialogBuilder {

    private AlertDialogBuilder() {
    }

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        public Builder b(int titleRes) {
            setTitle(titleRes);
            return this;
        }

        public Builder a(int messageRes) {
            setMessage(messageRes);
            return this;
        }

        public Builder a(int textRes, DialogInterface.OnClickListener listener) {
            setPositiveButton(textRes, listener);
            return this;
        }

        public Builder b(int textRes, DialogInterface.OnClickListener listener) {
            setNegativeButton(textRes, listener);
            return this;
        }

        public AlertDialog a() {
            return create();
        }
    }
}

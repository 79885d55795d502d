/*
 * Gives the app one builder type for alert dialogs; it adds only a constructor to the support
 * library's builder.
 */
package mms;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * Alert dialogs of the app's theme: {@link Builder} is the support library's builder.
 */
public final class AlertDialogBuilder {

    private AlertDialogBuilder() {
    }

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}

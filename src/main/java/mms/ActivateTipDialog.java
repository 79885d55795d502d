/*
 * An AlertDialog with a single OK button. The caller sets the title and the tip text.
 */
package mms;

import android.app.AlertDialog;
import android.content.Context;

/** Tells how activating the music VIP went, with a title and a tip. */
public class ActivateTipDialog extends AlertDialog {

    public ActivateTipDialog(Context context) {
        super(context);
        // OK only closes the dialog.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, which) -> dismiss());
    }

    public void setTitleAndTip(String title, String tip) {
        setTitle(title);
        setMessage(tip);
    }
}

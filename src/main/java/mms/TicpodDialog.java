/*
 * Builder adds nothing to AlertDialog.Builder; it only gives the earbud screens their own type
 * name.
 */
package mms;

import android.app.AlertDialog;
import android.content.Context;

/** The earbud pages' dialogs: a title, a message and two buttons. */
public class TicpodDialog {
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}

/*
 * Forwards to ShareHelper.showShareDialog and returns the dialog it shows, so the caller can
 * dismiss it.
 */
package mms;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/** The share dialog of an achievement: a {@link ShareHelper} dialog. */
public final class ShareDialogHelper {
    private ShareDialogHelper() {
    }

    public static Dialog showShareDialog(Activity activity, View dialogView, View captureView) {
        return ShareHelper.showShareDialog(activity, dialogView, captureView);
    }
}

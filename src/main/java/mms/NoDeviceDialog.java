/*
 * Wraps one AlertDialog, built once, with the tips for when no speaker is found. Its OK button
 * only closes it, and the methods pass straight through.
 */
package mms;

import android.app.AlertDialog;
import android.content.Context;

import com.torsazo.baiding.R;

/**
 * Tips for when the phone finds no speaker to set up.
 */
public class NoDeviceDialog {
    /**
     * Built in the constructor and reused, so show can be called again after dismiss.
     */
    private final AlertDialog dialog;

    public NoDeviceDialog(Context context, Object deviceType) {
        // A null click listener means OK just dismisses.
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.devicehome_no_device_title)
                .setMessage(R.string.devicehome_no_device_tips)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /**
     * Needs the constructor's context to still be able to show a window.
     */
    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

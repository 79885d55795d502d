package mms;

import android.app.AlertDialog;
import android.content.Context;

import com.torsazo.baiding.R;

/**
 * Tells where to find the speaker's Wi-Fi name.
 */
public class FindNameDialog {
    private final AlertDialog dialog;

    public FindNameDialog(Context context, Object deviceType) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.devicehome_find_name_title)
                .setMessage(R.string.devicehome_find_name_tips)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}

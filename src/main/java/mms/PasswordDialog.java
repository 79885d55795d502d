/*
 * Builds and shows an AlertDialog with a network-name field and a masked password field, and on OK
 * hands both texts and the stored bssid to the listener. setWifiInfo must come before show to take
 * effect, while the listener is read only at click time. Each show creates a new dialog, and
 * isShowing and dismiss act on the latest one.
 */
package mms;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torsazo.baiding.R;

/**
 * Asks for the Wi-Fi network the speaker should join: the network name (typed in when no network
 * was picked) and its password.
 */
public class PasswordDialog {
    private final Context context;
    private String ssid;
    private String bssid;
    private OnSubmitListener listener;
    private AlertDialog dialog;

    public interface OnSubmitListener {
        void onSubmit(String ssid, String bssid, String password);
    }

    public PasswordDialog(Context context) {
        this.context = context;
    }

    public void setWifiInfo(String ssid, String bssid) {
        this.ssid = ssid;
        this.bssid = bssid;
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        final EditText ssidInput = new EditText(context);
        ssidInput.setHint(R.string.devicehome_wifi_name);
        // A preset name is shown but locked, so the submitted name is that name; with no preset,
        // the user types the name.
        if (!TextUtils.isEmpty(ssid)) {
            ssidInput.setText(ssid);
            ssidInput.setEnabled(false);
        }
        content.addView(ssidInput);
        final EditText passwordInput = new EditText(context);
        passwordInput.setHint(R.string.devicehome_wifi_password);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        content.addView(passwordInput);
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.devicehome_wifi_connect)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // With no listener the OK tap does nothing more here, and the AlertDialog
                    // closes itself either way.
                    if (listener != null) {
                        // The texts are passed on unchecked, so an empty name or password reaches
                        // the listener; bssid stays null unless it was set.
                        listener.onSubmit(ssidInput.getText().toString(), bssid,
                                passwordInput.getText().toString());
                    }
                })
                .create();
        dialog.show();
    }

    public boolean isShowing() {
        // False before the first show.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

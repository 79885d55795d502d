/*
 * AlertDialog whose message places the code in a formatted string resource. Its single positive
 * button calls whatever listener is set at the moment of the tap, so setOnUseListener may be
 * called after construction.
 */
package mms;

import android.app.AlertDialog;
import android.content.Context;

import com.torsazo.baiding.R;

/** Shows the activation code got for the speaker, with a button to use it. */
public class LicenseCodeDialog extends AlertDialog {

    public interface OnUseListener {
        void onClick();
    }

    private OnUseListener listener;

    public LicenseCodeDialog(Context context, int deviceType, String code) {
        super(context);
        setTitle(R.string.qq_music_vip_service);
        setMessage(context.getString(R.string.cardstream_qq_music_code, code));
        setButton(BUTTON_POSITIVE, context.getString(R.string.cardstream_qq_music_use_code), (d, which) -> {
            // With no listener set, a tap only closes the dialog.
            if (listener != null) {
                listener.onClick();
            }
        });
    }

    public void setOnUseListener(OnUseListener listener) {
        this.listener = listener;
    }
}

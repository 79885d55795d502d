/*
 * Shows a fixed title and message from resources with the system OK and Cancel buttons. Both
 * buttons go through answer, which passes true for OK and false for Cancel to the listener set by
 * setOnConfirmListener.
 */
package mms;

import android.app.AlertDialog;
import android.content.Context;

import com.torsazo.baiding.R;

/** Asks whether to get an activation code for the speaker's music VIP. */
public class ConfirmAuthDialog extends AlertDialog {

    public interface OnConfirmListener {
        void onClick(boolean use);
    }

    private OnConfirmListener listener;

    public ConfirmAuthDialog(Context context, int deviceType) {
        super(context);
        setTitle(R.string.qq_music_vip_service);
        setMessage(context.getString(R.string.cardstream_qq_music_confirm_code));
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, which) -> answer(true));
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (d, which) -> answer(false));
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when no listener is set, and the dialog closes after either button in any case.
     */
    private void answer(boolean use) {
        if (listener != null) {
            listener.onClick(use);
        }
    }
}

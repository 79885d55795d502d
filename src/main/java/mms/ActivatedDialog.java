/*
 * An AlertDialog that shows a fixed title and a message with the VIP end date.
 */
package mms;

import android.app.AlertDialog;
import android.content.Context;
import android.text.format.DateFormat;

import com.torsazo.baiding.R;

/** Tells that the music VIP is active, and until when. */
public class ActivatedDialog extends AlertDialog {

    public ActivatedDialog(Context context, long endTime) {
        super(context);
        setTitle(R.string.qq_music_vip_service);
        setMessage(context.getString(R.string.qq_music_vip_activated,
                DateFormat.format("yyyy-MM-dd", endTime)));
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, which) -> dismiss());
    }
}

/*
 * Renames MessageDialog's setters and listener type; each method passes its arguments unchanged to
 * the MessageDialog method it wraps.
 */
package mms;

import android.content.Context;
import android.support.annotation.StringRes;

/** MessageDialog under the names the band's "more" page uses. */
public class TwoButtonDialog extends MessageDialog {
    /**
     * Adds no methods, so any instance is also a MessageDialog.Listener and can be passed to
     * setListener.
     */
    public interface OnButtonClickListener extends MessageDialog.Listener {
    }

    public TwoButtonDialog(Context context) {
        super(context);
    }

    public void setTitleAndMessage(@StringRes int title, @StringRes int message) {
        setTitles(title, message);
    }

    public void setButtonTexts(String cancelText, String submitText) {
        setButtons(cancelText, submitText);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        setListener(listener);
    }
}

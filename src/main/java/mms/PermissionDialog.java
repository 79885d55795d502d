/*
 * Dialog built on a shared message layout. The constructor binds the icon, the title, the message
 * and two buttons. Builder stores the texts, the icon and two click listeners, and build makes a
 * new dialog and applies them all in one pass. A button with no listener just dismisses the
 * dialog; a button with a listener passes the dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE to it
 * and leaves dismissing to the listener.
 */
package mms;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.baiding.R;

/**
 * Explains a permission the user refused, with an icon, a title and a text, and offers to open
 * the settings (positive) or to leave it (negative, button index
 * {@link DialogInterface#BUTTON_NEGATIVE}). Made with {@link Builder}.
 */
public class PermissionDialog extends Dialog {

    final ImageView iconView;
    final TextView titleView;
    final TextView messageView;
    final Button cancelButton;
    final Button settingsButton;

    PermissionDialog(Context context) {
        super(context, R.style.Dialog);
        // Android requires window features to be requested before setContentView; with the window
        // title dropped, the layout's own title view takes its place.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shared_dialog_message);
        iconView = (ImageView) findViewById(R.id.shared_dialog_icon);
        titleView = (TextView) findViewById(R.id.shared_dialog_title);
        messageView = (TextView) findViewById(R.id.shared_dialog_message);
        cancelButton = (Button) findViewById(R.id.shared_dialog_cancel);
        settingsButton = (Button) findViewById(R.id.shared_dialog_confirm);
        // Fixed label; the builder offers no way to change it.
        settingsButton.setText(R.string.perm_goto_setting);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // An empty or null title collapses the view; build always passes the builder's title,
        // which is null if it was never set.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setContent(CharSequence content) {
        setMessage(content);
    }

    void setIcon(int iconRes) {
        // Resource id 0 means no icon, and the builder's default is 0, so the view stays hidden
        // unless an icon was set.
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    private void bind(Button button, final DialogInterface.OnClickListener listener, final int which) {
        button.setOnClickListener(v -> {
            // With a listener, the dialog stays open unless the listener dismisses it.
            if (listener != null) {
                listener.onClick(PermissionDialog.this, which);
            } else {
                dismiss();
            }
        });
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private int icon;
        /**
         * Both listeners are null by default, so each button only dismisses.
         */
        private DialogInterface.OnClickListener negative;
        private DialogInterface.OnClickListener positive;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * setContent, setCancelListener and setSettingsListener are aliases that set the same
         * fields as their counterparts.
         */
        public Builder setContent(CharSequence content) {
            return setMessage(content);
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setNegativeListener(DialogInterface.OnClickListener listener) {
            negative = listener;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnClickListener listener) {
            return setNegativeListener(listener);
        }

        public Builder setPositiveListener(DialogInterface.OnClickListener listener) {
            positive = listener;
            return this;
        }

        public Builder setSettingsListener(DialogInterface.OnClickListener listener) {
            return setPositiveListener(listener);
        }

        public PermissionDialog build() {
            // Each build makes a fresh dialog, so builder changes made after a build don't reach
            // dialogs built earlier.
            PermissionDialog dialog = new PermissionDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setIcon(icon);
            dialog.bind(dialog.cancelButton, negative, DialogInterface.BUTTON_NEGATIVE);
            dialog.bind(dialog.settingsButton, positive, DialogInterface.BUTTON_POSITIVE);
            return dialog;
        }
    }
}

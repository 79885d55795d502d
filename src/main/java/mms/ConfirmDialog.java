/*
 * Inflates a shared message layout without a title bar and exposes its two buttons so callers can
 * attach their own actions. The constructor gives both buttons a dismiss handler, so a caller that
 * replaces one must dismiss the dialog itself if it should still close.
 */
package mms;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torsazo.baiding.R;

/**
 * A message with cancel and confirm buttons; callers set the buttons' click listeners. Until they
 * do, both buttons close the dialog.
 */
public class ConfirmDialog extends Dialog {

    public final Button confirmButton;
    public final Button cancelButton;
    final TextView messageView;

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shared_dialog_message);
        // The casts assume the layout holds these ids with these view types. A missing id leaves a
        // null field, which fails at setOnClickListener below.
        messageView = (TextView) findViewById(R.id.shared_dialog_message);
        confirmButton = (Button) findViewById(R.id.shared_dialog_confirm);
        cancelButton = (Button) findViewById(R.id.shared_dialog_cancel);
        View.OnClickListener close = v -> dismiss();
        confirmButton.setOnClickListener(close);
        cancelButton.setOnClickListener(close);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessage(int messageRes) {
        messageView.setText(messageRes);
    }
}

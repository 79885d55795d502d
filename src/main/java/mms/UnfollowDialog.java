/*
 * Inflates the unfollow layout and keeps its message view and two buttons. Callers set the text
 * with setContent and attach their own click handlers to the public buttons, since none are set
 * here.
 */
package mms;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.torsazo.baiding.R;

/** Asks before unfollowing a user: its confirm and cancel buttons are set by the caller. */
public class UnfollowDialog extends Dialog {

    public final TextView confirmButton;
    public final TextView cancelButton;
    private final TextView contentView;

    public UnfollowDialog(Activity activity) {
        super(activity);
        // setContentView must come first, because findViewById finds nothing before the layout is
        // set.
        setContentView(R.layout.community_dialog_unfollow);
        contentView = (TextView) findViewById(R.id.community_dialog_content);
        confirmButton = (TextView) findViewById(R.id.community_dialog_confirm);
        cancelButton = (TextView) findViewById(R.id.community_dialog_cancel);
    }

    public void setContent(String text) {
        contentView.setText(text);
    }
}

package mms;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.torsazo.baiding.R;

/** Asks before reporting a post, and reports it. */
public class ActionDialogFragment extends DialogFragment {

    private VideoPostData post;

    public void setData(VideoPostData post) {
        this.post = post;
        Bundle args = new Bundle();
        args.putLong("post_id", post.id);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.community_report_confirm)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (getArguments() != null) {
                        ActionSheet.report(getActivity(), getArguments().getLong("post_id"));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}

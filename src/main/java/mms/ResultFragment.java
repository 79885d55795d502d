/*
 * Shows the result of a firmware update and closes the update screen. The outcome is read once
 * from the "direction" argument. On success it also announces the earbud update through a local
 * broadcast, and its button reports the outcome to the activity before finishing it.
 */
package mms;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Last page of a firmware update. "direction" carries the step's err: 2 means the update went to
 * the earbuds, which the earbud settings learn through the left-ear broadcast; any other value is
 * a failure. Its button closes the update with RESULT_OK after a success.
 */
public class ResultFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ticpodcompanion_fragment_ota_result, container, false);
        // Missing arguments count as a failure, as does any value other than 2.
        boolean success = getArguments() != null && getArguments().getInt("direction") == 2;
        ((TextView) view.findViewById(R.id.title)).setText(
                success ? R.string.ticpodcompanion_ota_success : R.string.ticpodcompanion_ota_failed);
        if (success) {
            // The broadcast is sent each time the view is created, so a recreated page sends it
            // again.
            LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(
                    new Intent("com.torsazo.companion.ticpod.core.ota_left_ear_successful"));
        }
        view.findViewById(R.id.action).setOnClickListener(v -> {
            // The fragment may already be detached when the button is clicked, so a null activity
            // is skipped.
            if (getActivity() != null) {
                getActivity().setResult(success ? android.app.Activity.RESULT_OK
                        : android.app.Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        });
        return view;
    }
}

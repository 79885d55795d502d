/*
 * Inflates the error layout and picks its message from the "error_mode" argument. TIMEOUT shows
 * the timeout text; any other value shows the network text, and so does a missing argument bundle
 * or key.
 */
package com.torsazo.wenwen.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsazo.wenwen.R;

/**
 * Shown instead of an answer when the search failed: "error_mode" 10001 for no network, 10002 for a
 * timeout.
 */
public class ErrorFragment extends Fragment {
    public static final int NETWORK_ERROR = 10001;
    public static final int TIMEOUT = 10002;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wenwen_fragment_error, container, false);
        // Any mode other than TIMEOUT falls through to the network message; for example, 10003
        // shows the same text as 10001.
        int mode = getArguments() == null ? NETWORK_ERROR : getArguments().getInt("error_mode", NETWORK_ERROR);
        ((TextView) view.findViewById(R.id.wenwen_error_text)).setText(
                mode == TIMEOUT ? R.string.wenwen_error_timeout : R.string.wenwen_error_network);
        return view;
    }
}

/*
 * Last introduction page: it reuses the shared picture-and-text page and also shows its start
 * button, which opens the home screen and ends the introduction.
 */
package com.torsazo.baiding.v1.introduction.function;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsazo.baiding.R;
import com.torsazo.wenwen.core.util.IntentUtil;

/**
 * The last page: its button leaves the introduction for the home screen.
 */
public class FIFourFragment extends FIOneFragment {

    @Override
    protected int getImageRes() {
        return R.drawable.wenwen_introduction_four;
    }

    @Override
    protected int getTextRes() {
        return R.string.wenwen_introduction_four;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The start button is part of the shared layout, and this page alone makes it visible and
        // gives it a click action.
        View start = view.findViewById(R.id.wenwen_introduction_start);
        start.setVisibility(View.VISIBLE);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IntentUtil.createDefault("torsazo://chumenwenwen/new/home"));
                // Finishing the host activity keeps the back key from returning to the
                // introduction after the home screen opens.
                getActivity().finish();
            }
        });
        return view;
    }
}

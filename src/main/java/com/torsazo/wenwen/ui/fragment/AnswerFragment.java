/*
 * Builds the answer page from the fragment arguments by parsing the "result" string into a
 * BEResponse. Each content entry's direct answer goes to the ModuleViewFactory singleton, and the
 * module's view is appended to a vertical container at full width. Entries with no answer or
 * header, and those for which the factory or module yields nothing, are skipped silently, so the
 * page can end up empty.
 */
package com.torsazo.wenwen.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.ModuleVew;
import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.core.entity.be.BEResponse;
import com.torsazo.wenwen.core.util.JSONUtil;
import com.torsazo.wenwen.ui.module.IModuleView;
import com.torsazo.wenwen.ui.module.ModuleViewFactory;

/**
 * Shows the answers of a search ("result": the BEResponse as JSON), one card each, in order.
 */
public class AnswerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wenwen_fragment_answer, container, false);
        LinearLayout cards = (LinearLayout) view.findViewById(R.id.wenwen_answer_container);
        // Missing arguments give a null response, and so does a parse that yields null; either way
        // the container stays empty.
        BEResponse response = getArguments() == null ? null
                : JSONUtil.objectFromJSONString(getArguments().getString("result"), BEResponse.class);
        if (response != null) {
            for (BEResponse.Content content : response.content) {
                Answer answer = content.direct;
                if (answer == null || answer.header == null) {
                    continue;
                }
                // Both false flags go to the factory as they are. The null checks on this line and
                // the next cover a factory with no module for the answer and a module that builds
                // no card.
                IModuleView moduleView = ModuleViewFactory.getInstance().createModuleView(answer, false, false);
                ModuleVew card = moduleView == null ? null : moduleView.get(getActivity(), answer);
                if (card != null) {
                    cards.addView(card.relativeLayout, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        }
        return view;
    }
}

package com.torsazo.wenwen.ui;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.entity.be.Answer;
import com.torsazo.wenwen.core.entity.be.BEResponse;
import com.torsazo.wenwen.core.manager.CacheManager;
import com.torsazo.wenwen.core.manager.ResourceManager;
import com.torsazo.wenwen.ui.adapter.AnswerAdapterFactory;
import com.torsazo.wenwen.ui.adapter.BaseExpandableAnswerAdapter;

/**
 * The whole help list (the help card's "more"): every topic with its sample questions, from the
 * cached help answer or else the bundled one. A sample question asked here opens the home screen
 * with it.
 */
public class HelpActivity extends WenWenActvitity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wenwencards_activity_help);
        BEResponse help = CacheManager.getInstance().getHelpBeResponse();
        if (help == null) {
            help = ResourceManager.getInstance().getHelpBeResponse();
        }
        Answer answer = help.content.get(0).direct;
        ExpandableListView listView = (ExpandableListView) findViewById(R.id.wenwencards_help_list);
        BaseExpandableAnswerAdapter adapter = AnswerAdapterFactory.getInstance()
                .createBaseExpandableAnswerAdapter(this, answer, false, listView);
        listView.setAdapter(adapter);
    }
}

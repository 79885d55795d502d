/*
 * Lists the feedback topics of the kind named by the "type" extra, loaded through FeedbackHelper,
 * which reports back through the Callback methods. Picking a topic opens FeedbackActivity with all
 * of this screen's extras plus the topic. While a request runs a loading indicator shows, and when
 * no topics arrive or the request fails an empty view shows instead.
 */
package com.torsazo.feedback.ui.type;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.baiding.R;
import com.torsazo.feedback.FeedbackActivity;
import com.torsazo.feedback.bean.FeedBackBean;

import java.util.ArrayList;
import java.util.List;

import mms.FeedbackHelper;

/**
 * The topics of one kind of feedback (the "type" extra) to pick from; a topic opens the feedback
 * form with this screen's extras and the topic as "sub_type".
 */
public class FeedSubListActivity extends BaseActivity implements FeedbackHelper.Callback {
    private FeedbackHelper helper;
    private ListView list;
    private View empty;
    /**
     * The adapter holds this same list object, so it is always refilled in place and never
     * replaced.
     */
    private final List<String> topics = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.assistantshell_feedback_topics);
        list = (ListView) findViewById(R.id.list);
        empty = findViewById(R.id.assistantshell_empty);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, topics));
        list.setOnItemClickListener((parent, view, position, id) -> openForm(topics.get(position)));
        helper = new FeedbackHelper();
        // The helper is set up before the callback is attached, and released in onDestroy.
        helper.init(this);
        helper.setCallback(this);
    }

    private void openForm(String topic) {
        Intent intent = new Intent(this, FeedbackActivity.class);
        if (getIntent().getExtras() != null) {
            // Copying every extra passes on type, device and query values, which FeedbackActivity
            // then sends with the form.
            intent.putExtras(getIntent().getExtras());
        }
        // Added after the copy, so the chosen topic overrides any "sub_type" this screen was
        // opened with.
        intent.putExtra("sub_type", topic);
        startActivity(intent);
    }

    @Override
    public void onRequestStart() {
        showLoading();
    }

    @Override
    public void onRequestSuccess(FeedBackBean bean) {
        dismissLoading();
        topics.clear();
        // A null result clears the list. For example, with "type" set to "vpa", only the "vpa"
        // category's topics are shown.
        topics.addAll(bean == null ? new ArrayList<>() : bean.itemsOf(getIntent().getStringExtra("type")));
        ((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
        // The empty view is shown when the server sent no topics for this kind, and hidden
        // otherwise.
        empty.setVisibility(topics.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestFailed() {
        dismissLoading();
        // The list keeps whatever it already held; only the empty view is shown over it.
        empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        helper.release();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_sub_list;
    }

    @Override
    protected String getPageName() {
        return "feedback";
    }

    @Override
    protected String getPageId() {
        return "feed_back_sub_list";
    }
}

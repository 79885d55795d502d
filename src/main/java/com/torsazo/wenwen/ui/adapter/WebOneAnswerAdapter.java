/*
 * Gives the "web_one" type key to BaseSpecialAnswerAdapter, and its click handler only writes a
 * debug log line.
 */
package com.torsazo.wenwen.ui.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.torsazo.wenwen.core.util.LogUtil;

/**
 * 一个item的web answer adapter
 */
public class WebOneAnswerAdapter extends BaseSpecialAnswerAdapter {

    /**
     * Key returned by getType for this answer kind.
     */
    private static final String TYPE = "web_one";

    private static final String TAG = "WebOneAnswerAdapter";

    @Override
    public String getType() {

        return TYPE;
    }

    @Override
    protected void onClickItem(AdapterView<?> parent, View view, int position,
            long id) {
        LogUtil.d(TAG, "click web one item");

    }

}

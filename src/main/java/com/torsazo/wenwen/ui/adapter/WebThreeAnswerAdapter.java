/*
 * Gives the "web_three" type key to BaseSpecialAnswerAdapter, and its click handler only writes a
 * debug log line.
 */
package com.torsazo.wenwen.ui.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.torsazo.wenwen.core.util.LogUtil;

/**
 * 三个if项的web adapter
 */
public class WebThreeAnswerAdapter extends BaseSpecialAnswerAdapter {

    /**
     * Key returned by getType for this answer kind.
     */
    private static final String TYPE = "web_three";

    private static final String TAG = "WebThreeAnswerAdapter";

    @Override
    public String getType() {

        return TYPE;
    }

    @Override
    protected void onClickItem(AdapterView<?> parent, View view, int position,
            long id) {
        LogUtil.d(TAG, "click web three item");

    }

}

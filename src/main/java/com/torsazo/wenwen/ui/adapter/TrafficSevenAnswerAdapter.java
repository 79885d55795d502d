/*
 * Subclasses BaseSpecialAnswerAdapter and supplies the type key "traffic_seven" through getType(),
 * plus a click handler that only writes a debug log.
 */
package com.torsazo.wenwen.ui.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.torsazo.wenwen.core.util.LogUtil;

/**
 * The traffic_seven answer in a list: the whole answer as its module view.
 */
public class TrafficSevenAnswerAdapter extends BaseSpecialAnswerAdapter {

    /**
     * getType() returns this key, so the adapter reports exactly this string.
     */
    private static final String TYPE = "traffic_seven";

    private static final String TAG = "TrafficSevenAnswerAdapter";

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * A click only logs; nothing opens and no state changes.
     */
    @Override
    protected void onClickItem(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.d(TAG, "click traffic_seven item");
    }
}

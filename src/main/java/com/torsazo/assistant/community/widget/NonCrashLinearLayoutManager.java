/*
 * Catches IndexOutOfBoundsException from LinearLayoutManager's layout pass and logs it; all other
 * behaviour is inherited unchanged.
 */
package com.torsazo.assistant.community.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import mms.Logger;

/**
 * A linear layout manager that survives a layout pass over an adapter changed without the right
 * notification (RecyclerView's "Inconsistency detected" IndexOutOfBoundsException): the pass is
 * dropped and logged, and the next one lays the list out again.
 */
public class NonCrashLinearLayoutManager extends LinearLayoutManager {

    public NonCrashLinearLayoutManager(Context context) {
        super(context);
    }

    public NonCrashLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.w("NonCrashLinearLayoutManager", "layout dropped", e);
        }
    }
}

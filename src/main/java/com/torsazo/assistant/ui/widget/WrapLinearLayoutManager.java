/*
 * A vertical LinearLayoutManager whose layout pass is wrapped, so an IndexOutOfBoundsException
 * thrown during it is logged instead of ending the app.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager that survives a layout pass run while its adapter's data has
 * changed without a notify yet (RecyclerView's "Inconsistency detected" IndexOutOfBoundsException):
 * the pass is dropped and the next one lays the list out.
 */
public class WrapLinearLayoutManager extends LinearLayoutManager {

    public WrapLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The pass is left part-way done, so rows can stay stale or missing until RecyclerView
            // lays out again.
            mms.Logger.logError("WrapLinearLayoutManager", "inconsistent list", e);
        }
    }
}

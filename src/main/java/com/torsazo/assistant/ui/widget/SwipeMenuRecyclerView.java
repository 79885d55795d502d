/*
 * A RecyclerView subclass that adds no behaviour: its constructors only hand their arguments to
 * RecyclerView. Everything it does comes from RecyclerView and whatever adapter, layout manager
 * and listeners are set on it.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The list of rows that slide open to show their menu (SwipeItemLayout rows).
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

/*
 * Turns off nested scrolling so the enclosing scrolling page handles the scroll gestures while
 * this list sits inside it.
 */
package com.torsazo.assistant.community.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** A list inside a scrolling page: it takes its full height and leaves scrolling to the page. */
public class SubRecyclerView extends RecyclerView {

    public SubRecyclerView(Context context) {
        this(context, null);
    }

    public SubRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }
}

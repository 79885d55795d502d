/*
 * A RecyclerView for post details that meets the PositionScrollable contract by forwarding
 * item-position scroll requests to its own scrollToPosition.
 */
package com.torsazo.assistant.community.comment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import mms.PositionScrollable;

/**
 * 帖子详情的RecyclerView
 */

public class PostDetailRecyclerView extends RecyclerView implements PositionScrollable {
    public PostDetailRecyclerView(@NonNull Context context) {
        super(context);
    }

    public PostDetailRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PostDetailRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void scrollToItemPosition(int position) {
        // Jumps straight to the item with no smooth animation, and the layout manager decides
        // where the item lands on screen.
        scrollToPosition(position);
    }
}

/*
 * Stacks a full-size image with a small fixed-size mark over its bottom end corner. Callers load
 * the avatar and show the mark through the two getters.
 */
package com.torsazo.assistant.community;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torsazo.baiding.R;

/** An avatar with a small mark at its bottom right (shown for VIP users). */
public class MarkedImageView extends FrameLayout {

    private final ImageView bigCircleImageView;
    private final ImageView smallCircleImageView;

    public MarkedImageView(Context context) {
        this(context, null);
    }

    public MarkedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bigCircleImageView = new ImageView(context);
        bigCircleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added first so that the mark added after it is drawn on top.
        addView(bigCircleImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        smallCircleImageView = new ImageView(context);
        smallCircleImageView.setImageResource(R.drawable.ic_community_vip);
        // The mark's side length comes from a dimension resource, in pixels.
        int size = getResources().getDimensionPixelSize(R.dimen.community_mark_size);
        addView(smallCircleImageView, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));
        // Hidden by default; showing it is up to whoever holds getSmallCircleImageView.
        smallCircleImageView.setVisibility(GONE);
    }

    public ImageView getBigCircleImageView() {
        return bigCircleImageView;
    }

    public ImageView getSmallCircleImageView() {
        return smallCircleImageView;
    }
}

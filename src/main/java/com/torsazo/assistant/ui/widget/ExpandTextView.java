/*
 * Inflates a text view plus a button and lets the button toggle the text between a height capped
 * at maxLines lines and its full natural height. Heights are found by remeasuring the text view at
 * its current width under an AT_MOST limit, then written into its layout params. setContentText
 * applies the collapsed height, deferring it with post until the view has a width.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.baiding.R;

import mms.ResourceIds;

public class ExpandTextView extends LinearLayout {

    private TextView contentView;
    private TextView expandButton;

    private int maxLines;
    private boolean expanded;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.ExpandTextView, defStyleAttr, 0);
        // Index 0 is the line limit (default 8), and index 1 is the optional initial text.
        maxLines = a.getInt(0, 8);
        String contentText = a.getString(1);
        a.recycle();
        LayoutInflater.from(context).inflate(R.layout.layout_expand_textview, this, true);
        setOrientation(VERTICAL);

        contentView = (TextView) findViewById(R.id.tv_brand_desc);
        expandButton = (TextView) findViewById(R.id.tv_brand_expand);
        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
        // The ripple background is set only on versions above API 21.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            expandButton.setBackgroundResource(R.drawable.ripple_background);
        }
        expandButton.setOnClickListener(view -> {
            onExpandClick(view);
        });
    }

    private void onExpandClick(View view) {
        toggleExpanded();
    }

    public int getMaxMeasureHeight() {
        // Returns the natural height at the current width, capped at 3000 px by the AT_MOST spec.
        int parentWidth = View.MeasureSpec.makeMeasureSpec(contentView.getMeasuredWidth(),
                View.MeasureSpec.EXACTLY);
        int testHeight = View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST);
        contentView.measure(parentWidth, testHeight);
        return contentView.getMeasuredHeight();
    }

    public int getMinMeasureHeight() {
        int lineHeight = contentView.getLineHeight();
        int parentWidth = View.MeasureSpec.makeMeasureSpec(contentView.getMeasuredWidth(),
                View.MeasureSpec.EXACTLY);
        // The cap is line height times maxLines; for example, 40 px and 8 lines allow at most 320,
        // and shorter text measures less. Measuring here overwrites the view's measured size until
        // the next layout pass.
        int testHeight = View.MeasureSpec.makeMeasureSpec(lineHeight * maxLines,
                View.MeasureSpec.AT_MOST);
        contentView.measure(parentWidth, testHeight);
        return contentView.getMeasuredHeight();
    }

    public void toggleExpanded() {
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // expanded starts false, so the first click expands. The flag flips after the new height
        // is applied and then selects the button text.
        if (expanded) {
            layoutParams.height = getMinMeasureHeight();
        } else {
            layoutParams.height = getMaxMeasureHeight();
        }
        contentView.setLayoutParams(layoutParams);
        expanded = !expanded;
        expandButton.setText(expanded ? R.string.collapse : R.string.expand);
    }

    public void setContentText(String text) {
        contentView.setText(text);
        // Before the first layout the width is 0, so the collapsed height is applied after layout.
        if (contentView.getMeasuredWidth() == 0) {
            contentView.post(this::applyCollapsedHeight);
        } else {
            applyCollapsedHeight();
        }
    }

    private void applyCollapsedHeight() {
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.height = getMinMeasureHeight();
        contentView.setLayoutParams(layoutParams);
    }
}

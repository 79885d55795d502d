/*
 * Lays out its text with a StaticLayout, draws it itself, and switches between a collapsed height
 * showing the first maxLines lines and an expanded height showing all of them. setText marks the
 * text for layout. The next onMeasure builds the layout at the measured width, records per-line
 * geometry and both heights, and shows or hides an optional expand button. toggleExpanded then
 * only swaps viewHeight and requests layout, without laying the text out again. The button must be
 * attached with setExpandButton before the text is laid out, or its visibility and label are never
 * set.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

import mms.LineInfo;
import mms.Logger;
import mms.ResourceIds;

public class ExpandStaticLayoutTextView extends View {

    private CharSequence text;
    private TextPaint textPaint;
    private StaticLayout layout;
    private List<LineInfo> lineInfos = new ArrayList<>();
    /**
     * Set by setText and cleared by onMeasure, so the StaticLayout is rebuilt once per text and
     * not on every measure pass.
     */
    private boolean needsLayout = true;
    /**
     * This is the effective collapsed line count after clamping; configuredMaxLines keeps the
     * styled value.
     */
    private int maxLines;
    private int configuredMaxLines;
    /**
     * Equals maxLines when collapsed and the total line count when expanded; toggleExpanded
     * compares it against both.
     */
    private int currentLines;
    /**
     * onMeasure applies this as an exact height. It holds collapsedHeight, expandedHeight or
     * whatever setViewHeight was last given.
     */
    private int viewHeight;

    private int collapsedHeight;
    private int expandedHeight;

    private TextView expandButton;

    public ExpandStaticLayoutTextView(Context context) {
        this(context, null);
    }

    public ExpandStaticLayoutTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandStaticLayoutTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index: 0 is the line limit (default 3), 1 the color (default
        // black), and 2 the text size in pixels (default 14). Typeface.create falls back to the
        // default family when the named one is not found.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.ExpandStaticLayoutTextView);
        configuredMaxLines = a.getInt(0, 3);
        maxLines = configuredMaxLines;
        int textSize = a.getDimensionPixelSize(2, 14);
        int textColor = a.getColor(1, Color.BLACK);
        a.recycle();
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.create("PingFangSC-Regular", Typeface.NORMAL));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width spec's size is used as the text width whatever the mode. Empty text skips
        // layout and leaves viewHeight at its last value, which is 0 before any text.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (needsLayout && !TextUtils.isEmpty(text)) {
            needsLayout = false;
            layoutText(text, maxWidth);
        }
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }

    private void layoutText(CharSequence text, int width) {
        Logger.debug("ExpandTv", "text=" + text + " width=" + width);
        // The text width is the measured width less horizontal padding. Lines are spaced at 1.2
        // times with font padding included, so the tops and bottoms read below already reflect
        // that spacing.
        layout = new StaticLayout(text, textPaint,
                width - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL,
                1.2f, 0.f, true);
        final int lineCount = layout.getLineCount();
        // -1 means no limit. A limit above the line count is lowered to it, e.g. 3 with 2 lines
        // becomes 2, while 3 with 5 lines stays 3. Each setText starts from the configured value.
        maxLines = configuredMaxLines != -1 && configuredMaxLines <= lineCount ? configuredMaxLines : lineCount;

        // The button is shown only when lines remain hidden, for example 5 lines with a limit of
        // 3, and it then starts with the collapsed label.
        setExpandBtEnable(lineCount > maxLines);

        int totalHeight = 0;
        collapsedHeight = 0;
        expandedHeight = 0;
        List<LineInfo> infos = new ArrayList<>();
        for (int i = 0; i < lineCount; i++) {
            final int lineStart = layout.getLineStart(i);
            final int lineEnd = layout.getLineEnd(i);
            LineInfo info = new LineInfo();
            info.setStart(lineStart);
            // The end is stored as the index of the line's last character, one less than
            // StaticLayout's exclusive end. The baseline is shifted by the top padding to match
            // the translated drawing in onDraw.
            info.setEnd(lineEnd - 1);
            info.setTop(layout.getLineTop(i));
            info.setBottom(layout.getLineBottom(i));
            info.setBaseline(layout.getLineBaseline(i) + getPaddingTop());
            info.setWidth(layout.getLineWidth(i));
            info.setHeight(info.getBottom() - info.getTop());
            infos.add(info);

            if (i < maxLines) {
                collapsedHeight += info.getHeight();
            }
            totalHeight += info.getHeight();
        }

        // Worked case: 5 lines of 24 px, a limit of 3 and padding of 8 top and bottom give
        // collapsed 3*24+16 = 88 and expanded 5*24+16 = 136.
        collapsedHeight = collapsedHeight + getPaddingTop() + getPaddingBottom();
        expandedHeight = expandedHeight + getPaddingTop() + getPaddingBottom() + totalHeight;
        // The collapsed height is used only when some lines are hidden, so each new text starts
        // collapsed.
        viewHeight = maxLines == lineCount ? expandedHeight : collapsedHeight;
        currentLines = maxLines;
        lineInfos = infos;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // layout is null until some text has been laid out, so nothing is drawn before then.
        if (layout != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            layout.draw(canvas);
            canvas.restore();
        }
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        // requestLayout reruns onMeasure, which applies this height exactly; the text is not laid
        // out again because needsLayout stays false.
        this.viewHeight = viewHeight;
        requestLayout();
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        // Empty or null text is ignored, and the previous text stays.
        if (!TextUtils.isEmpty(text)) {
            this.text = text;
            needsLayout = true;
            requestLayout();
        }
    }

    public void toggleExpanded() {
        // just return if all content can be show
        if (maxLines == lineInfos.size()) {
            return;
        }

        // Only the two exact states are handled: collapsed goes to all lines, expanded goes back
        // to the limit, and the button label flips to match.
        if (currentLines == maxLines) {
            currentLines = lineInfos.size();
            setViewHeight(expandedHeight);
            setExpandBtState(false);
        } else if (currentLines == lineInfos.size()) {
            currentLines = maxLines;
            setViewHeight(collapsedHeight);
            setExpandBtState(true);
        }
    }

    public void setExpandButton(TextView button) {
        // Sets the button's click handler to call toggleExpanded. Attach it before the text's
        // first layout so setExpandBtEnable can reach it.
        expandButton = button;
        expandButton.setOnClickListener(view -> {
            onExpandClick(view);
        });
    }

    private void onExpandClick(View view) {
        toggleExpanded();
    }

    private void setExpandBtEnable(boolean enable) {
        if (expandButton != null) {
            setExpandBtState(enable);
            expandButton.setVisibility(enable ? VISIBLE : GONE);
        }
    }

    /**
     * true means collapsed and shows the full_text string; false shows collapse.
     */
    private void setExpandBtState(boolean isCollapsed) {
        if (expandButton != null) {
            expandButton.setText(
                    isCollapsed ? getResources().getString(R.string.full_text) : getResources().getString(R.string.collapse));
        }
    }

    public void setTextSize(float textSize) {
        // Only the paint changes and no layout is requested, so line measurements update only
        // after the next setText.
        if (textPaint != null) {
            textPaint.setTextSize(textSize);
        }
    }
}

/*
 * A text view that, while its text is null or empty, paints a light grey rectangle over its padded
 * area instead of text. Once text is set, normal TextView drawing takes over.
 */
package com.torsazo.assistant.ui.widget.loadview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/** A text that shows a grey bar in its place until it has something to say. */
public class LoaderTextView extends AppCompatTextView {
    private final Paint placeholder = new Paint();

    public LoaderTextView(Context context) {
        this(context, null);
    }

    public LoaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        placeholder.setColor(0xFFE0E0E0);
    }

    /** Whether the text is still loading (it has none). */
    public boolean isLoading() {
        return TextUtils.isEmpty(getText());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isLoading()) {
            // The bar fills the view minus its padding, so its size follows the view's laid-out
            // size rather than any text.
            canvas.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom(), placeholder);
        } else {
            super.onDraw(canvas);
        }
    }
}

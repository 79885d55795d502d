/*
 * An image view that, when marked sold out, dims its image and draws a centered label inside a
 * rounded outline. init builds the paint, label text, padding and border drawable once per
 * instance. setSoldOut stores the flag and invalidates, and onDraw adds the overlay after the
 * image itself is drawn.
 */
package com.torsazo.assistant.ui.setting.task.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.torsazo.baiding.R;

public class SoldOutMaskImageView extends AppCompatImageView {

    private boolean soldOut;
    private String soldOutText;
    private Paint paint;
    private float padding;
    private Rect textBounds;
    private GradientDrawable border;

    public SoldOutMaskImageView(Context context) {
        this(context, null);
    }

    public SoldOutMaskImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoldOutMaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFDEBB9);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.common_text_size_m1));
        padding = getResources().getDimensionPixelSize(R.dimen.common_card_padding_with_corner);
        soldOutText = getResources().getString(R.string.gamescore_over);
        textBounds = new Rect();
        border = new GradientDrawable();
        // The outline is a 3 px stroke in the label's color with 50 px rounded corners.
        border.setStroke(3, 0xFFFDEBB9);
        border.setCornerRadius(50f);
    }

    public void setSoldOut(boolean soldOut) {
        this.soldOut = soldOut;
        // onDraw dims the image while sold out; no longer sold out, the dimming goes.
        if (!soldOut) {
            clearColorFilter();
        }

        invalidate();
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!soldOut) {
            return;
        }

        // The dimming filter stays on the image until setSoldOut(false) clears it.
        setColorFilter(0x7F2B2B2B);

        paint.getTextBounds(soldOutText, 0, soldOutText.length(), textBounds);

        // This horizontally centers the text's measured width. For example, a 300 px wide view and
        // a 120 px wide label give x = 90.
        int x = getWidth() / 2 - textBounds.width() / 2 ;
        // Bounds top is negative above the baseline, so this puts the glyphs' middle at the view's
        // middle. For example, height 200 with top -30 and bottom 6 gives baseline 112, and the
        // glyphs span 82 to 118.
        int y = getHeight() / 2 - (textBounds.bottom + textBounds.top) / 2;

        canvas.drawText(soldOutText, x, y, paint);

        // draw border
        border.setBounds((int) (x - padding), getHeight()/2 - textBounds.height()/2 - 20, (int)(x + textBounds.width() + padding), getHeight()/2 + textBounds.height() /2 + 20);
        // The bounds just set extend padding past the text on each side and 20 px beyond half the
        // text height vertically. For example, text height 36 in a 200 px view gives an outline
        // from 62 to 138.
        border.draw(canvas);
    }
}

/*
 * Draws a number as columns of digits that scroll upward like a counter and stop on the target
 * value. prepareDigits reads the current text into per-digit offsets and states. Each
 * advanceAnimation call moves every column up by a ninth of the view height and requests a redraw,
 * and onDraw paints the columns until every digit has settled. The caller drives the motion by
 * calling advanceAnimation repeatedly until it returns true; stopAnimation or detaching from the
 * window halts it.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.torsazo.baiding.R;

import java.util.ArrayList;

public class RandomTextView extends AppCompatTextView {
    private Context context;
    private int maxLine = 5; //每一方向最多滚动的列数
    private Paint paint;
    private int lineHeight;//每一行的高度
    private int[] offsets;//每一行的偏移量
    private int measuredHeight;//控件的测量高度
    private float startX; //产生随机数的起始x坐标
    private float digitWidth;//每个数字的宽度

    private String text;
    /**
     * Per digit, 0 while the column is scrolling and 1 once it has settled on its target.
     */
    private int[] states;

    private ArrayList<Integer> digits;
    private int charCount = 0;
    private boolean needsInit = true;
    private boolean finished;
    private boolean animating = true;

    public RandomTextView(Context context) {
        this(context, null);
    }

    public RandomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RandomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 开始产生随机数
     */
    public void prepareDigits() {
        // Every character must be a decimal digit, because parseDigits hands each one to
        // Integer.parseInt, which throws otherwise; the offsets restart at zero.
        text = getText().toString();
        charCount = text.length();
        offsets = new int[charCount];
        states = new int[charCount];
        digits = parseDigits(text);
        animating = true;
        finished = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paint, sizes and start position are read on the first draw only, so later size
        // changes are not picked up.
        if (needsInit) {
            needsInit = !needsInit;
            paint = getPaint();

            float length = paint.getTextSize();
            LinearGradient gradient = new LinearGradient(0, 0, 0, length, context.getResources().getColor(R.color.daily_task_start_color),
                    context.getResources().getColor(R.color.daily_task_end_color),Shader.TileMode.CLAMP);
            paint.setShader(gradient);
            paint.setAntiAlias(true);
            measuredHeight = getMeasuredHeight();
            int width = getMeasuredWidth();

            lineHeight = measuredHeight - 10;
            float[] widths = new float[4];
            paint.getTextWidths("9999", widths);
            digitWidth = widths[0];
            // Centres the first digit; each later digit sits digitWidth further to the right.
            startX = (width / 2 - digitWidth / 2);
            invalidate();
        }

        drawDigits(canvas);

    }

    private void drawDigits(Canvas canvas) {
        for (int i = 0; i < charCount; i++) {
            for (int j = 1; j < maxLine; j++) {//画几列,每一行的顶部的offset是第一行的顶部offset
                // A digit settles when its last row has scrolled up to the first row's baseline.
                // With maxLine 5 that needs an offset of at most -3 × lineHeight, e.g. -270 for a
                // 100-pixel view, which 25 steps of 11 pixels reach.
                if (j == maxLine - 1 && lineHeight * j + offsets[i] <= lineHeight) {
                    states[i] = 1;
                    int total = 0;
                    for(int k = 0; k < charCount; k ++ ) {
                        total += states[k];
                    }
                    if(total == charCount) {
                        finished = true;
                        // One last redraw once every digit has settled, so the final values are
                        // painted after scrolling stops.
                        if(animating) {
                            invalidate();
                        }
                        animating = false;
                    }
                }
                if(states[i] == 0) {
                    // The first row reads 0 and the later rows count up to the target in the last
                    // row; for target 1 and maxLine 5 the rows show 0, 9, 0, 1.
                    drawDigitText(canvas, j == 1 ? "0" : "" + getWrappedDigit(digits.get(i), maxLine - j - 1), startX + digitWidth * i, lineHeight * j + offsets[i], paint);
                } else if (states[i] == 1) {
                    drawDigitText(canvas, "" + digits.get(i), startX + digitWidth * i, lineHeight, paint);
                }

            }
        }


    }

    private void drawDigitText(Canvas canvas, String text, float x, float y, Paint paint) {
        // Rows more than one view height above the top or more than two below it are skipped.
        if(y < -measuredHeight || y > 2 * measuredHeight) {
            return;
        }
        canvas.drawText("" + text, x, y, paint);
    }

    private int getWrappedDigit(int digit, int scrollCount) {
        if(scrollCount == 0) {
            return digit;
        }
        // Only the last decimal digit of scrollCount counts, and the result wraps into 0–9; e.g.
        // digit 1 minus 2 gives 9.
        int bit0 = scrollCount % 10;
        return digit - bit0 < 0 ? digit - bit0 + 10 : digit - bit0;
    }

    public void setmMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    private ArrayList<Integer> parseDigits(String text) {
        ArrayList<Integer> digits = new ArrayList<>();
        for(int i = 0; i < text.length(); i++) {
            digits.add(Integer.parseInt(text.substring(i, i + 1)));
        }
        return digits;
    }

    public void stopAnimation() {
        animating = false;
        finished = true;
    }

    public boolean advanceAnimation() {
        if(animating && !finished) {
            for (int i = 0; i < charCount; i++) {
                offsets[i] -= (measuredHeight/9);
            }
            invalidate();
        }
        return finished;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }
}

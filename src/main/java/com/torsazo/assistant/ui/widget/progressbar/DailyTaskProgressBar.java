/*
 * Draws a horizontal rounded progress track with a gradient fill and a thumb image at the fill's
 * end, inset by a 20 dp padding on each side. getDimension turns the inherited progress percentage
 * into a fill width. drawProgress then lays out the track, the fill and the thumb around the
 * view's vertical centre using that width.
 */
package com.torsazo.assistant.ui.widget.progressbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.torsazo.baiding.R;

import mms.BaseProgressBar;
import mms.DisplayUtils;

public class DailyTaskProgressBar extends BaseProgressBar {

    protected int fillColor;
    protected float fillWidth;
    private Bitmap thumb;

    public DailyTaskProgressBar(Context context) {
        super(context);
    }

    public DailyTaskProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the constructors that receive attributes set the padding; the one-argument
        // constructor leaves it at 0.
        initPadding(attrs);
    }

    public DailyTaskProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPadding(attrs);
    }

    @Override
    protected void getDimension() {
        super.getDimension();
        // Progress is a percentage of the track between the paddings; e.g. width 400, padding 40
        // and progress 25 give 0.25 × 320 = 80.
        fillWidth = (float) ((progress / 100.0) * (viewWidth - 2 * padding));
    }

    /**
     * 左、右内边距
     */
    private void initPadding(AttributeSet attrs) {
        padding = DisplayUtils.dp2px(context, 20.0F);
    }

    private int padding;

    private float radius;
    private RectF backgroundRect = new RectF();
    private RectF progressRect = new RectF();
    private RectF thumbRect = new RectF();

    @Override
    public void drawProgress(Canvas canvas) {

        if(thumb == null) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = false;
            opt.inScaled = true;
            thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.daily_task_progress_thumb, opt);
            // The track is twice this radius tall; getHeight() / 10 is integer division, so a
            // 48-pixel thumb gives a radius of 4.
            radius = thumb.getHeight() / 10;
        }

        /**
         * 画进度条背景
         */
        paint.reset();
        // The paint is reset before each part so the previous part's shader or color does not
        // carry over.
        paint.setColor(backgroundColor);
        backgroundRect.left = padding;
        backgroundRect.top = viewHeight / 2.0F - radius;
        backgroundRect.right = viewWidth - padding;
        backgroundRect.bottom = viewHeight / 2.0F + radius;
        canvas.drawRoundRect(backgroundRect, radius, radius, paint);

        /**
         * 画进度条
         */
        paint.reset();
        // The gradient is built once, from the fill width of the first draw, and reused; later
        // progress or color changes do not rebuild it.
        if(gradientShader == null ){
            gradientShader = createGradient(fillWidth);
        }
        paint.setShader(gradientShader);

        progressRect.left = padding;
        progressRect.top = viewHeight / 2.0F - radius;
        progressRect.right = fillWidth + padding;
        progressRect.bottom = viewHeight / 2.0F + radius;
        canvas.drawRoundRect(progressRect, radius, radius, paint);

        /**
         * 绘制进度条头像部分
         */
        paint.reset();
        // The thumb is drawn at twice its bitmap size, centred on the fill's end and on the
        // track's vertical centre.
        thumbRect.left = (int) (fillWidth - thumb.getWidth() + padding);
        thumbRect.right = thumbRect.left + thumb.getWidth() * 2;
        thumbRect.top = (int) (viewHeight / 2.0F - thumb.getHeight());
        thumbRect.bottom = thumbRect.top + thumb.getHeight() * 2;
        canvas.drawBitmap(thumb, null, thumbRect, paint);

    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    private Shader gradientShader;
    protected Shader createGradient(float width) {
        // The start, middle and end colors sit at the left end, the middle and the right end of a
        // gradient spanning x 0 to width.
        float positions[] = {0.0f, 0.5f, 1.0f};
        int colors[] = new int[3];
        colors[0] = startFillColor;
        colors[1] = middleFillColor;
        colors[2] = endFillColor;
        return new LinearGradient(0, 0, width, 0, colors, positions, Shader.TileMode.CLAMP);
    }

    public void setStartFillColor(int startFillColor) {
        this.startFillColor = startFillColor;
    }

    public void setMiddleFillColor(int middleFillColor) {
        this.middleFillColor = middleFillColor;
    }

    public void setEndFillColor(int endFillColor) {
        this.endFillColor = endFillColor;
    }
}

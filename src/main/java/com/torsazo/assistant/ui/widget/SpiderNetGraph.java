/*
 * Draws a five-axis radar chart: a pentagon outline, four smaller concentric copies, a label
 * beyond each vertex, and a filled polygon whose vertices sit at each score's share of the radius.
 * Colours, text size and radius are read from styled attributes in the constructor. setLabels and
 * setScores copy into fixed five-slot arrays and request a redraw. onDraw rebuilds the outline and
 * score paths on every pass, and makes the inner rings by scaling the outline about the centre
 * with a matrix.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import mms.R;

/**
 * A custom view that draws a simple five-axis radar graph.
 */

public class SpiderNetGraph extends View {

    private Paint linePaint;
    private Paint labelPaint;
    private Paint fillPaint;
    private Path axisPath;
    private Path scaledPath;
    private Path scorePath;
    private Matrix matrix;

    private int radius;
    private int labelColor;
    private int lineColor;
    private int fillColor;
    private int textSize;

    /**
     * Both arrays always hold five entries, one per axis, with the first at the top.
     */
    private String[] labels;
    private float[] scores;

    public SpiderNetGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpiderNetGraph);
        labelColor = a.getColor(3, 0xFFFFFFFF);
        fillColor = a.getColor(2, 0xFFFFFFFF);
        lineColor = a.getColor(1, 0xFFFFFFFF);
        textSize = a.getDimensionPixelSize(4, 12);
        radius = a.getDimensionPixelOffset(0, 0);
        a.recycle();

        labels = new String[] {"", "", "", "", ""};
        scores = new float[5];
        labelPaint = new Paint();
        labelPaint.setColor(labelColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(textSize);

        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dpToPx(1));
        linePaint.setStrokeJoin(Paint.Join.MITER);
        linePaint.setColor(lineColor);

        axisPath = new Path();
        scaledPath = new Path();
        scorePath = new Path();
        matrix = new Matrix();
    }

    /**
     * Copies at most five labels; extra input is ignored, and a shorter array leaves the later
     * slots unchanged.
     */
    public void setLabels(String[] labels) {
        for (int i = 0; i < Math.min(this.labels.length, labels.length); i++) {
            this.labels[i] = labels[i];
        }
        invalidate();
    }

    public void setScores(float[] scores) {
        // Bounded by labels.length, which is also five, so scores beyond the fifth are ignored.
        for (int i = 0; i < Math.min(this.labels.length, scores.length); i++) {
            this.scores[i] = scores[i];
        }
        invalidate();
    }

    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = canvas.getWidth();
        int height = canvas.getHeight();
        int r = radius;
        int centerX = width / 2;
        int centerY = height / 2;

        // start from empty paths so earlier draws do not pile up
        axisPath.reset();
        scorePath.reset();

        axisPath.moveTo(centerX, centerY - r);
        float offset = dpToPx(8);
        float textWidth = labelPaint.measureText(labels[0]);
        canvas.drawText(labels[0], centerX - textWidth / 2.0f, centerY - r - offset, labelPaint);

        // Scores are out of 5, so 5 reaches the vertex; with r = 100 a score of 2.5 sits 50 px
        // above the centre.
        float percent = scores[0] / 5.0f;
        scorePath.moveTo(centerX, centerY - r * percent);
        for (int i = 1; i < 5; i++) {
            // Vertices step 72° from the top; i = 1 gives 162°, with negative cos (left) and
            // positive sin, and subtracting ry turns that into upward on screen.
            float angle = (float) Math.toRadians(90 + i * 72.0f);
            float rx = (float) (r * Math.cos(angle));
            float ry = (float) (r * Math.sin(angle));
            axisPath.lineTo(centerX + rx, centerY - ry);

            percent = scores[i] / 5.0f;
            scorePath.lineTo(centerX + rx * percent, centerY - ry * percent);

            textWidth = labelPaint.measureText(labels[i]);
            // Labels on the left side shift left by their own width so they end just short of the
            // vertex.
            float textOffset = rx > 0 ? offset : (-textWidth - offset);
            canvas.drawText(labels[i], centerX + rx + textOffset, centerY - ry, labelPaint);
        }
        axisPath.close();

        canvas.drawPath(axisPath, linePaint);
        for (int i = 1; i < 5; i++) {
            // Scales 0.2, 0.4, 0.6 and 0.8 about the centre, giving rings at 20% steps inside the
            // full outline.
            matrix.setScale(0.2f * i, 0.2f * i, centerX, centerY);
            axisPath.transform(matrix, scaledPath);
            canvas.drawPath(scaledPath, linePaint);
        }

        // The score path is never closed explicitly; filling it still joins the last point back to
        // the first.
        canvas.drawPath(scorePath, fillPaint);
    }
}

/*
 * Draws a smoothed curve through equalizer gain values above a horizontal baseline, stroked with a
 * left-to-right gradient. setGainList maps gains to points using the current view size.
 * setPointList stores the points, and buildCurve turns them into a cubic Bézier path and a
 * PathMeasure. onDraw then draws the first progress share of that path. Because computePoints
 * reads getWidth and getHeight, gains set before layout are mapped against a zero size.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.List;

public class EqualizerChart extends View {
    LinearGradient gradient;
    private List<Point> points;
    private PathMeasure pathMeasure;
    /**
     * Gain that maps to the top of the plotted band, read from an integer resource.
     */
    private int maxValue;
    private float   smoothness   = 0.2f;
    /**
     * Share of the curve length to draw; it stays at 1 here, so the whole curve is drawn.
     */
    private float   progress     = 1;
    private float maxHeight = 700;
    private float   minHeight    = 10;
    Paint           gradientPaint = new Paint();
    Paint           baselinePaint   = new Paint();
    private Path    curvePath    = new Path();
    float[] position = new float[2];
    /**
     * Vertical inset in pixels kept free above and below the plotted band.
     */
    private int padding = dpToPx(5);

    public EqualizerChart(Context context) {
        super(context);
        initPaints();
    }

    public EqualizerChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        maxValue = getResources().getInteger(R.integer.equalizer_seekbar_max_value);
        gradientPaint.setColor(getResources().getColor(R.color.equalizer_seekbar_bg_start));
        gradientPaint.setStrokeWidth(dpToPx(2));
        gradientPaint.setStyle(Paint.Style.STROKE);
        gradientPaint.setAntiAlias(true);

        baselinePaint.setColor(getResources().getColor(R.color.private_white_50));
        baselinePaint.setStrokeWidth(0);
        baselinePaint.setStyle(Paint.Style.STROKE);
        baselinePaint.setAntiAlias(true);
    }

    public void setPointList(List<Point> points) {
        this.points = points;
        buildCurve();
        postInvalidate();
    }

    /**
     * Null or empty input leaves the current curve unchanged.
     */
    public void setGainList(int[] gains) {
        if (gains == null || gains.length == 0) {
            return;
        }
        setPointList(computePoints(gains));
    }

    public List<Point> computePoints(int[] gains) {
        List<Point> points = new ArrayList<Point>();
        int height = getHeight() - (padding * 2);
        int width = getWidth();
        int length = gains.length;

        // Gains scale linearly into the band between the padding lines, with y growing downwards
        // and integer division rounding down. For a 110 px tall view with padding 5 and maxValue
        // 100, gain 50 gives y = 110 - 5 - 50 = 55.
        points.add(new Point(0, getHeight() - padding - (gains[0] * height / maxValue)));
        // Interior points are spaced width / length apart, while the first and last are pinned to
        // x 0 and the full width. For 5 gains in a 500 px view, the x values are 0, 100, 200, 300
        // and 500. A single gain yields two points at the same level.
        for (int i = 1; i < length - 1; i++) {
            int x = width / length * i;
            int y = getHeight() - padding - (gains[i] * height / maxValue);
            points.add(new Point(x, y));
        }
        points.add(new Point(getWidth(), getHeight() - padding - (gains[length - 1] * height / maxValue)));
        return points;
    }

    public void setLineSmoothness(float smoothness) {
        // Rebuilds the path only when the value actually changes.
        if (smoothness != this.smoothness) {
            this.smoothness = smoothness;
            buildCurve();
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The gradient is created on the first draw from the size at that moment and kept
        // afterwards.
        if (gradient == null) {
            gradient = new LinearGradient(0, getHeight() / 2, getWidth(), getHeight() / 2, 0xFF299AED,
                                          0xFF2CF4EE, Shader.TileMode.CLAMP);
            gradientPaint.setShader(gradient);
        }

        curvePath.reset();
        canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, baselinePaint);

        // Only the baseline is drawn until points have been set.
        if (points == null) {
            return;
        }
        // curvePath was reset above, so getSegment fills it with just the first stop pixels of the
        // curve. position receives the point at the end of the drawn part.
        float stop = pathMeasure.getLength() * progress;
        boolean ret = pathMeasure.getSegment(0, stop, curvePath, true);
        if (ret) {
            canvas.drawPath(curvePath, gradientPaint);
            pathMeasure.getPosTan(stop, position, null);
        }
    }

    /**
     * Builds a cubic spline in which each segment, from the previous point to the current one, has
     * control points offset from its ends along the chord of the neighbouring points, scaled by
     * smoothness. At the ends, missing neighbours are replaced by the end point itself.
     */
    private void buildCurve() {
        curvePath.reset();
        int N = points.size();
        float px = Float.NaN, py = Float.NaN;
        float prevx = Float.NaN, prevy = Float.NaN;
        float cur_x = Float.NaN, cur_y = Float.NaN;
        float nextx = Float.NaN, nexty = Float.NaN;
        for (int i = 0; i < N; i++) {
            // The NaN checks fire only on the first pass. After that, the values are shifted along
            // at the end of each pass, so each point enters as the next point and moves back one
            // slot per iteration.
            if (Float.isNaN(cur_x)) {
                Point point = points.get(i);
                cur_x = point.x;
                cur_y = point.y;
            }
            if (Float.isNaN(prevx)) {
                if (i > 0) {
                    Point point = points.get(i - 1);
                    prevx = point.x;
                    prevy = point.y;
                } else {
                    prevx = cur_x;
                    prevy = cur_y;
                }
            }
            if (Float.isNaN(px)) {
                if (i > 1) {
                    Point point = points.get(i - 2);
                    px = point.x;
                    py = point.y;
                } else {
                    px = prevx;
                    py = prevy;
                }
            }
            if (i < N - 1) {
                Point point = points.get(i + 1);
                nextx = point.x;
                nexty = point.y;
            } else {
                nextx = cur_x;
                nexty = cur_y;
            }
            if (i == 0) {
                curvePath.moveTo(cur_x, cur_y);
            } else {
                // With smoothness 0.2 and points (0,50), (100,10), (200,50), the segment to
                // (100,10) gets c1 = (0,50) + 0.2 × (100,-40) = (20,42) and c2 = (100,10) - 0.2 ×
                // (200,0) = (60,10).
                float c1x = prevx + smoothness * (cur_x - px);
                float c1y = prevy + smoothness * (cur_y - py);
                float c2x = cur_x - smoothness * (nextx - prevx);
                float c2y = cur_y - smoothness * (nexty - prevy);
                curvePath.cubicTo(c1x, c1y, c2x, c2y, cur_x, cur_y);
            }
            px = prevx;
            py = prevy;
            prevx = cur_x;
            prevy = cur_y;
            cur_x = nextx;
            cur_y = nexty;
        }
        // onDraw uses this fresh measure over the finished path to find the length and extract
        // segments.
        pathMeasure = new PathMeasure(curvePath, false);
    }

    /**
     * The int cast rounds down, so 5 dp at density 2.75 gives 13 px.
     */
    protected int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                                                                                  .getDisplayMetrics());
    }
}

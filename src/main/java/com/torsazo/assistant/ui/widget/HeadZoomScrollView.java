/*
 * A ScrollView that enlarges a header view when the user drags down while scrolled to the top, and
 * animates it back to its original size on release. The header is either given through setContent
 * or taken as the first child of the scroll view's first child. Its measured size is captured on
 * the first touch after it has been measured, and every zoom step rewrites its layout params from
 * that original size. With adjustPadding, the top padding follows the header height, and touches
 * over the header are also passed to the header itself.
 */
package com.torsazo.assistant.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class HeadZoomScrollView extends ScrollView {

    /**
     * Finger y where zooming began; it is the baseline for the drag distance.
     */
    private float touchDownY = 0;

    /**
     * Header size before any zoom. It stays zero until the first touch after the header is
     * measured and is not refreshed afterwards.
     */
    private int originalWidth = 0;
    private int originalHeight = 0;
    private boolean zooming = false;
    private boolean adjustPadding;

    /**
     * Fraction of finger travel that becomes extra width; for example, 0.4 turns 100 px into 40.
     */
    private float scaleRatio = 0.4f;
    /**
     * Upper bound on width divided by original width; zoom steps beyond it are dropped.
     */
    private float maxScaleTimes = 2f;
    /**
     * Milliseconds of release animation per pixel of extra width.
     */
    private float replyRatio = 0.5f;
    private ScrollListener scrollListener;

    private View contentView;

    public HeadZoomScrollView(Context context) {
        super(context);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContent(View view, boolean adjustPadding) {
        contentView = view;
        this.adjustPadding = adjustPadding;
    }

    public void setScaleRatio(float ratio) {
        this.scaleRatio = ratio;
    }

    public void setScaleTimes(int times) {
        maxScaleTimes = times;
    }

    public void setReplyRatio(float ratio) {
        this.replyRatio = ratio;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOverScrollMode(OVER_SCROLL_NEVER);
        // A header given through setContent before inflation finishes takes precedence; otherwise
        // the first grandchild is used.
        if (getChildAt(0) != null && getChildAt(0) instanceof ViewGroup) {
            if (contentView == null) {
                ViewGroup parent = (ViewGroup) getChildAt(0);
                if (parent.getChildCount() > 0) {
                    contentView = parent.getChildAt(0);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The original size is captured lazily, because the header has no measured size until
        // after layout.
        if (contentView != null && (originalWidth <= 0 || originalHeight <= 0)) {
            originalWidth = contentView.getMeasuredWidth();
            originalHeight = contentView.getMeasuredHeight();
        }

        if (contentView == null || originalWidth <= 0 || originalHeight <= 0) {
            return super.onTouchEvent(ev);
        }

        if (adjustPadding) {
            int paddingHeight =
                    contentView.getHeight() - (int) (getScrollY() + this.getY() - contentView.getY());
            if (paddingHeight > 0 && ev.getY() < paddingHeight) {
                contentView.onTouchEvent(ev);
            }
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                zooming = false;
                resetZoom();
                break;
            case MotionEvent.ACTION_MOVE:
                // While not zooming and at the top, the baseline is reset on each move. The first
                // move therefore zooms by 0, and later moves grow with the distance from that
                // point.
                if (!zooming) {
                    if (getScrollY() == 0) {
                        touchDownY = ev.getY();
                    } else {
                        break;
                    }
                }
                int yAfterDiff = (int) ((ev.getY() - touchDownY) * scaleRatio);
                // A drag above the baseline falls through to normal scrolling instead of being
                // consumed.
                if (yAfterDiff < 0) {
                    break;
                }
                zooming = true;
                setZoom(yAfterDiff);
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setZoom(float scrollY) {
        // For example, width 1000 with a limit of 2 accepts extra widths up to 1000. Height scales
        // by the same factor, so a header 500 tall with 200 extra width becomes 600.
        if ((float) ((originalWidth + scrollY) / (originalWidth * 1.0)) > maxScaleTimes) {
            return;
        }
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.width = (int) (originalWidth + scrollY);
        params.height = (int) (originalHeight * ((originalWidth + scrollY) / originalWidth));
        contentView.setLayoutParams(params);
        if (adjustPadding) {
            // The top padding follows the new header height less this view's y.
            setPadding(getPaddingLeft(), params.height - (int) this.getY(), getPaddingRight(),
                    getPaddingBottom());
        }
    }

    private void resetZoom() {
        // Animates from the current extra width down to zero and calls setZoom each frame. The
        // duration is the extra width times replyRatio; for example, 200 px at 0.5 gives 100 ms.
        float finalDiatance = contentView.getMeasuredWidth() - originalWidth;
        ValueAnimator animator = ObjectAnimator.ofFloat(finalDiatance, 0)
                .setDuration((long) (finalDiatance * replyRatio));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setZoom(value);
            }
        });
        animator.start();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Scroll positions go to the single listener; setOnScrollListener replaces any earlier
        // one.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollPositionChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public interface ScrollListener {
        void onScrollPositionChanged(int l, int t, int oldl, int oldt);
    }
}

/*
 * Shows a battery level as a round progress bar plus a number and a hint. Its child views are
 * bound when the layout is attached and released when it is detached, so the setters and
 * getRemainingBatter work only while it is attached.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torsazo.baiding.R;

public class BatteryCircleLayout extends RelativeLayout {

    @BindView(R.id.battery_panel)
    TichomeRoundProgressBar mBar;
    @BindView(R.id.battery_hint)
    TextView mHint;
    @BindView(R.id.battery_remaining)
    TextView mProgress;
    private Unbinder unbinder;

    public BatteryCircleLayout(Context context) {
        super(context);
    }

    public BatteryCircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryCircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach creates a fresh binding, and the unbinder kept here is what
        // onDetachedFromWindow releases.
        this.unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.unbinder.unbind();
    }

    public void setRemainingBattery(int battery) {
        // The bar moves only for values up to its maximum, but the number is always shown: with a
        // maximum of 100, a value of 120 leaves the bar as it was and displays "120".
        if (battery <= this.mBar.getMax()) {
            this.mBar.setProgress(battery);
        }
        this.mProgress.setText(String.valueOf(battery));
    }

    public void setUnreachedColor(@ColorRes int color, boolean redraw) {
        // Takes a colour resource id; the bar redraws at once only when redraw is true, otherwise
        // on its next draw.
        this.mBar.setUnreachedBarColor(color);
        if (redraw) {
            this.mBar.postInvalidate();
        }
    }

    public void setReachedColor(@ColorRes int color, boolean redraw) {
        this.mBar.setReachedBarColor(color);
        if (redraw) {
            this.mBar.postInvalidate();
        }
    }

    public void setBatterHint(String hint) {
        this.mHint.setText(hint);
    }

    public int getRemainingBatter() {
        return this.mBar.getProgress();
    }

    /**
     * Invalidates this layout only, not the progress bar directly.
     */
    public void refresh() {
        postInvalidate();
    }
}

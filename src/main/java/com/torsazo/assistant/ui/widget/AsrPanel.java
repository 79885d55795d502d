/*
 * A speech-input panel that grows from its laid-out size into a taller, full-width strip while
 * recording, then shrinks back afterwards. The first layout pass records the collapsed width and
 * height. expand starts recording on the mic view and animates the height up to a size taken from
 * resources. stopListening and cancelListening end recording and call collapse, which animates
 * back and restores width and background once the animation ends. Recognized text goes through
 * AsrTextHelper, and setPositionY switches the tip text as a finger drags across the mic boundary.
 */
package com.torsazo.assistant.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.baiding.R;

import mms.AsrTextHelper;

public class AsrPanel extends LinearLayout {
    private MicView micView;
    private TextView asrText;
    private AsrTextHelper asrTextHelper;
    private TextView tipsText;

    /**
     * Collapsed size captured on the first global layout; expand and collapse animate between this
     * height and the expanded height.
     */
    private int height;
    private int width;

    /**
     * Set as soon as expand starts and cleared only when the collapse animation ends, so it stays
     * true while the panel shrinks.
     */
    private boolean expanded;

    private float positionY = 0;

    public AsrPanel(Context context) {
        super(context);
        initViews();
    }

    public AsrPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AsrPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_asr, this);
        micView = (MicView) findViewById(R.id.mic);
        asrText = (TextView) findViewById(R.id.asr_text);
        tipsText = (TextView) findViewById(R.id.asr_tips);
        asrTextHelper = new AsrTextHelper(asrText);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                width = getWidth();
                height = getHeight();
                // Removed after the first call so that later relayouts, including those driven by
                // the expand animation, do not overwrite the collapsed size.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setPositionY(int positionY) {
        // The threshold is the panel height minus the mic height, and the tip changes only on a
        // crossing. With a 300 px panel and a 100 px mic, moving from 150 to 250 switches to the
        // slide-up text, while moving from 250 to 280 changes nothing.
        int sy = getHeight() - micView.getHeight();
        if ((this.positionY >= sy && positionY < sy)
                || (this.positionY < sy && positionY >= sy)) {
            tipsText.setText(positionY >= sy ? R.string.asr_slide_up_cancel : R.string.asr_touch_up_cancel);
        }
        this.positionY = positionY;
    }

    public void expand(boolean showListening) {
        if (expanded) {
            // Already expanded: pass the tap on to the mic
            micView.onClick(micView);
            return;
        }
        // The tips row is shown only when asked for; collapse later reads this visibility to
        // reproduce the same target height.
        tipsText.setVisibility(showListening ? VISIBLE : GONE);
        expanded = true;
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.asr_panel_expand_bg));

        setWidth(LayoutParams.MATCH_PARENT);
        asrText.setText("");
        micView.startRecording();

        // Animates from the captured collapsed height, which is still 0 if the first layout pass
        // has not happened yet.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(height, getExpandHeight(showListening));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int mHight = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = mHight;
                setLayoutParams(layoutParams);
            }
        });
        valueAnimator.setDuration(100);
        valueAnimator.start();
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        micView.setSelected(selected);
    }

    public void stopListening() {
        micView.stopRecording();
        collapse();
    }

    public void setVoiceText(String text, boolean append) {
        asrTextHelper.setText(text, append);
    }

    public String getVoiceText() {
        return asrTextHelper.getText();
    }

    public void setOnUserClickListener(@NonNull MicView.OnMicClickListener listener) {
        micView.setMicOnClickListener(listener);
    }

    public void setMicLevel(float level) {
        micView.setVolume(level);
    }

    public void cancelListening() {
        micView.cancelRecording();
        collapse();
    }

    /**
     * Base panel height from resources, plus the tips height when the listening tips are shown.
     */
    private int getExpandHeight(boolean showListening) {
        int expandHeight = getResources().getDimensionPixelSize(R.dimen.asr_panel_height);
        if (showListening) {
            expandHeight += getResources().getDimensionPixelSize(R.dimen.asr_tips_height);
        }
        return expandHeight;
    }

    private void setWidth(int width) {
        // Needs layout params from a parent, so this works only once the panel is attached.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        setLayoutParams(layoutParams);
    }

    private void collapse() {
        // Recomputes the expanded height from the tips visibility set in expand, so the shrink
        // starts at the height the panel grew to.
        boolean showListening = tipsText.getVisibility() == VISIBLE;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(getExpandHeight(showListening), height);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int mHight = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = mHight;
                setLayoutParams(layoutParams);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Width and background are restored only after the height animation ends, so the
                // panel keeps its expanded look while shrinking.
                expanded = false;
                setBackgroundColor(ContextCompat.getColor(getContext(),
                        android.R.color.transparent));
                setWidth(width);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.setDuration(100);
        valueAnimator.start();
    }
}

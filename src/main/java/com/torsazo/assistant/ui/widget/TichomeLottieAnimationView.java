/*
 * A Lottie view whose animation is chosen by a base name with .json appended: base name x loads
 * x.json through setAnimation. stopAnimation cancels whatever is running.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * An animation of the speaker: setTichomeBaseResName picks the animation file NAME.json.
 */
public class TichomeLottieAnimationView extends LottieAnimationView {

    public TichomeLottieAnimationView(Context context) {
        super(context);
    }

    public TichomeLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TichomeLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTichomeBaseResName(String baseName) {
        setAnimation(baseName + ".json");
    }

    public void stopAnimation() {
        cancelAnimation();
    }
}

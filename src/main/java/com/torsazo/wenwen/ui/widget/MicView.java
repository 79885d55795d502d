/*
 * Draws a microphone button whose state drives two repeating animations on a main-thread Handler.
 * A ring pulses outward and fades once per second, and an inner image scales toward the current
 * volume every 120 ms. start1 enters the speaking state and starts both loops, start2 moves a
 * speaking view into loading and snaps both images back to normal scale, and end returns to idle.
 * Clicks on the button and its background go through one internal listener, which picks the click,
 * stop or cancel listener from isSpeaking and isLoading. The loops are dropped on detach and
 * restarted on attach while speaking.
 */
package com.torsazo.wenwen.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torsazo.wenwen.R;
import com.nineoldandroids.animation.ObjectAnimator;

public class MicView extends FrameLayout {
    ImageView liveImageView;
    ImageView ringImageView;
    ImageView speechImageView;
    View speechBg;

    boolean isSpeaking;
    boolean isLoading;
    OnClickListener clickListener;
    OnClickListener stopListener;
    OnClickListener cancelListener;

    /**
     * The scale the live image reached in its last animation, and where the next one starts. It
     * begins at 0, so the first live animation grows from scale 0.
     */
    private float currentSize;
    private int themeColor = 0xFF2D8FEB;
    /**
     * The last value passed to updateVolume, read on each LIVE_MSG tick as the target scale.
     */
    private float volume = 0;

    public final static int RING_ANIMATION_DURATION = 1000;
    private final static long SPEECH_ANIMATION_DURATION = 120L;

    /**
     * Loop messages reschedule themselves; the END messages stop a loop and snap its image back to
     * scale 1.
     */
    private final static int RAIN_MSG = 100;
    private final static int LIVE_MSG = 101;

    private final static int RAIN_MSG_END = 102;
    private final static int LIVE_MSG_END = 103;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RAIN_MSG:
                    createRingAnimation();
                    // Removing before re-sending keeps at most one pending message per loop, even
                    // if start1 ran twice and queued an extra one.
                    handler.removeMessages(RAIN_MSG);
                    handler.sendEmptyMessageDelayed(RAIN_MSG, RING_ANIMATION_DURATION);
                    break;
                case LIVE_MSG:
                    createLiveAnimation(volume);
                    handler.removeMessages(LIVE_MSG);
                    handler.sendEmptyMessageDelayed(LIVE_MSG, SPEECH_ANIMATION_DURATION);
                    break;
                case RAIN_MSG_END:
                    changeRaig2NormalSize();
                    handler.removeMessages(RAIN_MSG);
                    break;
                case LIVE_MSG_END:
                    changeLive2NormalSize();
                    handler.removeMessages(LIVE_MSG);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * When idle it calls the click listener, while speaking it calls stop, and while speaking and
     * loading it calls cancel. The matching listener must be set before a click arrives in that
     * state. Not speaking but loading calls nothing, a state the shown methods never set.
     */
    OnClickListener internalClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!isSpeaking && !isLoading) {
                clickListener.onClick(v);
            }

            else if (isSpeaking && !isLoading) {
                stopListener.onClick(v);
            }

            else if (isSpeaking && isLoading) {
                cancelListener.onClick(v);
            }
        }

    };

    public MicView(Context context) {
        super(context);
        initUI();
    }

    public MicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    private void initUI() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.speech_layout, this);

        liveImageView = (ImageView)findViewById(R.id.live_imageview);
        ringImageView = (ImageView)findViewById(R.id.ring_imageview);
        speechImageView = (ImageView)findViewById(R.id.speech_imageview);
        speechImageView.setOnClickListener(internalClickListener);
        speechBg = findViewById(R.id.speech_theme_bg);
        speechBg.setOnClickListener(internalClickListener);
        // The background of speech_theme_bg must be a GradientDrawable for this cast to succeed;
        // its fill is tinted with themeColor.
        GradientDrawable bgShape = (GradientDrawable)speechBg.getBackground();
        bgShape.setColor(themeColor);

        isSpeaking = false;
        isLoading = false;
    }

    /**
     * StateListDrawable uses the first state set that matches. The pressed sets therefore come
     * first, and the empty set comes last as the catch-all for every unpressed state.
     */
    private StateListDrawable getStateListDrawable(int normalColor, int selectColor) {
        StateListDrawable sd = new StateListDrawable();
        ColorDrawable normal = new ColorDrawable(normalColor);
        ColorDrawable pressed = new ColorDrawable(selectColor);
        sd.addState(new int[] {
                android.R.attr.state_pressed, android.R.attr.state_enabled
        }, pressed);
        sd.addState(new int[] {
            android.R.attr.state_pressed
        }, pressed);
        sd.addState(new int[] {
            android.R.attr.state_enabled
        }, normal);
        sd.addState(new int[] {}, normal);
        return sd;
    }

    public void start1() {
        isSpeaking = true;
        isLoading = false;
        speechImageView.setImageResource(R.drawable.torsazo_speech_awake);
        speechImageView.setClickable(false);
        handler.sendEmptyMessageDelayed(LIVE_MSG, 1);
        handler.sendEmptyMessageDelayed(RAIN_MSG, 1);
    }

    public void start2() {
        // Has no effect unless start1 has put the view in the speaking state.
        if (isSpeaking) {
            isLoading = true;
            // Clears running nineoldandroids animations before the END messages snap both images
            // back to scale 1.
            ObjectAnimator.clearAllAnimations();
            handler.removeMessages(RAIN_MSG);
            handler.sendEmptyMessageDelayed(RAIN_MSG_END, 1);
            handler.removeMessages(LIVE_MSG);
            handler.sendEmptyMessageDelayed(LIVE_MSG_END, 1);
            speechImageView.setClickable(false);
        }
    }

    public void end() {
        isSpeaking = false;
        isLoading = false;
        // With volume at 0, the next live loop falls back to its random size below.
        volume = 0;
        speechImageView.setImageResource(R.drawable.torsazo_speech_sleep);
        speechImageView.setClickable(true);
        ObjectAnimator.clearAllAnimations();
        handler.removeMessages(RAIN_MSG);
        handler.sendEmptyMessageDelayed(RAIN_MSG_END, 1);
        handler.removeMessages(LIVE_MSG);
        handler.sendEmptyMessageDelayed(LIVE_MSG_END, 1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isSpeaking && !isLoading) {
            handler.sendEmptyMessageDelayed(LIVE_MSG, 1);
            handler.sendEmptyMessageDelayed(RAIN_MSG, 1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the loop messages are removed, so END messages already queued still run after
        // detach.
        handler.removeMessages(RAIN_MSG);
        handler.removeMessages(LIVE_MSG);
        super.onDetachedFromWindow();
    }

    /**
     * Only stores the value; the live loop picks it up as its target scale on its next tick.
     */
    public void updateVolume(float volume) {
        this.volume = volume;
    }

    public void setMicOnStopListener(OnClickListener l) {
        stopListener = l;
    }

    public void setMicOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    public void setMicOnCancelListener(OnClickListener l) {
        cancelListener = l;
    }

    private void changeRaig2NormalSize() {
        ObjectAnimator.ofFloat(ringImageView, "scaleX", 1.0f).setDuration(1).start();
        ObjectAnimator.ofFloat(ringImageView, "scaleY", 1.0f).setDuration(1).start();
    }

    private void changeLive2NormalSize() {
        ObjectAnimator.ofFloat(liveImageView, "scaleX", 1.0f).setDuration(1).start();
        ObjectAnimator.ofFloat(liveImageView, "scaleY", 1.0f).setDuration(1).start();
    }

    private void createLiveAnimation(float tarSize) {
        int width = getWidth();
        // Caps the target at the ratio of this view's width to the ring's width; a 300 px view and
        // a 100 px ring give a cap of 3. With a ring width of 0, the float division gives Infinity
        // or NaN and no cap applies.
        float tarMaxSize = width / (float)ringImageView.getWidth();
        if (tarSize > tarMaxSize) {
            tarSize = tarMaxSize;
        }
        // Targets below 1.3 become a random scale in [1.2, 1.7), so quiet input still pulses.
        if (tarSize < 1.3) {
            tarSize = 1.2f + (float)Math.random() / 2;
        }
        // Splits the way from currentSize to the target into three equal steps; going from 1.5 to
        // 2.1 gives keyframes 1.5, 1.7, 1.9, 2.1.
        float template = (tarSize - currentSize) / 3;
        ObjectAnimator.ofFloat(liveImageView, "scaleY", new float[] {
                currentSize, currentSize + template, currentSize + 2 * template,
                currentSize + 3 * template
        }).setDuration(SPEECH_ANIMATION_DURATION).start();
        ObjectAnimator.ofFloat(liveImageView, "scaleX", new float[] {
                currentSize, currentSize + template, currentSize + 2 * template,
                currentSize + 3 * template
        }).setDuration(SPEECH_ANIMATION_DURATION).start();
        currentSize = tarSize;
    }

    private void createRingAnimation() {
        int width = getWidth();
        float tarMaxSize = width / (float)ringImageView.getWidth();
        // The ring grows from 1 to the width ratio in three steps and fades to alpha 0 over the
        // full loop period, so each pulse ends as the next begins. A ratio of 3 gives keyframes 1,
        // 1.67, 2.33, 3.
        float template = (tarMaxSize - 1.0f) / 3;
        ObjectAnimator.ofFloat(ringImageView, "scaleY", new float[] {
                1.0f, 1.0f + template, 1 + 2 * template, 1 + 3 * template
        }).setDuration(RING_ANIMATION_DURATION).start();

        ObjectAnimator.ofFloat(ringImageView, "scaleX", new float[] {
                1.0f, 1.0f + template, 1 + 2 * template, 1 + 3 * template
        }).setDuration(RING_ANIMATION_DURATION).start();
        ObjectAnimator.ofFloat(ringImageView, "alpha", new float[] {
                1.0f, 0.8f, 0.5f, 0
        }).setDuration(RING_ANIMATION_DURATION).start();
    }
}

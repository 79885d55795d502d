/*
 * Puts a full-screen overlay on the activity's window, built from Builder settings, and removes it
 * again. show first removes any overlay already there, found by its fixed view id on the decor
 * view, so only one is attached at a time. The static isVisible and hideCurrent use the same id
 * lookup, so they see overlays from any GuideView instance. The optional custom view is inflated
 * into the overlay and handed to the listener before the overlay is attached.
 */
package mms;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import me.toptas.fancyshowcase.FocusShape;

/**
 * A step of a guide: a dimmed layer over the whole screen showing a custom view (its texts and
 * buttons placed by the caller around the view it explains). One shows at a time.
 */
public class GuideView {

    private final Activity activity;
    private final Builder builder;
    private FrameLayout layer;
    private Object tag;

    GuideView(Builder builder) {
        this.activity = builder.activity;
        this.builder = builder;
    }

    /** Whether a guide shows over the screen. */
    public static boolean isVisible(Activity activity) {
        return current(activity) != null;
    }

    /** Hides the guide showing over the screen. */
    public static void hideCurrent(Activity activity) {
        View layer = current(activity);
        if (layer != null) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
    }

    /**
     * Searches the whole decor view tree for the fixed layer id.
     */
    private static View current(Activity activity) {
        return activity.getWindow().getDecorView().findViewById(com.torsazo.baiding.R.id.community_guide_layer);
    }

    public void show() {
        // Removing first keeps the layer id unique, so later id lookups find this layer.
        hideCurrent(activity);
        layer = new FrameLayout(activity);
        layer.setId(com.torsazo.baiding.R.id.community_guide_layer);
        layer.setBackgroundColor(builder.backgroundColor);
        layer.setFitsSystemWindows(builder.fitSystemWindows);
        // Being clickable, the layer takes every touch, so views under it cannot be tapped while
        // it shows.
        layer.setClickable(true);
        if (builder.closeOnTouch) {
            layer.setOnClickListener(v -> hide());
        }
        // A layoutId of 0, the default, means no custom view; the layer is then only the coloured
        // background.
        if (builder.layoutId != 0) {
            View view = LayoutInflater.from(activity).inflate(builder.layoutId, layer, false);
            layer.addView(view);
            if (builder.listener != null) {
                builder.listener.onViewInflated(view);
            }
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layer,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The enter animation starts only after the layer is attached.
        if (builder.enterAnimation != null) {
            layer.startAnimation(builder.enterAnimation);
        }
    }

    public void hide() {
        // The parent check covers a layer already removed by hideCurrent or a later show; clearing
        // layer makes repeat calls do nothing.
        if (layer != null && layer.getParent() != null) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        layer = null;
    }

    /**
     * Holds any value for the caller; the guide itself never reads it.
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /** How the guide looks: the focus (kept for the caller), colour, custom view, animations. */
    public static class Builder {
        final Activity activity;
        View focusView;
        /**
         * Default background is black with alpha 0x99, about 60% opaque.
         */
        int backgroundColor = 0x99000000;
        boolean closeOnTouch = true;
        boolean fitSystemWindows;
        int layoutId;
        GuideInflateListener listener;
        Animation enterAnimation;
        Animation exitAnimation;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder focusOn(View view) {
            focusView = view;
            return this;
        }

        public Builder focusRect(int x, int y, int width, int height) {
            return this;
        }

        public Builder focusShape(FocusShape shape) {
            return this;
        }

        public Builder enableTouchOnFocusedView(boolean enable) {
            return this;
        }

        public Builder closeOnTouch(boolean close) {
            closeOnTouch = close;
            return this;
        }

        public Builder roundRectRadius(int radius) {
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder fitSystemWindows(boolean fit) {
            fitSystemWindows = fit;
            return this;
        }

        public Builder customView(int layoutId, GuideInflateListener listener) {
            this.layoutId = layoutId;
            this.listener = listener;
            return this;
        }

        public Builder disableFocusAnimation() {
            return this;
        }

        public Builder enterAnimation(Animation animation) {
            enterAnimation = animation;
            return this;
        }

        public Builder exitAnimation(Animation animation) {
            exitAnimation = animation;
            return this;
        }

        public GuideView build() {
            return new GuideView(this);
        }
    }
}

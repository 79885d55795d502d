/*
 * Stand-in for Glide's GlideDrawable under the name ImageDrawable (and, through its subclasses,
 * ImageResource and LoadedDrawable): of(..) wraps Glide's drawable under all those names; each
 * call hands on to it, and unwrap() gives it back.
 */
package mms;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public abstract class ImageDrawable extends GlideDrawable {
    private final GlideDrawable drawable;

    ImageDrawable(GlideDrawable drawable) {
        this.drawable = drawable;
        setBounds(drawable.getBounds());
    }

    public static LoadedDrawable of(GlideDrawable drawable) {
        if (drawable == null || drawable instanceof LoadedDrawable) {
            return (LoadedDrawable) drawable;
        }
        return new LoadedDrawable(drawable);
    }

    public GlideDrawable unwrap() {
        return drawable;
    }

    static GlideDrawable unwrap(GlideDrawable drawable) {
        return drawable instanceof ImageDrawable ? ((ImageDrawable) drawable).unwrap() : drawable;
    }

    @Override
    public boolean isAnimated() {
        return drawable.isAnimated();
    }

    @Override
    public void setLoopCount(int loopCount) {
        drawable.setLoopCount(loopCount);
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        drawable.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }

    @Override
    public void start() {
        drawable.start();
    }

    @Override
    public void stop() {
        drawable.stop();
    }

    @Override
    public boolean isRunning() {
        return drawable.isRunning();
    }
}

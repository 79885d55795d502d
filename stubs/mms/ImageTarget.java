/*
 * Stand-in for a Glide drawable target under the name ImageTarget: an image view target whose
 * onResourceReady(ImageResource, Transition) callers override (see ImageViewDrawableTarget), and
 * the target type that ImageRequestListener gets (R is the resource type the listener names).
 */
package mms;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

public class ImageTarget<R> extends ImageViewDrawableTarget {
    public ImageTarget(ImageView view) {
        super(view);
    }

    /** The listener's view of Glide's target: itself, or one over the same image view. */
    @SuppressWarnings("unchecked")
    static <R> ImageTarget<R> of(Target<?> target) {
        if (target instanceof ImageTarget) {
            return (ImageTarget<R>) target;
        }
        if (target instanceof ViewTarget) {
            View view = ((ViewTarget<?, ?>) target).getView();
            if (view instanceof ImageView) {
                return new ImageTarget<>((ImageView) view);
            }
        }
        return null;
    }
}

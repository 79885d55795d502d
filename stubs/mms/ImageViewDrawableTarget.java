/*
 * Stand-in for com.bumptech.glide.request.target.GlideDrawableImageViewTarget under another name:
 * Glide's onResourceReady hands on to onResourceReady(LoadedDrawable, ResourceAnimation), then to
 * onResourceReady(ImageResource, Transition) (ImageTarget's name for it), whose default shows the
 * drawable; a subclass overrides either.
 */
package mms;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public class ImageViewDrawableTarget extends com.bumptech.glide.request.target.GlideDrawableImageViewTarget {
    public ImageViewDrawableTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onResourceReady(GlideDrawable resource,
            com.bumptech.glide.request.animation.GlideAnimation<? super GlideDrawable> animation) {
        LoadedDrawable drawable = ImageDrawable.of(resource);
        ResourceAnimation<? super LoadedDrawable> anim = GlideAnimation.of(animation);
        onResourceReady(drawable, anim);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onResourceReady(LoadedDrawable resource, ResourceAnimation<? super LoadedDrawable> animation) {
        Transition<? super ImageResource> anim = (Transition) animation;
        onResourceReady((ImageResource) resource, anim);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onResourceReady(ImageResource resource, Transition<? super ImageResource> animation) {
        super.onResourceReady(ImageDrawable.unwrap(resource), (com.bumptech.glide.request.animation.GlideAnimation) animation);
    }
}

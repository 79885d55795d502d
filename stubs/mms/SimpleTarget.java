/*
 * Stand-in for com.bumptech.glide.request.target.SimpleTarget under its own name, whose
 * onResourceReady takes the animation as an mms.GlideAnimation.
 */
package mms;

public abstract class SimpleTarget<Z> extends com.bumptech.glide.request.target.SimpleTarget<Z> {
    public abstract void onResourceReady(Z resource, GlideAnimation<? super Z> animation);

    @Override
    public void onResourceReady(Z resource, com.bumptech.glide.request.animation.GlideAnimation<? super Z> animation) {
        GlideAnimation<? super Z> anim = GlideAnimation.of(animation);
        onResourceReady(resource, anim);
    }
}

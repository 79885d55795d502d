/*
 * Stand-in for com.bumptech.glide.request.target.SimpleTarget under its short name: Glide's
 * onResourceReady hands the resource on to a(resource, animation).
 */
package mms;

public abstract class axl<Z> extends com.bumptech.glide.request.target.SimpleTarget<Z> {
    public axl() {
    }

    public axl(int width, int height) {
        super(width, height);
    }

    public abstract void a(Z resource, axa<? super Z> animation);

    @Override
    public void onResourceReady(Z resource, com.bumptech.glide.request.animation.GlideAnimation<? super Z> animation) {
        axa<? super Z> anim = GlideAnimation.of(animation);
        a(resource, anim);
    }
}

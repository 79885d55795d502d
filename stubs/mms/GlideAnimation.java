/*
 * Stand-in for com.bumptech.glide.request.animation.GlideAnimation under its own name and
 * ImageAnimation: of(..) gives Glide's animation under both, handing animate on to it.
 */
package mms;

public interface GlideAnimation<R> extends ImageAnimation<R> {
    static <R> GlideAnimation<R> of(com.bumptech.glide.request.animation.GlideAnimation<R> animation) {
        return animation == null ? null : animation::animate;
    }
}

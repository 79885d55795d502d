/*
 * Stand-in for com.bumptech.glide.request.animation.GlideAnimation under its own name and its other
 * names (Transition, ResourceAnimation, ImageAnimation): of(..) gives Glide's animation under all
 * of them, handing animate on to it.
 */
package mms;

public interface GlideAnimation<R> extends Transition<R>, ResourceAnimation<R>, ImageAnimation<R> {
    static <R> GlideAnimation<R> of(com.bumptech.glide.request.animation.GlideAnimation<R> animation) {
        return animation == null ? null : animation::animate;
    }
}

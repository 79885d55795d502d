/*
 * Stand-in for com.bumptech.glide.request.animation.GlideAnimation under the name Transition: the
 * animation a Glide target gets with its resource. The ones the targets hand on are
 * mms.GlideAnimation, which answers to every name.
 */
package mms;

public interface Transition<R> extends com.bumptech.glide.request.animation.GlideAnimation<R> {
}

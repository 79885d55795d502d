/*
 * Stand-in for a Glide SimpleTarget that gets a downloaded file:
 * CachedImageRequest.into(FileTarget) downloads the source (Glide's downloadOnly), and the file
 * comes to onResourceReady(file, animation).
 */
package mms;

public abstract class FileTarget<Z> extends com.bumptech.glide.request.target.SimpleTarget<Z> {
    public abstract void onResourceReady(Z resource, ImageAnimation<? super Z> animation);

    @Override
    public void onResourceReady(Z resource, com.bumptech.glide.request.animation.GlideAnimation<? super Z> animation) {
        ImageAnimation<? super Z> anim = GlideAnimation.of(animation);
        onResourceReady(resource, anim);
    }
}

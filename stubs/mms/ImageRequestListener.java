/*
 * Stand-in for com.bumptech.glide.request.RequestListener under another name, with the target as an
 * ImageTarget (see CachedImageRequest.listener). Returning true keeps Glide from setting the
 * resource.
 */
package mms;

public interface ImageRequestListener<T, R> {
    boolean onException(Exception e, T model, ImageTarget<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, T model, ImageTarget<R> target, boolean isFromMemoryCache,
            boolean isFirstResource);
}

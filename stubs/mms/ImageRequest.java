/*
 * Stand-in for Glide 3.7.0's DrawableTypeRequest (what a load gives): a CachedImageRequest that can
 * still turn into a Bitmap request, asBitmap().
 */
package mms;

import com.bumptech.glide.DrawableTypeRequest;

public class ImageRequest<T> extends CachedImageRequest<T> {
    ImageRequest(DrawableTypeRequest<T> request) {
        super(request);
    }

    @SuppressWarnings("unchecked")
    public CachedImageRequest<T> asBitmap() {
        return new CachedImageRequest<>(((DrawableTypeRequest<T>) builder).asBitmap());
    }
}

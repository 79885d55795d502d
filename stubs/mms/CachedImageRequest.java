/*
 * Stand-in for Glide 3.7.0's request builders (DrawableRequestBuilder, BitmapRequestBuilder) under
 * their real names: a CachedImageRequest wraps one Glide builder and hands
 * each option on to it. Transformations are Bitmap transformations on either kind of request.
 */
package mms;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

@SuppressWarnings({"unchecked", "rawtypes"})
public class CachedImageRequest<T> {
    final GenericRequestBuilder builder;

    CachedImageRequest(GenericRequestBuilder<T, ?, ?, ?> builder) {
        this.builder = builder;
    }

    private boolean isBitmap() {
        return builder instanceof BitmapRequestBuilder;
    }

    public CachedImageRequest<T> placeholder(int resourceId) {
        builder.placeholder(resourceId);
        return this;
    }

    public CachedImageRequest<T> placeholder(Drawable drawable) {
        builder.placeholder(drawable);
        return this;
    }

    public CachedImageRequest<T> error(int resourceId) {
        builder.error(resourceId);
        return this;
    }

    public CachedImageRequest<T> error(Drawable drawable) {
        builder.error(drawable);
        return this;
    }

    public CachedImageRequest<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        builder.diskCacheStrategy(strategy);
        return this;
    }

    public CachedImageRequest<T> skipMemoryCache(boolean skip) {
        builder.skipMemoryCache(skip);
        return this;
    }

    public CachedImageRequest<T> format(DecodeFormat format) {
        ((BitmapRequestBuilder) builder).format(format);
        return this;
    }

    public CachedImageRequest<T> dontAnimate() {
        builder.dontAnimate();
        return this;
    }

    public CachedImageRequest<T> centerCrop() {
        if (isBitmap()) {
            ((BitmapRequestBuilder) builder).centerCrop();
        } else {
            ((DrawableRequestBuilder) builder).centerCrop();
        }
        return this;
    }

    public CachedImageRequest<T> crop() {
        return centerCrop();
    }

    /** The request with Glide's default options. */
    public CachedImageRequest<T> options() {
        return this;
    }

    @SafeVarargs
    public final CachedImageRequest<T> transform(Transformation<Bitmap>... transformations) {
        if (isBitmap()) {
            ((BitmapRequestBuilder) builder).transform(transformations);
        } else {
            ((DrawableRequestBuilder) builder).bitmapTransform(transformations);
        }
        return this;
    }

    public CachedImageRequest<T> listener(RequestListener<? super T, GlideDrawable> listener) {
        builder.listener(listener);
        return this;
    }

    public Target<?> into(ImageView view) {
        return builder.into(view);
    }

    public <Y extends Target<?>> Y into(Y target) {
        return (Y) builder.into((Target) target);
    }

    /** A file target downloads the source file (Glide's downloadOnly). */
    public FileTarget<File> into(FileTarget<File> target) {
        return (FileTarget<File>) ((DrawableTypeRequest) builder).downloadOnly(target);
    }

    public <Y extends Target<?>> Y intoTarget(Y target) {
        return into(target);
    }
}

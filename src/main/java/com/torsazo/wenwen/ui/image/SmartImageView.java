/*
 * setImageUrl builds one Glide request for the url. It adds the placeholder and error drawables
 * only when they are non-null, and attaches a listener only when a completion callback is given.
 * It then loads the result into this view. The listener reports true once the drawable is ready
 * and false when loading fails.
 */
package com.torsazo.wenwen.ui.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * An image view that shows the picture at an address: the loading resource while it loads, the
 * fallback resource when it cannot be had, and tells the listener (if any) when it is done.
 */
public class SmartImageView extends ImageView {

    public interface OnCompleteListener {
        void onComplete(boolean loaded);
    }

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url, Integer fallbackResource, Integer loadingResource,
            final OnCompleteListener completeListener) {
        DrawableRequestBuilder<String> request = Glide.with(getContext()).load(url);
        if (loadingResource != null) {
            request = request.placeholder(loadingResource);
        }
        if (fallbackResource != null) {
            request = request.error(fallbackResource);
        }
        if (completeListener != null) {
            request = request.listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                        boolean isFirstResource) {
                    completeListener.onComplete(false);
                    // Returning false lets Glide go on and set the error drawable itself; true
                    // would tell Glide the listener had handled the failure.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model,
                        Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    completeListener.onComplete(true);
                    // Returning false here likewise leaves Glide to put the loaded drawable into
                    // the view.
                    return false;
                }
            });
        }
        // Loading into this view replaces any earlier request on it, so a reused view ends up
        // showing the latest url.
        request.into(this);
    }
}

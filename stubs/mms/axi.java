/*
 * Stand-in for com.bumptech.glide.request.target.GlideDrawableImageViewTarget under its short name:
 * Glide's onResourceReady hands on to a(drawable, animation), whose default shows the drawable.
 */
package mms;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public class axi extends com.bumptech.glide.request.target.GlideDrawableImageViewTarget {
    public axi(ImageView view) {
        super(view);
    }

    @Override
    public void onResourceReady(GlideDrawable resource,
            com.bumptech.glide.request.animation.GlideAnimation<? super GlideDrawable> animation) {
        aut drawable = aut.of(resource);
        axa<? super aut> anim = GlideAnimation.of(animation);
        a(drawable, anim);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(aut resource, axa<? super aut> animation) {
        super.onResourceReady(aut.unwrap(resource), (com.bumptech.glide.request.animation.GlideAnimation) animation);
    }
}

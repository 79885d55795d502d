/*
 * Stand-in for Glide's GlideDrawable under the name LoadedDrawable: the drawable
 * ImageDrawable.of(..) gives, which answers to ImageDrawable and ImageResource too.
 */
package mms;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public final class LoadedDrawable extends ImageResource {
    LoadedDrawable(GlideDrawable drawable) {
        super(drawable);
    }
}

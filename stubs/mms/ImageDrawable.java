/*
 * Stand-in for Glide's GlideDrawable under the name ImageDrawable (see aut).
 */
package mms;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public abstract class ImageDrawable extends aut {
    ImageDrawable(GlideDrawable drawable) {
        super(drawable);
    }
}

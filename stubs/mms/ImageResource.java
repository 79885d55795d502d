/*
 * Stand-in for Glide's GlideDrawable under the name ImageResource (see ImageDrawable).
 */
package mms;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public abstract class ImageResource extends ImageDrawable {
    ImageResource(GlideDrawable drawable) {
        super(drawable);
    }
}

/*
 * A photo template that sizes the image box before the picture loads.
 */
package mms;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** A long picture of the post detail: its top, at the screen's width, cropped. */
public class LongPhotoTemplate extends PhotoTemplate {

    public LongPhotoTemplate(Context context, PhotoInfo photo, Drawable placeholder) {
        super(context, photo, placeholder);
    }

    @Override
    protected void load(ImageView image, PhotoInfo photo) {
        // The height becomes the display width in pixels. It is set before super.load so the
        // picture loads into the new size.
        image.getLayoutParams().height = context.getResources().getDisplayMetrics().widthPixels;
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        super.load(image, photo);
    }
}

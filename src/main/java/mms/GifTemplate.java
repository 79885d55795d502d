package mms;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** A moving (GIF) picture of the post detail: the image loader animates it as it loads it. */
public class GifTemplate extends PhotoTemplate {

    public GifTemplate(Context context, PhotoInfo photo, Drawable placeholder) {
        super(context, photo, placeholder);
    }
}

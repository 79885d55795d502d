/*
 * Stand-in for uk.co.senab.photoview.PhotoViewAttacher under another name: attached to an image view,
 * it lets the image be zoomed and moved (see mms.PhotoViewAttacher).
 */
package mms;

import android.widget.ImageView;

public class ZoomAttacher extends PhotoAttacher {
    public ZoomAttacher(ImageView imageView) {
        super(imageView);
    }
}

/*
 * Stand-in for uk.co.senab.photoview.PhotoViewAttacher under another name (see mms.PhotoViewAttacher).
 */
package mms;

import android.widget.ImageView;

public class PhotoAttacher extends PhotoViewAttacher {
    public PhotoAttacher(ImageView imageView) {
        super(imageView);
    }
}

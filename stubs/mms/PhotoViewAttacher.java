/*
 * Stand-in for uk.co.senab.photoview.PhotoViewAttacher under the mms name: PhotoView 1.2.4's
 * attacher, with the tap listener as the code implements it (PhotoView 1.3's, which adds
 * onOutsidePhotoTap; 1.2.4 tells only taps on the photo).
 */
package mms;

import android.widget.ImageView;

public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {
    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }

    public interface OnPhotoTapListener extends uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {
        void onOutsidePhotoTap();
    }
}

package mms;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.CropTransformation;

/** A long picture of the post detail: its top, at the screen's width, cropped. */
public class LongPhotoTemplate extends PhotoTemplate {

    public LongPhotoTemplate(Context context, PhotoInfo photo, Drawable placeholder) {
        super(context, photo, placeholder);
    }

    @Override
    protected void load(ImageView image, PhotoInfo photo) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        image.getLayoutParams().height = width;
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(photo.backgroundUrl).placeholder(placeholder)
                .bitmapTransform(new CropTransformation(Glide.get(context).getBitmapPool(), width, width,
                        CropTransformation.CropType.TOP)).into(image);
    }
}

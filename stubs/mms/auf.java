/*
 * Stand-in for com.bumptech.glide.load.resource.bitmap.CenterCrop under its short name.
 */
package mms;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class auf extends ImageTransformation {
    public auf(Context context) {
        super(context, new CenterCrop(context));
    }
}

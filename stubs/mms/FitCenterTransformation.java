/*
 * Stand-in for com.bumptech.glide.load.resource.bitmap.FitCenter under another name.
 */
package mms;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.FitCenter;

public class FitCenterTransformation extends ImageTransformation {
    public FitCenterTransformation(Context context) {
        super(context, new FitCenter(context));
    }
}

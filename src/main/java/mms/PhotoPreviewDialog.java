/*
 * Fullscreen black dialog that loads a picture from a URL with Glide into one ImageView filling
 * the window; tapping the picture dismisses the dialog.
 */
package mms;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Shows a picture over the whole screen, from the given top offset; a tap closes it. */
public class PhotoPreviewDialog extends Dialog {

    public PhotoPreviewDialog(Activity activity, String url, int topOffset) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The top padding pushes the fitted picture below the given offset, so topOffset is in
        // pixels.
        image.setPadding(0, topOffset, 0, 0);
        image.setOnClickListener(v -> dismiss());
        setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // getWindow can return null, hence the check before the background is painted black.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        Glide.with(activity).load(url).into(image);
    }
}

/*
 * show opens a two-item list and, when one is picked, wraps the held picture in ShareContent and
 * sends it as an image to the chosen scene.
 */
package mms;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;

import com.torsazo.assistant.share.ShareContent;
import com.torsazo.baiding.R;

/** Asks where to share a picture (WeChat friends or Moments) and hands it on. */
public class ShareDialog {
    private final Context context;
    private final Bitmap picture;

    public ShareDialog(Context context, Bitmap picture) {
        this.context = context;
        this.picture = picture;
    }

    public void show() {
        // A list set with setItems dismisses the dialog when an item is picked, so no explicit
        // dismiss is needed.
        new AlertDialog.Builder(context)
                .setItems(new String[]{
                        context.getString(R.string.cardstream_share_session),
                        context.getString(R.string.cardstream_share_timeline)}, (dialog, which) -> {
                    ShareContent content = new ShareContent();
                    content.setBitmap(picture);
                    // Item 0 maps to SCENE_SESSION and item 1 to SCENE_TIMELINE; with a null
                    // picture shareImage returns false and nothing opens.
                    ShareManager.getInstance(context).shareImage(which == 0
                            ? ShareManager.SCENE_SESSION : ShareManager.SCENE_TIMELINE, content);
                })
                .show();
    }
}

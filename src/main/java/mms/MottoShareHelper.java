/*
 * Fills a phrase of the day into a layout and shares that layout as a picture. bindView copies the
 * MotD text fields into whichever TextViews the root holds. share then draws the laid-out root
 * into a bitmap through capture and passes it, titled with the sentence, to ShareManager.
 */
package mms;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsazo.assistant.share.ShareContent;
import com.torsazo.baiding.R;

/**
 * Fills the phrase of the day into a view (its text, author, day, year and solar term views) and
 * shares that view as a picture.
 */
public class MottoShareHelper {

    /**
     * Same as bindView; it only forwards.
     */
    public void bind(Context context, View root, MottoBean motto) {
        bindView(context, root, motto);
    }

    /**
     * Does nothing unless both the root and the motto are present.
     */
    public void bindView(Context context, View root, MottoBean motto) {
        if (root == null || motto == null) {
            return;
        }
        // Strips carriage returns and line feeds so the sentence reads as one run of text. For
        // example "A\r\nB" becomes "AB".
        setText(root, R.id.text, motto.sentence == null ? null : motto.sentence.replaceAll("[\r\n]", ""));
        setText(root, R.id.author, motto.author);
        setText(root, R.id.day, motto.day);
        setText(root, R.id.year, motto.year);
        setText(root, R.id.solarterms, motto.solarterms);
    }

    /**
     * Skips ids the root lacks, views that are not TextViews, and null or empty text. In each
     * skipped case the view keeps whatever it showed before.
     */
    private static void setText(View root, int id, String text) {
        View view = root.findViewById(id);
        if (view instanceof TextView && !TextUtils.isEmpty(text)) {
            ((TextView) view).setText(text);
        }
    }

    /** Draws the view scaled by {@code scale} and hands the picture to the share sheet. */
    public boolean share(Activity activity, ViewGroup root, MottoBean motto, float scale) {
        // The root must already be laid out; otherwise capture gives null and share reports false
        // without opening anything.
        Bitmap bitmap = capture(root, scale);
        if (bitmap == null) {
            return false;
        }
        ShareContent content = new ShareContent();
        content.setTitle(motto == null ? null : motto.sentence);
        content.setBitmap(bitmap);
        // The result is whatever ShareManager reports for the session scene.
        return ShareManager.getInstance(activity).shareImage(ShareManager.SCENE_SESSION, content);
    }

    /**
     * Draws the view at scale into a new ARGB_8888 bitmap.
     */
    static Bitmap capture(View view, float scale) {
        // Sizes are rounded. For example a 360×640 view at scale 2 gives 720×1280, which needs
        // 720·1280·4 = 3,686,400 bytes.
        int width = Math.round(view.getWidth() * scale);
        int height = Math.round(view.getHeight() * scale);
        // A view with no size yet, or a zero or negative scale, yields no bitmap.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas lets the view draw at its own size while filling the larger bitmap.
        canvas.scale(scale, scale);
        view.draw(canvas);
        return bitmap;
    }
}

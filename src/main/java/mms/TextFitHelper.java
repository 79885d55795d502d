/*
 * Works on one view and text given up front; fit measures a copy of the view's paint in pixels and
 * only then applies the final size and the text.
 */
package mms;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Sets a text into a view, shrinking its text size until the text fits the given width (down to
 * 10 sp).
 */
public class TextFitHelper {
    private static final float MIN_TEXT_SP = 10f;

    private final Context context;
    private final TextView view;
    private final String text;
    private final int width;

    public TextFitHelper(Context context, TextView view, String text, int width) {
        this.context = context;
        this.view = view;
        this.text = text;
        this.width = width;
    }

    public void fit() {
        // A copy, so the trial sizes never touch the view's own paint while measuring.
        Paint paint = new Paint(view.getPaint());
        float size = view.getTextSize();
        float min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SP,
                context.getResources().getDisplayMetrics());
        paint.setTextSize(size);
        // Steps down 1 px while too wide; the last step can land up to 1 px below the floor, e.g.
        // with a 30 px floor a size of 30.5 ends at 29.5.
        while (size > min && paint.measureText(text) > width) {
            size -= 1f;
            paint.setTextSize(size);
        }
        // Set in pixels, the unit the loop worked in.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        view.setText(text);
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}

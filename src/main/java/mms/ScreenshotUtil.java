/*
 * watermark returns a mutable ARGB copy of the source with the app name drawn near the
 * bottom-right corner; the source bitmap itself is not drawn on.
 */
package mms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.torsazo.baiding.R;

/** Screenshots to share: a copy of the picture with the app's name written in its corner. */
public final class ScreenshotUtil {
    private ScreenshotUtil() {
    }

    public static Bitmap watermark(Context context, Bitmap source) {
        // A null source yields null, so callers must check the result.
        if (source == null) {
            return null;
        }
        Bitmap copy = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(copy);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Black at alpha 160 of 255, a translucent dark text.
        paint.setColor(Color.argb(160, 0, 0, 0));
        paint.setTextSize(DisplayUtils.dpToPx(context, 12));
        String mark = context.getString(R.string.app_name);
        float margin = DisplayUtils.dpToPx(context, 8);
        // x right-aligns the text one margin from the right edge; y is the baseline one margin
        // above the bottom. With width 1080, text width 200 and margin 24 px, x is 856.
        canvas.drawText(mark, copy.getWidth() - paint.measureText(mark) - margin,
                copy.getHeight() - margin, paint);
        return copy;
    }
}

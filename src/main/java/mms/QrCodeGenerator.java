/*
 * Encodes text with the ZXing QR writer and copies the resulting module matrix pixel by pixel into
 * an ARGB bitmap.
 */
package mms;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** Draws text as a QR code. */
public final class QrCodeGenerator {
    private QrCodeGenerator() {
    }

    /** A black on white QR code at least the given size (its smallest when the size is 0). */
    public static Bitmap create(String text, int width, int height) {
        try {
            // Null text is encoded as an empty string and negative sizes are clamped to 0; the
            // writer may return a larger matrix than asked, whose real size is read back below.
            BitMatrix matrix = new QRCodeWriter().encode(text == null ? "" : text, BarcodeFormat.QR_CODE,
                    Math.max(width, 0), Math.max(height, 0));
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // Encoding failures become an unchecked exception, so callers need no catch.
            throw new IllegalArgumentException(e);
        }
    }
}

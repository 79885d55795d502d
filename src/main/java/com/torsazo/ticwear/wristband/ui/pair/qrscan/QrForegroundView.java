/*
 * Draws the overlay above the camera preview. A mask colour fills everything outside a centred
 * window bitmap, which is drawn as the frame, and optional text sits below it. Geometry is
 * computed lazily in onDraw while viewWidth is 0, and onLayout clears it, so each layout pass
 * forces a fresh calculation on the next draw. The text, its colour, size and margin come only
 * from XML attributes.
 */
package com.torsazo.ticwear.wristband.ui.pair.qrscan;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import mms.R;

/**
 * The foreground used to cover the camera preview.
 */
public class QrForegroundView extends View {

  private Paint maskPaint;
  private Paint textPaint;
  private Bitmap windowBitmap;
  private int viewWidth;
  private int viewHeight;
  private float windowLeft;
  private float windowTop;
  private float windowRight;
  private float windowBottom;
  /**
   * Gap in pixels between the window bottom and the first text baseline, read from the
   * textMarginTop attribute.
   */
  private float textMarginTop = 0;
  private float textCenterX = 0;
  private float textBaseY = 0;
  private String text = null;

  public QrForegroundView(Context context) {
    super(context);
    initFromAttributes(null);
  }

  public QrForegroundView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initFromAttributes(attrs);
  }

  public QrForegroundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initFromAttributes(attrs);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Zero marks the geometry as stale. Example: a 1080x1920 view with a 600x600 window gives left
    // 240, top 660, right 840 and bottom 1260, with text centred at x 540.
    if (viewWidth == 0) {
      viewHeight = getMeasuredHeight();
      viewWidth = getMeasuredWidth();
      windowLeft = (viewWidth - windowBitmap.getWidth()) / 2;
      windowTop = (viewHeight - windowBitmap.getHeight()) / 2;
      windowRight = windowLeft + windowBitmap.getWidth();
      windowBottom = windowTop + windowBitmap.getHeight();
      textCenterX = viewWidth / 2;
      textBaseY = windowBottom + textMarginTop;
    }

    // left part
    canvas.drawRect(
        0, 0,
        windowLeft, viewHeight,
        maskPaint);
    // right part
    canvas.drawRect(
        windowRight, 0,
        viewWidth, viewHeight,
        maskPaint);

    // top part
    canvas.drawRect(
        windowLeft, 0,
        windowRight, windowTop,
        maskPaint);

    // bottom part
    canvas.drawRect(
        windowLeft, windowBottom,
        windowRight, viewHeight,
        maskPaint);

    // Drawn after the mask so the frame sits in the uncovered hole.
    canvas.drawBitmap(windowBitmap, windowLeft, windowTop, null);

    if (!TextUtils.isEmpty(text)) {
      int totalLength = text.length();
      // Text shorter than 40 characters is drawn as one line. Longer text is split into chunks of
      // about 40 characters.
      int length = 40;

      if (totalLength < length) {
        canvas.drawText(text, textCenterX, textBaseY, textPaint);
      } else {
        int start = 0;
        while (start < totalLength) {
          int end = start + length;
          if (end > totalLength) {
            end = totalLength;
          }
          // end becomes the last index of the chunk, and findBreakIndex then moves it onto the
          // next space at or after that index, so the space ends the line. Example: for 90
          // characters with a space at index 43, indices 0 to 43 are drawn first and the next line
          // starts at 44.
          end--;
          // Extend the line to the next space so words are not split.
          end = findBreakIndex(end, text);
          String subText = text.substring(start, end + 1);
          float y = textBaseY + (start / length) * textPaint.getTextSize();
          canvas.drawText(subText, textCenterX, y, textPaint);
          start = end + 1;
        }
      }
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    // reset view size
    viewHeight = 0;
    viewWidth = 0;
    windowLeft = 0;
    windowTop = 0;
  }

  /**
   * Returns the index of the first space at or after start. With no such space, indexOf gives -1
   * and start comes back unchanged.
   */
  private int findBreakIndex(int start, String text) {
    int end = start;
    int space = text.indexOf(" ", end);
    if (space > 0) {
      end = space;
    }
    return end;
  }

  private void initFromAttributes(AttributeSet attrs) {
    maskPaint = new Paint();
    maskPaint.setStyle(Paint.Style.FILL);
    maskPaint.setColor(getResources().getColor(R.color.bg_qr_code));

    windowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_qr_window);

    textPaint = new Paint();
    textPaint.setTextAlign(Paint.Align.CENTER);

    // Without attributes the text stays null, and nothing is written under the window.
    if (attrs != null) {
      TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
          R.styleable.QrForegroundView);

      int textColor = typedArray.getColor(R.styleable.QrForegroundView_textColor, Color.WHITE);
      int textSize = typedArray.getDimensionPixelSize(R.styleable.QrForegroundView_textSize, 0);
      textMarginTop = typedArray.getDimensionPixelSize(R.styleable.QrForegroundView_textMarginTop, 0);
      text = typedArray.getString(R.styleable.QrForegroundView_text);

      typedArray.recycle();

      textPaint.setColor(textColor);
      textPaint.setTextSize(textSize);
    }
  }
}

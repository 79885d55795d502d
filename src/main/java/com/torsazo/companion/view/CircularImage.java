/*
 * Supplies the mask for a BaseCircleImageView subclass: a bitmap the size of the view holding a
 * black filled oval on a transparent background.
 */
package com.torsazo.companion.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import mms.BaseCircleImageView;

/**
 * A circular image view.
 */
public class CircularImage extends BaseCircleImageView {
  public CircularImage(Context context) {
    super(context);
  }

  public CircularImage(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CircularImage(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public Bitmap createMaskBitmap() {
    // Needs a laid-out view, because Bitmap.createBitmap throws for a zero width or height.
    Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(Color.BLACK);
    float width = getWidth();
    float height = getHeight();
    // The oval fills the whole bounds, so a non-square view gets an ellipse; a 200 by 100 view
    // gets a 200 by 100 ellipse.
    canvas.drawOval(new RectF(0, 0, width, height), paint);
    return bitmap;
  }
}

/*
 * Image view that clips its drawing to a rounded rectangle whose corner radius comes from a
 * dimension resource. onLayout caches the view size. onDraw rebuilds the outline from that size on
 * each draw, then lets the image draw inside the clip.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.torsazo.baiding.R;

public class ClipPathImageview extends AppCompatImageView {
  Path clipPath = new Path();
  float width, height;
  private int cornerRadius;

  public ClipPathImageview(Context context) {
    this(context, null);
  }

  public ClipPathImageview(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ClipPathImageview(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Draws in software so the path clip in onDraw does not depend on hardware-accelerated
    // clipPath support.
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    cornerRadius =
        (int) context.getResources().getDimension(R.dimen.common_card_corner_radius);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    width = this.getWidth();
    height = this.getHeight();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // When either side is no larger than the radius, the image draws unclipped. Each corner is a
    // quadratic curve whose control point sits on the rectangle corner, so for a 100 by 60 view
    // with radius 8 the straight top edge runs from x 8 to x 92.
    if (width > cornerRadius && height > cornerRadius) {
      clipPath.reset();
      clipPath.moveTo(cornerRadius, 0);
      clipPath.lineTo(width - cornerRadius, 0);
      clipPath.quadTo(width, 0, width, cornerRadius);
      clipPath.lineTo(width, height - cornerRadius);
      clipPath.quadTo(width, height, width - cornerRadius, height);
      clipPath.lineTo(cornerRadius, height);
      clipPath.quadTo(0, height, 0, height - cornerRadius);
      clipPath.lineTo(0, cornerRadius);
      clipPath.quadTo(0, 0, cornerRadius, 0);
      canvas.clipPath(clipPath);
    }
    super.onDraw(canvas);
  }
}

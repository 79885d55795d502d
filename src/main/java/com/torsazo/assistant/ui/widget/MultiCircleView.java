/*
 * Draws up to four round avatar images on a white background. They sit inside a square whose side
 * is the smaller of the view's measured width and height. Image URLs, or a single drawable
 * resource as fallback, are loaded with Glide as bitmaps cropped to the circle's diameter. Each
 * bitmap that arrives becomes a BitmapShader in the shaders array and triggers a redraw.
 * getCircles picks the radius and centers from the shader count, and onDraw paints each loaded
 * shader as a filled circle. Loading needs viewSize, so it starts in onMeasure, or at once in the
 * setters after the first measure.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torsazo.baiding.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 多头像logo对应的view
 */

public class MultiCircleView extends View {
  /**
   * A non-null value takes priority over defaultDrawable in onMeasure. Clearing it leaves the
   * current shaders and does not redraw.
   */
  private String[] drawablesUrls;
  /**
   * -1 means no default; onMeasure loads it only when the value is positive.
   */
  @DrawableRes
  private int defaultDrawable = -1;

  public MultiCircleView(Context context) {
    super(context);
    initPaint();
  }

  public MultiCircleView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initPaint();
  }

  private Paint paint;

  private void initPaint() {
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setAntiAlias(true);
  }

  /**
   * Loads at once only when viewSize is known, because the radius and the Glide target size come
   * from it. Before the first measure the URLs are only stored, and onMeasure starts the load.
   */
  public void setDrawablesUrl(@NonNull String[] drawablesUrl) {
    this.drawablesUrls = drawablesUrl;
    if (viewSize > 0) {
      loadDrawables();
    }
  }

  public void clearDrawablesUrls() {
    drawablesUrls = null;
  }

  /**
   * Same deferral as setDrawablesUrl. When URLs are also set, a later onMeasure loads them instead
   * of this drawable.
   */
  public void setDefault(@DrawableRes int defaultDrawable) {
    this.defaultDrawable = defaultDrawable;
    if (viewSize > 0) {
      loadDefaultDrawable();
    }
  }

  /**
   * 每个头像对应的shader
   */
  private BitmapShader[] shaders;
  /**
   * 空间中的点, 即各个圆的圆心坐标
   */
  private Point[] centers;
  /**
   * Side of the square drawing area: the minimum of measured width and height, and 0 until the
   * view is first measured.
   */
  private int viewSize;
  /**
   * Set by getCircles: 2/7 of viewSize for two to four circles, half of viewSize for one.
   */
  private int circleRadius;

  private void loadDefaultDrawable() {
    // Single-slot arrays send getCircles into the one-circle branch, so the default image fills
    // the whole square.
    shaders = new BitmapShader[1];
    centers = new Point[1];
    centers[0] = new Point();
    getCircles();
    // Requests a center-cropped bitmap of 2r by 2r, so the shader image exactly covers the
    // circle's bounding box drawn in onDraw.
    Glide.with(getContext()).load(defaultDrawable).asBitmap().override(circleRadius * 2, circleRadius * 2)
        .centerCrop()
        .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
      @Override
      public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        shaders[0] = new BitmapShader(resource, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        invalidate();
      }
    });
  }

  private void loadDrawables() {
    if (drawablesUrls == null) {
      return;
    }
    // Fresh arrays drop the earlier shaders. onDraw skips null slots, so circles appear one by one
    // as their bitmaps arrive.
    shaders = new BitmapShader[drawablesUrls.length];
    centers = new Point[drawablesUrls.length];
    for (int i = 0; i < centers.length; i++) {
      centers[i] = new Point();
    }
    // Runs before the requests so circleRadius is already set for the override size.
    getCircles();
    for (int i = 0; i < centers.length; i++) {
      centers[i] = new Point();
    }
    // Each request captures its own index, so its callback fills the matching slot whatever order
    // the loads finish in.
    for (int i = 0; i < drawablesUrls.length; i++) {
      final int index = i;
      Glide.with(getContext()).load(drawablesUrls[i]).asBitmap().override(circleRadius * 2, circleRadius * 2)
          .centerCrop()
          .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
          // Keeps the write inside the array when a later load has reallocated shaders with fewer
          // slots.
          if (index < shaders.length) {
            shaders[index] = new BitmapShader(resource, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
          }
          invalidate();
        }
      });
    }
    invalidate();
  }


  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Every measure pass reloads, which reallocates shaders and restarts all requests.
    viewSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
    if (drawablesUrls != null) {
      loadDrawables();
    } else if (defaultDrawable > 0) {
      loadDefaultDrawable();
    }
  }

  @SuppressWarnings("deprecation")
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawColor(getResources().getColor(R.color.white));
    // With nothing loaded yet, or an empty URL array, only the white background shows.
    if (shaders == null || shaders.length <= 0) {
      return;
    }
    // Recomputes the radius and centers before drawing, because the center Points may have been
    // replaced after the last layout.
    getCircles();
    //逆序绘制, 使第一个头像位于最上层
    for (int i = shaders.length - 1; i >= 0; i--) {
      if (shaders[i] != null) {
        paint.setShader(shaders[i]);
      } else {
        continue;
      }
      canvas.save();
      // Shader coordinates follow the canvas, so translating to the circle's top-left corner lines
      // up the bitmap origin with the circle. Example: viewSize 700, second of four circles: r =
      // 200, center (500, 200), translate (300, 0), then the circle is drawn at local (200, 200).
      canvas.translate(centers[i].x - circleRadius, centers[i].y - circleRadius);
      canvas.drawCircle(circleRadius, circleRadius, circleRadius, paint);
      canvas.restore();
    }
  }

  private void getCircles() {
    // Layout on a 7-unit grid. With viewSize 700 the radius is 200 and the centers sit at 200 or
    // 500, so neighbouring circles overlap by 100. With more than four images only the first four
    // centers are set; the rest stay at (0,0).
    if (shaders.length >= 4) {
      circleRadius = 2 * viewSize / 7;
      centers[0].x = 2 * viewSize / 7;
      centers[0].y = 2 * viewSize / 7;
      centers[1].x = 5 * viewSize / 7;
      centers[1].y = 2 * viewSize / 7;
      centers[2].x = 2 * viewSize / 7;
      centers[2].y = 5 * viewSize / 7;
      centers[3].x = 5 * viewSize / 7;
      centers[3].y = 5 * viewSize / 7;
    } else if (shaders.length == 3) {
      // Triangle: one circle centered at the top, two side by side below it.
      circleRadius = 2 * viewSize / 7;
      centers[0].x = viewSize / 2;
      centers[0].y = 2 * viewSize / 7;
      centers[1].x = 2 * viewSize / 7;
      centers[1].y = 5 * viewSize / 7;
      centers[2].x = 5 * viewSize / 7;
      centers[2].y = 5 * viewSize / 7;
    } else if (shaders.length == 2) {
      // Two circles side by side on the horizontal midline.
      circleRadius = 2 * viewSize / 7;
      centers[0].x = 2 * viewSize / 7;
      centers[0].y = viewSize / 2;
      centers[1].x = 5 * viewSize / 7;
      centers[1].y = viewSize / 2;
    } else if (shaders.length == 1) {
      // A single circle fills the whole square.
      circleRadius = viewSize / 2;
      centers[0].x = viewSize / 2;
      centers[0].y = viewSize / 2;
    }
  }
}

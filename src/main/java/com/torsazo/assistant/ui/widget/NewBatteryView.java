/*
 * Draws a battery icon whose fill width follows a power level from 0 to 100, in one of two outline
 * styles chosen by drawMode. init reads sizes, colors and thresholds from the BatteryView
 * styleable, falling back to dp-based defaults. onDraw dispatches to drawRectStyle (a rounded
 * rectangle plus cap) or drawPathStyle (an outline built from lines and arcs with a rounded tip).
 * Both share one Paint and one RectF, restyled before each shape. setPower clamps the level and
 * redraws; setBatteryStatus decides whether the path style shows the fill or a diagonal stroke.
 */
package com.torsazo.assistant.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import mms.R;

public class NewBatteryView extends View {
  //电量
  private int power = 0;
  //电池整体宽高
  private int batteryWidth = dpToPx(50);
  private int batteryHeight = dpToPx(30);
  //电池线宽
  private int strokeWidth = dpToPx(2);
  //电池外框颜色
  private int outlineColor = 0xff737373;
  //充电体颜色
  private int bodyColor = 0xff737373;
  //低电量颜色
  private int lowColor = 0xff737373;
  //中电量颜色
  private int midColor = 0xff737373;
  //低电量阈值(0--100)
  private int lowThreshold = 0;
  //中电量阈值(0--100)
  private int midThreshold = 0;
  //内部和外部间距 (边界坐标点)
  private int tipPadding = dpToPx(0);
  //大框的圆角半径
  private int cornerRadius = dpToPx(2);
  //电池凸起的圆角半径
  private int tipRadius = dpToPx(1);

  //电池绘制矩形
  private RectF rect;
  //画笔
  private Paint paint;
  /**
   * 0 selects the rectangle style, 1 the path style; any other value draws nothing.
   */
  private int drawMode;
  /**
   * Read only by drawPathStyle: 1 shows the power fill, any other value a diagonal line.
   */
  private int batteryStatus;

  public NewBatteryView(Context context) {
    super(context);
    init(context, null);
  }

  public NewBatteryView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public NewBatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    if (attrs != null) {
      // Attributes are read by index from the styleable array, and a missing attribute keeps the
      // field's initial value. The TypedArray is recycled afterwards, as the framework requires.
      TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BatteryView);
      batteryWidth = (int) ta.getDimension(12, batteryWidth);
      batteryHeight = (int) ta.getDimension(5, batteryHeight);
      strokeWidth = (int) ta.getDimension(8, strokeWidth);
      outlineColor = ta.getColor(3, outlineColor);
      bodyColor = ta.getColor(2, bodyColor);
      lowColor = ta.getColor(9, lowColor);
      midColor = ta.getColor(6, midColor);
      lowThreshold = ta.getInt(10, lowThreshold);
      midThreshold = ta.getInt(7, midThreshold);
      tipPadding = (int) ta.getDimension(1, tipPadding);
      cornerRadius = (int) ta.getDimension(0, cornerRadius);
      tipRadius = (int) ta.getDimension(4, tipRadius);
      drawMode = ta.getInt(11, 0);
      ta.recycle();
    }

    // Reused by every draw; each shape resets all four rect edges and the paint's style and color
    // first.
    rect = new RectF();
    paint = new Paint();
  }

  /**
   * 绘制
   *
   * @param canvas canvas
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (drawMode == 0) {
      drawRectStyle(canvas);
    } else if (drawMode == 1) {
      drawPathStyle(canvas);
    }
  }

  /**
   * Draws from the view's top-left corner using batteryWidth and batteryHeight, not the measured
   * size, and the cap extends past the body's right edge.
   */
  private void drawRectStyle(Canvas canvas) {
    //画笔
    paint.setColor(outlineColor);
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.STROKE);

    //绘制正面电池边界
    //边框绘制起始x坐标
    float left = 0;
    //边框绘制起始y坐标
    float top = 0;
    //边框绘制结束x坐标
    float right = batteryWidth;
    //边框绘制结束y坐标
    float bottom = batteryHeight;
    rect.left = left;
    rect.top = top;
    rect.right = right;
    rect.bottom = bottom;
    //绘制电池外框
    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

    //绘制内部电量
    paint.setColor(bodyColor);
    //内框样式
    paint.setStyle(Paint.Style.FILL);
    //电量状态提示为底色
    if (power < lowThreshold) {
      // Color bands: power below lowThreshold uses lowColor, from lowThreshold up to midThreshold
      // midColor, otherwise bodyColor. With both thresholds at 0 the fill is always bodyColor.
      // With 20 and 50, power 10 is low, 30 is mid and 60 is body.
      paint.setColor(lowColor);
    } else if (power >= lowThreshold && power < midThreshold) {
      paint.setColor(midColor);
    }
    //计算电量格数的宽度
    float percentage = power / 100f;
    if (percentage != 0) {
      // The fill runs from strokeWidth to strokeWidth plus the power share of the inner width.
      // With width 100, strokeWidth 4 and power 50, right = (int)(0.5 * 92) + 4 = 50. At power 100
      // it reaches 96, which is width minus strokeWidth.
      int ractPower = (int) (percentage * (batteryWidth - strokeWidth * 2)) + strokeWidth;
      //绘制电池电量
      int powerTop = strokeWidth;
      int powerBottom = batteryHeight - powerTop;
      //电量绘制起始x坐标
      left = strokeWidth;
      //电量绘制起始y坐标
      top = powerTop;
      //电量绘制结束x坐标
      right = ractPower;
      //电量绘制结束y坐标
      bottom = powerBottom;
      rect.left = left;
      rect.top = top;
      rect.right = right;
      rect.bottom = bottom;
      canvas.drawRoundRect(rect, strokeWidth / 2, strokeWidth / 2, paint);
    }

    //绘制电池帽
    paint.setColor(outlineColor);
    //凸起坐标
    left = batteryWidth;
    // The cap is a third of the body height, centered by integer division: height 30 gives
    // poleHeight 10 and top 10. Its width is a tenth of the body width.
    int poleHeight = batteryHeight / 3;
    top = (batteryHeight / 2) - poleHeight / 2;
    right = batteryWidth + batteryWidth / 10;
    bottom = top + poleHeight;

    rect.left = left;
    rect.top = top;
    rect.right = right;
    rect.bottom = bottom;
    canvas.drawRoundRect(rect, tipRadius, tipRadius, paint);
  }

  /**
   * Builds the outline as three contours. The first runs down the left side and along the bottom
   * to the bottom-right corner. The second runs along the top to the top-right corner. The third
   * runs down the right side and around the tip. They meet at shared points, so they read as one
   * shape.
   */
  private void drawPathStyle(Canvas canvas) {
    //画笔
    paint.setColor(outlineColor);
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.STROKE);
    //画电池身子
    Path path = new Path();
    path.moveTo(0, cornerRadius);
    path.lineTo(0, batteryHeight - cornerRadius);
    rect.left = 0;
    rect.right = cornerRadius * 2f;
    rect.top = batteryHeight - cornerRadius * 2f;
    rect.bottom = batteryHeight;
    // A sweep of -90 from 180 turns counterclockwise from the oval's left point to its bottom,
    // tracing the bottom-left corner.
    path.arcTo(rect, 180, -90);

    path.lineTo(batteryWidth - cornerRadius, batteryHeight);
    rect.left = batteryWidth - cornerRadius * 2f;
    rect.right = batteryWidth;
    rect.top = batteryHeight - cornerRadius * 2f;
    rect.bottom = batteryHeight;
    path.arcTo(rect, 90, -90);
    path.moveTo(0, cornerRadius);
    rect.left = 0;
    rect.right = cornerRadius * 2f;
    rect.top = 0;
    rect.bottom = cornerRadius * 2f;
    path.arcTo(rect, 180, 90);
    path.lineTo(batteryWidth - cornerRadius, 0);
    rect.left = batteryWidth - cornerRadius * 2f;
    rect.right = batteryWidth;
    rect.top = 0;
    rect.bottom = cornerRadius * 2f;
    path.arcTo(rect, 270, 90);

    // The tip is an eighth of the body width wide and a third of its height tall. tipTop is
    // measured from cornerRadius, so with height 30 and cornerRadius 2 the tip spans y 10 to 20.
    // That matches the lower edge from batteryHeight / 2 + tipHeight / 2.
    int tipWidth = batteryWidth / 8;
    int tipHeight = batteryHeight / 3;
    int tipTop = (batteryHeight - cornerRadius * 2 - tipHeight) / 2;
    path.moveTo(batteryWidth, cornerRadius);
    path.lineTo(batteryWidth, cornerRadius + tipTop);
    path.lineTo(batteryWidth + tipWidth - tipRadius, cornerRadius + tipTop);
    rect.left = batteryWidth + tipWidth - tipRadius * 2f;
    rect.right = batteryWidth + tipWidth;
    rect.top = (cornerRadius) + tipTop;
    rect.bottom = (cornerRadius) + tipTop + tipRadius * 2f;
    // The tip's outer corners use tipRadius. This arc turns from the top to the right side, and
    // the next one from the right side to the bottom.
    path.arcTo(rect, 270, 90);
    path.lineTo(batteryWidth + tipWidth, batteryHeight / 2 + tipHeight / 2 - tipRadius);
    rect.left = batteryWidth + tipWidth - tipRadius * 2f;
    rect.right = batteryWidth + tipWidth;
    rect.bottom = batteryHeight / 2 + tipHeight / 2;
    rect.top = rect.bottom - tipRadius * 2f;
    path.arcTo(rect, 0, 90);
    path.lineTo(batteryWidth, batteryHeight / 2 + tipHeight / 2);
    path.lineTo(batteryWidth, batteryHeight - cornerRadius);
    canvas.drawPath(path, paint);
    //绘制电量
    if (batteryStatus == 1) {
      paint.setColor(bodyColor);
      paint.setStyle(Paint.Style.FILL);
      //电量状态提示为底色
      if (power < lowThreshold) {
        paint.setColor(lowColor);
      } else if (power >= lowThreshold && power < midThreshold) {
        paint.setColor(midColor);
      }
      //计算电量格数的宽度
      float percentage = power / 100f;
      if (percentage != 0) {
        int ractPower = (int) (percentage * (batteryWidth - strokeWidth * 2)) + strokeWidth;
        //绘制电池电量
        int powerTop = strokeWidth;
        int powerBottom = batteryHeight - powerTop;
        //电量绘制起始x坐标
        float left = strokeWidth;
        //电量绘制起始y坐标
        float top = powerTop;
        //电量绘制结束x坐标
        int right = ractPower;
        //电量绘制结束y坐标
        int bottom = powerBottom;
        rect.left = left;
        rect.top = top;
        rect.right = right;
        rect.bottom = bottom;
        canvas.drawRoundRect(rect, strokeWidth / 2, strokeWidth / 2, paint);
      }
    } else {
      // Any other status draws a diagonal between the inner corners, still with the outline color
      // and stroke style set above.
      Path path2 = new Path();
      path2.moveTo(cornerRadius, cornerRadius);
      path2.lineTo(batteryWidth - cornerRadius, batteryHeight - cornerRadius);
      canvas.drawPath(path2, paint);
    }
  }

  /**
   * 根据电量的百分比显示电池电量
   *
   * @param power 当前的电池的电量
   */
  public void setPower(int power) {
    // Clamped to 0..100 so the fill width stays between strokeWidth and the inner right edge.
    this.power = power;
    if (this.power < 0) {
      this.power = 0;
    } else if (this.power > 100) {
      this.power = 100;
    }
    invalidate();
  }

  public void setBatteryStatus(int status) {
    this.batteryStatus = status;
    // postInvalidate lets this be called off the UI thread, unlike setPower, which uses
    // invalidate.
    postInvalidate();
  }


  /**
   * Called from field initializers. This works because the View constructor has already run by
   * then, so resources are available.
   */
  protected int dpToPx(int dp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        dp, getResources().getDisplayMetrics());
  }
}

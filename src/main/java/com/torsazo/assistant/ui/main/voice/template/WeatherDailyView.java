/*
 * A custom view that draws a row of forecast columns, each 62dp wide. Top to bottom, each column
 * shows a time label, a weather icon, the temperature, a dot whose height follows the temperature
 * and is joined to the previous dot by a line, then wind direction, wind level, an air-quality
 * label and a coloured air-quality bar. setData stores the forecasts, converts each temperature to
 * a Float (null when it can't be parsed), loads one icon bitmap per entry, and invalidates.
 * onMeasure and onDraw both do nothing special until setData has run. Every vertical position is a
 * fixed dp offset from the view's top.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mms.Logger;
import mms.ViewResources;
import mms.WeatherData;
import mms.DisplayUtils;

public class WeatherDailyView extends View {

  private Paint textPaint;
  private Paint linePaint;
  private Paint iconPaint;
  private WeatherData.Forecast[] dailyItems;
  /**
   * Reused for both the icon bounds and the air-quality bar, so nothing is allocated per column.
   */
  private RectF tempRect = new RectF();
  private Bitmap[] bitmaps;
  private Path linePath = new Path();
  /**
   * Holds two x,y pairs: the right edge of the previous dot, then the current one.
   */
  private float[] linePoints = new float[4];
  /**
   * Kept parallel to dailyItems, so index i refers to the same forecast.
   */
  private List<Float> temperatures = new ArrayList<>();
  private Rect textBounds = new Rect();

  /**
   * These defaults stay in effect unless the two-argument constructor reads replacements from
   * attributes.
   */
  private int backgroundColor = 0xff16171c;
  private int lineColor = 0xff5b5c5f;
  private int strokeColor = 0xff38393d;
  private int strokeAlpha = 255;

  public WeatherDailyView(Context context) {
    super(context);
    initPaints();
  }

  public WeatherDailyView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // Indexes 0 to 3 are positions in the styleable array: background, line and stroke colours,
    // then stroke alpha.
    TypedArray array = context.obtainStyledAttributes(attrs, ViewResources.Styleable.WeatherDailyView);
    backgroundColor = array.getColor(0, 0xff16171c);
    lineColor = array.getColor(1, 0xff5b5c5f);
    strokeColor = array.getColor(2, 0xff38393d);
    strokeAlpha = array.getInt(3, 255);
    array.recycle();

    // Runs after the attributes are read because initPaints applies backgroundColor.
    initPaints();
  }

  public WeatherDailyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaints();
  }

  private void initPaints() {
    setBackgroundColor(backgroundColor);
    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setDither(true);
    // Text size is 12sp, converted to pixels for the current display.
    textPaint.setTextSize(DisplayUtils.spToPx(getContext(), 12.0F));
    textPaint.setTextAlign(Paint.Align.LEFT);

    iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    iconPaint.setDither(true);

    linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    linePaint.setDither(true);
  }

  @MainThread
  public void setData(@NonNull WeatherData.Forecast[] dailyItems) {
    this.dailyItems = dailyItems;
    // bitmaps and temperatures are rebuilt on every call, so their lengths and indexes match the
    // new array.
    bitmaps = new Bitmap[dailyItems.length];
    temperatures.clear();
    // 转化温度, 和对应天气图片
    for (int i = 0; i < this.dailyItems.length; i++) {
      try {
        // A temperature that fails to parse is logged and stored as null.
        temperatures.add(Float.parseFloat(this.dailyItems[i].getTemperature()));
      } catch (NumberFormatException e) {
        Logger.log("WeatherDailyView", "parse currentTemperature: ", e);
        temperatures.add(null);
      }
      int iconNightRes = WeatherDataTemplate.getWeatherIcon(this.dailyItems[i].getWeatherType(), false);
      // The cast requires the icon resource to be a BitmapDrawable.
      bitmaps[i] = ((BitmapDrawable) getResources().getDrawable(iconNightRes)).getBitmap();
    }
    invalidate();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (dailyItems == null) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } else {
      // For example, 5 entries at a density of 2 give 5 × 124 = 620px of width, while the height
      // is taken from the spec unchanged.
      int height = MeasureSpec.getSize(heightMeasureSpec);
      setMeasuredDimension(DisplayUtils.dpToPx(getContext(), 62.0F) * dailyItems.length, height);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    Logger.log("WeatherDailyView", "onDraw");
    if (dailyItems == null) {
      return;
    }

    // Null temperatures are ignored. maxTemp stays null when no temperature parsed.
    Float maxTemp = null;
    for (Float t : temperatures) {
      // maxTemp is the reference level: the hottest column's dot sits highest and cooler ones
      // lower.
      if (t != null && (maxTemp == null || t > maxTemp)) {
        maxTemp = t;
      }
    }

    int singleWidth = DisplayUtils.dpToPx(getContext(), 62.0F);
    int lineIndex = 0;

    for (int i = 0; i < dailyItems.length; i++) {
      // 日期.
      String dateWhen = dailyItems[i].getTime();
      // The first column always shows the "current" label, and a time of exactly "00:00" is
      // replaced by the "tomorrow" label.
      if (i == 0) {
        dateWhen = getResources().getString(R.string.when_curr);
      }
      if (TextUtils.equals(dateWhen, "00:00")) {
        dateWhen = getContext().getString(R.string.when_tomorrow);
      }
      textPaint.getTextBounds(dateWhen, 0, dateWhen.length(), textBounds);
      float textWidth = textPaint.measureText(dateWhen);
      // Centres the text in its column; for example, with a 124px column and 40px text, x = 124·i
      // + 42.
      float dateX = singleWidth * i + (singleWidth - textWidth) / 2;
      // -textBounds.top is the glyph height above the baseline, so the text's top sits 14dp below
      // the view's top.
      float dateY = -textBounds.top + DisplayUtils.dpToPx(getContext(), 14.0F);  /* top 加padding */
      if (i == 0) {
        textPaint.setColor(0xffffffff);
      } else {
        textPaint.setColor(0x7fffffff);
      }
      canvas.drawText(dateWhen, dateX, dateY, textPaint);

      // 天气图标
      Bitmap bitmap = bitmaps[i];
      // The icon is a 24dp square, centred in its column and 33dp from the top.
      float startX = (singleWidth - DisplayUtils.dpToPx(getContext(), 24.0F)) / 2 + singleWidth * i;
      float startY = DisplayUtils.dpToPx(getContext(), 33.0F);
      float endX = startX + DisplayUtils.dpToPx(getContext(), 24.0F);
      float endY = startY + DisplayUtils.dpToPx(getContext(), 24.0F);
      tempRect.set(startX, startY, endX, endY);
      canvas.drawBitmap(bitmap, null, tempRect, iconPaint);

      // 温度
      if (temperatures.get(i) != null) {
      String curTemp = getResources().getString(R.string.temperature_symbol, String.valueOf(temperatures.get(i).intValue()));
      textPaint.getTextBounds(curTemp, 0, curTemp.length(), textBounds);
      float tempX = singleWidth * i + (singleWidth - textPaint.measureText(curTemp)) / 2;
      float tempY = -textBounds.top + DisplayUtils.dpToPx(getContext(), 68.0F); /* top + padding */
      canvas.drawText(curTemp, tempX, tempY, textPaint);

      // 画圆点
      float h = maxTemp - temperatures.get(i);
      // cx is 3dp left of the column centre, the centre of a 6dp box centred in the column.
      float cx = singleWidth * i + (singleWidth - DisplayUtils.dpToPx(getContext(), 6.0F)) / 2;
      float cy = h * DisplayUtils.dpToPx(getContext(), 2.0F) + DisplayUtils.dpToPx(getContext(), 87.0F); /* top + padding */
      if (i == 0) {
        linePaint.setColor(0xffffffff);
        linePath.moveTo(cx, cy);
      } else {
        linePaint.setColor(lineColor);
        linePath.lineTo(cx, cy);
      }

      // FILL is set again for each dot because the line step leaves the paint in STROKE style.
      linePaint.setStyle(Paint.Style.FILL);
      canvas.drawCircle(cx, cy, DisplayUtils.dpToPx(getContext(), 3.0F), linePaint);

      // 画线
      linePoints[lineIndex * 2] = cx + DisplayUtils.dpToPx(getContext(), 3.0F);
      linePoints[lineIndex * 2 + 1] = cy;
      lineIndex++;
      // The first dot only fills slot 0; from the second on, a line runs from the previous dot's
      // right edge to this point minus 6dp, which is this dot's left edge.
      if (lineIndex % 2 == 0) {

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DisplayUtils.dpToPx(getContext(), 2.0F));

        linePaint.setColor(strokeColor);
        // setAlpha comes after setColor because setColor also replaces the alpha.
        linePaint.setAlpha(strokeAlpha);

        canvas.drawLine(linePoints[0],
                        linePoints[1],
                        linePoints[2] - DisplayUtils.dpToPx(getContext(), 6.0F),
                        linePoints[3],
                        linePaint);

        // The current point moves into slot 0 and lineIndex becomes 1, so the next column fills
        // slot 1 and draws again.
        linePoints[0] = linePoints[2];
        linePoints[1] = linePoints[3];
        lineIndex = 1;
      }
      }

      // 风向
      String windDirection = dailyItems[i].getWindDirection();
      textPaint.getTextBounds(windDirection, 0, windDirection.length(), textBounds);
      float wdX = singleWidth * i + (singleWidth - textPaint.measureText(windDirection)) / 2;
      // Wind direction and wind level are centred in the column, with their tops at 134dp and
      // 155dp.
      float wdY = -textBounds.top + DisplayUtils.dpToPx(getContext(), 134.0F);  // top + padding
      canvas.drawText(windDirection, wdX, wdY, textPaint);

      // 风力等级
      String windLevel = dailyItems[i].getWindLevel();
      textPaint.getTextBounds(windLevel, 0, windLevel.length(), textBounds);
      float wlX = singleWidth * i + (singleWidth - textPaint.measureText(windLevel)) / 2;
      float wlY = -textBounds.top + DisplayUtils.dpToPx(getContext(), 155.0F);  // top + padding
      canvas.drawText(windLevel, wlX, wlY, textPaint);

      // PM 2.5
      String pm25 = dailyItems[i].getAqi();
      textPaint.getTextBounds(pm25, 0, pm25.length(), textBounds);
      // The vertical offset uses the bounds of the raw value, while centring uses the width of the
      // resource text chosen from it.
      pm25 = getResources().getString(WeatherDataTemplate.isFaq(pm25));  /* 获取文本 */
      float pmX = singleWidth * i + (singleWidth - textPaint.measureText(pm25)) / 2;
      float pmY = -textBounds.top + DisplayUtils.dpToPx(getContext(), 185.0F);  // top + padding
      canvas.drawText(pm25, pmX, pmY, textPaint);

      // 底部 pm2.5 条
      String aqi = dailyItems[i].getAqi();

      // The bar's colour comes from the raw aqi string; the bar is 20dp by 2dp at 199dp, and its
      // corner radii of 100dp and 50dp exceed its size.
      iconPaint.setColor(WeatherWeeklyView.getAqiColor(aqi));
      float aqiLeft = singleWidth * i + (singleWidth - DisplayUtils.dpToPx(getContext(), 20.0F)) / 2;
      float aqiTop = DisplayUtils.dpToPx(getContext(), 199.0F);
      float aqiRight = aqiLeft + DisplayUtils.dpToPx(getContext(), 20.0F);
      float aqiBottom = aqiTop + DisplayUtils.dpToPx(getContext(), 2.0F);
      tempRect.set(aqiLeft, aqiTop, aqiRight, aqiBottom);

      canvas.drawRoundRect(tempRect,
                           DisplayUtils.dpToPx(getContext(), 100.0F),
                           DisplayUtils.dpToPx(getContext(), 50.0F),
                           iconPaint);
    }
  }
}

/*
 * Draws a fixed-height weekly weather chart split into equal columns, one per DayForecast. setData
 * parses each day's max and min temperature strings into two integer lists and requests a redraw.
 * onLayout divides the view width into column widths, so setData must run before the first layout.
 * onDraw then paints a header strip with day labels and dates, column backgrounds, and per-column
 * icons, temperature dots joined by two polylines, descriptions and an AQI bar, and finally
 * overlays the first column with a translucent band.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import mms.DisplayUtils;
import mms.Logger;
import mms.WeatherForecast;

public class WeatherWeeklyView extends View {
    /**
     * Paints are created once and shared across every draw; fillPaint and textPaint have their
     * colors changed per element, so each drawing step sets the color it needs before use.
     */
    private Paint fillPaint;
    private Paint textPaint;
    private Paint bitmapPaint;
    private Paint circlePaint;

    /**
     * Both are set only in onLayout and read by every draw method to place columns.
     */
    private int width = 0;
    /**
     * Integer division: for example, a width of 1080 px and 7 days gives 154 px per column,
     * leaving 2 px unused at the right edge.
     */
    private int pieceWidth = 0;

    /**
     * Scratch rectangles reused by the draw methods instead of allocating in onDraw; dateBgRect is
     * also reused for the AQI bar.
     */
    private Rect rect = new Rect();
    private RectF bitmapRect = new RectF();

    /**
     * Parsed from the forecast strings in setData; index i matches data[i].
     */
    private List<Integer> maxTemps = new ArrayList<>();
    private List<Integer> minTemps = new ArrayList<>();

    /**
     * Rebuilt from scratch on each drawDetails call after reset().
     */
    private Path maxPath = new Path();
    private Path minPath = new Path();

    private RectF dateBgRect = new RectF();

    private WeatherForecast.DayForecast[] data;

    public WeatherWeeklyView(Context context) {
        super(context);
        initPaints();
    }

    public WeatherWeeklyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public WeatherWeeklyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Style.FILL);
        textPaint.setColor(Color.WHITE);
        // A single 12sp text size serves every label in the chart; only the color changes between
        // labels.
        textPaint.setTextSize(DisplayUtils.sp2px(getContext(), 12));
        textPaint.setTextAlign(Align.LEFT);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The drawing width is the view's own width, whatever its left position in the parent.
        width = right - left;
        // Dividing by data.length needs data to be set and non-empty when layout happens.
        pieceWidth = width / data.length;
        Logger.debug("WeatherWeeklyView", "mWidth: " + width + " mPieceWidth: " + pieceWidth);
    }

    @MainThread
    public void setData(@NonNull WeatherForecast.DayForecast[] data) {
        Logger.debug("WeatherWeeklyView", "setData");
        // The lists are cleared and refilled in the same order as the array. Integer.parseInt
        // accepts signed whole numbers such as "-3" but throws NumberFormatException on text like
        // "3.5", after data has already been replaced and the lists partly filled.
        this.data = data;
        maxTemps.clear();
        minTemps.clear();
        for (int i = 0; i < this.data.length; i++) {
            maxTemps.add(Integer.parseInt(this.data[i].getMaxTemp()));
            minTemps.add(Integer.parseInt(this.data[i].getMinTemp()));
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes straight from the spec size whatever its mode; the height is fixed at
        // 320dp, the bottom edge used by the column backgrounds.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(widthSize, DisplayUtils.dp2px(getContext(), 320.0f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setData has supplied a forecast array.
        if (data == null) return;
        // 第一部分
        drawDateBg(canvas);
        drawDateLabels(canvas);
        // 第二部分
        drawDetailBg(canvas);
        // drawYesterday runs after this, so its translucent fill also lies over column 0's icons
        // and text rather than only under them.
        drawDetails(canvas);
        // 第二部分并列需要画的东西
        drawYesterday(canvas);
    }

    /**
     * 画头部的一大坨矩形
     *
     */
    private void drawDateBg(Canvas canvas) {
        Logger.debug("WeatherWeeklyView", "drawDateBg");
        fillPaint.setColor(0xff33343a);
        // A 40dp-tall rounded rectangle with 4dp corners; the rectangle drawn next covers its
        // lower half (20dp to 40dp) with square corners, so only the top two corners stay rounded.
        dateBgRect.set(0, 0, width, DisplayUtils.dp2px(getContext(), 40.0f));
        canvas.drawRoundRect(dateBgRect, DisplayUtils.dp2px(getContext(), 4.0f), DisplayUtils
                .dp2px(getContext(), 4.0f), fillPaint);
        dateBgRect.set(0, DisplayUtils.dp2px(getContext(), 20.0f), width, DisplayUtils.dp2px(getContext(),
                40.0f));
        canvas.drawRect(dateBgRect, fillPaint);
    }

    /**
     * 画2部分的矩形
     *
     */
    private void drawYesterday(Canvas canvas) {
        Logger.debug("WeatherWeeklyView", "drawYesterday");
        fillPaint.setColor(0x66202127);
        // Covers column 0 from the header bottom (40dp) to the view bottom (320dp), the same area
        // and color drawDetailBg already gave it.
        rect.set(0, DisplayUtils.dp2px(getContext(), 40.0f), pieceWidth,
                DisplayUtils.dp2px(getContext(), 320.0f));
        Logger.debug("WeatherWeeklyView", "rect: " + rect.toString());
        canvas.drawRect(rect, fillPaint);
    }

    /**
     * 第二部分背景
     *
     */
    private void drawDetailBg(Canvas canvas) {
        Logger.debug("WeatherWeeklyView", "drawDetailBg");
        for (int i = 0; i < data.length; i++) {
            // Column 0 gets the translucent color; after that even columns get one shade and odd
            // columns the other, e.g. with 7 days columns 1, 3 and 5 share one color and 2, 4 and
            // 6 the other.
            if (i % 2 == 0) {
                if (i == 0) {
                    fillPaint.setColor(0x66202127);
                } else {
                    Logger.debug("WeatherWeeklyView", "black");
                    fillPaint.setColor(0xff1c1d24);
                }
            } else {
                Logger.debug("WeatherWeeklyView", "gray");
                fillPaint.setColor(0xff26272e);
            }
            rect.set(i * pieceWidth, DisplayUtils.dp2px(getContext(), 40.0f), (i + 1) * pieceWidth,
                    DisplayUtils.dp2px(getContext(), 320.0f));
            Logger.debug("WeatherWeeklyView", "rect: " + rect.toString());
            canvas.drawRect(rect, fillPaint);
        }
    }

    /**
     * 画中间的一坨东西
     *
     */
    private void drawDetails(Canvas canvas) {
        Logger.debug("WeatherWeeklyView", "drawDetails");
        // Each baseline is the highest value in its list, so offset = baseline - temp is never
        // negative: the warmest day sits highest and each degree below it moves the label down
        // 3dp. For max temps 30 and 26, offsets are 0 and 4, putting the second label 12dp lower.
        int maxBaseLine = Collections.max(maxTemps);
        int minBaseLine = Collections.max(minTemps);
        Logger.debug("WeatherWeeklyView", "mMaxTempBaseLine: " + maxBaseLine);
        Logger.debug("WeatherWeeklyView", "mMinTempBaseLine: " + minBaseLine);
        maxPath.reset();
        minPath.reset();
        for (int i = 0; i < data.length; i++) {
            // 中间块icon
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), WeatherDataTemplate.getWeatherIcon(data[i].getWeatherCode(), false));
            // Left edge that centers a 24dp icon box in column i; the box top t is 56dp, 16dp
            // below the header.
            float l = pieceWidth * i + (pieceWidth - DisplayUtils.dp2px(getContext(), 24.0f)) / 2;
            float t = DisplayUtils.dp2px(getContext(), 40.0f) + DisplayUtils.dp2px(getContext(), 16.0f);
            bitmapRect.set(l, t, l + DisplayUtils.dp2px
                    (getContext(), 24.0f), t + DisplayUtils.dp2px(getContext(), 24.0f));
            canvas.drawBitmap(bitmap, null, bitmapRect, bitmapPaint);
            // 最高气温

            int offset = Math.abs(maxBaseLine - maxTemps.get(i));
            String tempStr = getResources().getString(R.string.temperature_symbol, String
                    .valueOf(maxTemps.get(i)));
            float textWidth = textPaint.measureText(tempStr);
            float x = pieceWidth * i + (pieceWidth - textWidth) / 2;
            // Max label baseline = t + 36dp + offset * 3dp, so with offset 0 it is at 92dp from
            // the top.
            float y = (t + DisplayUtils.dp2px(getContext(), 12.0f) + DisplayUtils.dp2px(getContext(), 24.0f) + DisplayUtils.dp2px(getContext(), offset * 3));
            Logger.debug("WeatherWeeklyView", "max: " + String.valueOf(maxTemps.get(i)) + " y: " + y + " offset: " + offset);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(tempStr, x, y, textPaint);
            // 最高气温坐标
            circlePaint.setColor(0xffe79d3e);
            circlePaint.setStyle(Style.FILL);
            float circleX = pieceWidth * i + (pieceWidth - DisplayUtils.dp2px(getContext(), 4.0f)) / 2;
            // The dot of radius 2dp sits 4dp below the label's baseline, and its center becomes
            // the next vertex of the max polyline.
            float circleY = y + DisplayUtils.dp2px(getContext(), 4.0f);
            canvas.drawCircle(circleX, circleY, DisplayUtils.dp2px(getContext(), 2.0f), circlePaint);
            // The first column starts the path with moveTo and later columns extend it with
            // lineTo, so the line links the dots left to right.
            if (i == 0) {
                maxPath.moveTo(circleX, circleY);
            } else {
                maxPath.lineTo(circleX, circleY);
            }

            offset = Math.abs(minBaseLine - minTemps.get(i));
            tempStr = getResources().getString(R.string.temperature_symbol, String.valueOf
                    (minTemps.get(i)));
            textWidth = textPaint.measureText(tempStr);
            x = pieceWidth * i + (pieceWidth - textWidth) / 2;
            // Min label baseline = t + 88dp + offset * 3dp, so with offset 0 it is at 144dp, below
            // the max row.
            y = (t + DisplayUtils.dp2px(getContext(), 24.0f) + DisplayUtils.dp2px(getContext(), 64.0f) + DisplayUtils.dp2px(getContext(), offset * 3));
            Logger.debug("WeatherWeeklyView", "min: " + String.valueOf(minTemps.get(i)) + " y: " + y + " offset: " + offset);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(tempStr, x, y, textPaint);
            // 最低气温坐标
            circlePaint.setColor(0xff6eb2de);
            circlePaint.setStyle(Style.FILL);
            circleX = pieceWidth * i + (pieceWidth - DisplayUtils.dp2px(getContext(), 4.0f)) / 2;
            circleY = y + DisplayUtils.dp2px(getContext(), 4.0f);
            canvas.drawCircle(circleX, circleY, DisplayUtils.dp2px(getContext(), 2.0f), circlePaint);
            if (i == 0) {
                minPath.moveTo(circleX, circleY);
            } else {
                minPath.lineTo(circleX, circleY);
            }

            bitmap = BitmapFactory.decodeResource(getResources(), WeatherDataTemplate.getWeatherIcon(data[i].getWeatherCode(), true));
            // Moves t from 56dp to 174dp for the lower 23dp icon, which reuses the left edge l
            // computed for the 24dp box.
            t += DisplayUtils.dp2px(getContext(), 118.0f);
            bitmapRect.set(l, t, l + DisplayUtils.dp2px(getContext(), 23.0f), t + DisplayUtils.dp2px
                    (getContext(), 23.0f));
            canvas.drawBitmap(bitmap, null, bitmapRect, bitmapPaint);

            tempStr = data[i].getDescription();
            textWidth = textPaint.measureText(tempStr);
            x = pieceWidth * i + (pieceWidth - textWidth) / 2;
            // Description baseline = lower icon top + 48dp + one text line height (bottom - top of
            // the font metrics).
            y = t + DisplayUtils.dp2px(getContext(), 25.0f) + DisplayUtils.dp2px(getContext(), 23.0f) +
                    (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top);
            canvas.drawText(tempStr, x, y, textPaint);

            tempStr = data[i].getSubDescription();
            textWidth = textPaint.measureText(tempStr);
            x = pieceWidth * i + (pieceWidth - textWidth) / 2;
            y = (y + DisplayUtils.dp2px(getContext(), 13.0f) + DisplayUtils.dp2px(getContext(), 16.0f));
            // The sub-description is drawn in gray; that color stays on textPaint until it is
            // reset to white before the AQI label.
            textPaint.setColor(getResources().getColor(R.color.common_text_gray));
            canvas.drawText(tempStr, x, y, textPaint);

            String code = data[i].getAqiLevel();
            // The label is the string resource id that WeatherDataTemplate.isFaq returns for the
            // AQI level string.
            tempStr = getResources().getString(WeatherDataTemplate.isFaq(code));
            textWidth = textPaint.measureText(tempStr);
            x = pieceWidth * i + (pieceWidth - textWidth) / 2;
            // Placed 12dp plus one line height below the sub-description baseline.
            y = (y + DisplayUtils.dp2px(getContext(), 12.0f) + (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top));
            textPaint.setColor(Color.WHITE);
            canvas.drawText(tempStr, x, y, textPaint);

            String aqiStr = data[i].getAqiLevel();
            // A 20dp by 2dp bar centered in the column, 6dp below the AQI label baseline;
            // getAqiColor returns fully transparent for unknown levels, so the bar then shows
            // nothing.
            fillPaint.setColor(getAqiColor(aqiStr));
            l = i * pieceWidth + (pieceWidth - DisplayUtils.dp2px(getContext(), 20.0f)) / 2;
            t = y + DisplayUtils.dp2px(getContext(), 6.0f);
            dateBgRect.set(l, t, l + DisplayUtils.dp2px(getContext(), 20.0f), t + DisplayUtils.dp2px
                    (getContext(), 2.0f));
            canvas.drawRoundRect(dateBgRect, DisplayUtils.dp2px(getContext(), 100.0f), DisplayUtils
                    .dp2px(getContext(), 50.0f), fillPaint);
        }

        // The lines are stroked after the loop, on top of all dots. The loop sets FILL on
        // circlePaint before each dot, so leaving it in STROKE here does not affect the next draw.
        circlePaint.setStyle(Style.STROKE);
        circlePaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 1.0f));
        circlePaint.setColor(0xffe79d3e);
        canvas.drawPath(maxPath, circlePaint);
        circlePaint.setColor(0xff6eb2de);
        canvas.drawPath(minPath, circlePaint);
    }

    /**
     * 画描述文本
     *
     */
    private void drawDateLabels(Canvas canvas) {
        String str;
        float x;
        float y;
        float textWidth;
        // One text line height; the weekday label baseline sits one line height plus 6dp from the
        // top, and the date is drawn one more line height below it.
        float baseLine = textPaint.descent() - textPaint.ascent();
        y = baseLine + DisplayUtils.dp2px(getContext(), 6.0f);
        for (int i = 0; i < data.length; i++) {
            String day = getResources().getString(getDayLabelRes(data[i].getTime()));
            textWidth = textPaint.measureText(day);
            x = i * pieceWidth + (pieceWidth - textWidth) / 2;
            Logger.debug("WeatherWeeklyView", "x: " + x + " y: " + y);
            // Column 0's label is drawn with reduced alpha; later columns use opaque white.
            if (i == 0) {
                textPaint.setColor(0x7fffffff);
            } else {
                textPaint.setColor(Color.WHITE);
            }
            canvas.drawText(day, x, y, textPaint);
            // Dashes in the date string are shown as dots.
            str = data[i].getDate().replace("-", ".");
            textWidth = textPaint.measureText(str);
            x = i * pieceWidth + (pieceWidth - textWidth) / 2;
            textPaint.setColor(getResources().getColor(R.color.common_text_gray));
            canvas.drawText(str, x, textPaint.descent() + y - textPaint.ascent(), textPaint);
        }
    }

    /**
     * Matches exact, case-sensitive English level names; empty or unknown text yields 0 (fully
     * transparent). The last two levels share one color.
     */
    public static int getAqiColor(@NonNull String text) {
        if (TextUtils.isEmpty(text)) return 0x00000000;
        switch (text) {
            case "Good":
                return 0xff89c914;
            case "Moderate":
                return 0xfff8c50b;
            case "Unhealthy for Sensitive Groups":
                return 0xfff8840b;
            case "Unhealthy":
                return 0xffea3223;
            case "Very Unhealthy":
                return 0xff8a1d53;
            case "Hazardous":
                return 0xff8a1d53;
        }
        return 0x00000000;
    }

    @StringRes
    private int getDayLabelRes(long time) {
        // Compares the forecast time with the current device time, both in the default time zone
        // and calendar that Calendar.getInstance gives.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(new Date(time));
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
        int stubDay = calendar1.get(Calendar.DAY_OF_YEAR);
        int day = calendar1.get(Calendar.DAY_OF_WEEK);
        // Positive diff means the forecast day is in the past: 1 gives yesterday, 0 today, -1
        // tomorrow, -2 the day after; any other value falls back to the weekday name.
        int diff = currentDay - stubDay;
        // Count days across a year boundary, e.g. Dec 31 to Jan 1
        if (calendar.get(Calendar.YEAR) > calendar1.get(Calendar.YEAR)) {
            // Across a year boundary, e.g. today Jan 1 (day 1) and forecast Dec 31 of a 365-day
            // year: 1 + 365 - 365 = 1, which means yesterday.
            diff = currentDay + calendar1.getActualMaximum(Calendar.DAY_OF_YEAR) - stubDay;
        } else if (calendar.get(Calendar.YEAR) < calendar1.get(Calendar.YEAR)) {
            // The other direction, e.g. today Dec 31 (day 365) of a 365-day year and forecast Jan
            // 1: 365 - 365 - 1 = -1, which means tomorrow.
            diff = currentDay - calendar.getActualMaximum(Calendar.DAY_OF_YEAR) - stubDay;
        }
        if (diff == 0) {
            return R.string.when_today;
        }
        if (diff == 1) {
            return R.string.yesterday;
        } else if (diff == -1) {
            return R.string.when_tomorrow;
        } else if (diff == -2) {
            return R.string.when_the_day_after_tomorrow;
        } else {
            if (day == Calendar.MONDAY) {
                return R.string.monday;
            } else if (day == Calendar.TUESDAY) {
                return R.string.tuesday;
            } else if (day == Calendar.WEDNESDAY) {
                return R.string.wednesday;
            } else if (day == Calendar.THURSDAY) {
                return R.string.thursday;
            } else if (day == Calendar.FRIDAY) {
                return R.string.friday;
            } else if (day == Calendar.SATURDAY) {
                return R.string.saturday;
            } else if (day == Calendar.SUNDAY) {
                return R.string.sunday;
            }
            return R.string.when_today;
        }
    }
}

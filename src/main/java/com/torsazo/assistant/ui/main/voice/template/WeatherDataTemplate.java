/*
 * Draws a weather card that can show up to four sections: a header with the current conditions, an
 * hourly strip, a weekly list and a two-slot footer. Which sections show depends on the detail
 * type and on whether the queried date is today. Both bind entry points, for bus-line segments and
 * for online objects, cast their arguments and pass them to bindWeather. bindWeather runs the base
 * binding first and then fills the holder. Static lookup helpers turn condition and AQI category
 * strings into drawable and string resources, and getWhenText labels footer days relative to
 * today. The constructor builds the Glide transformations once, and every bind reuses them.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.main.voice.template.adapter.WeatherListAdapter;
import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.baiding.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import mms.BaseListAdapter;
import mms.BusLine;
import mms.ImageTransforms;
import mms.Logger;
import mms.WeatherData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class WeatherDataTemplate extends ClientDataTemplate {
    /**
     * Built from common_card_corner_radius with a third argument of 2, and used for the header
     * background on every bind.
     */
    private RoundedCornersTransformation roundedCornersFull;
    /**
     * Same radius with a third argument of 1, and used only when a forecast for a day other than
     * today redraws the background.
     */
    private RoundedCornersTransformation roundedCornersHalf;
    /**
     * Passed before the rounded-corner transformation in each transform call, so the image is
     * cropped to the view first and its corners rounded afterwards.
     */
    private CenterCrop conditionOverlay;

    /**
     * The fields are package-private so the binding class can assign them directly; each
     * annotation id must match the one that class looks up.
     */
    static class ViewHolder extends ClientDataTemplate.ViewHolder {
        @BindView(R.id.footer_aqi)
        TextView aqiType;
        @BindView(R.id.footer_aqi2)
        TextView aqiType2;
        @BindView(R.id.weather_daily_view)
        WeatherDailyView dailyView;
        @BindView(R.id.footer)
        View footerContainer;
        @BindView(R.id.temp_range)
        TextView footerTempRange;
        @BindView(R.id.temp_range2)
        TextView footerTempRange2;
        @BindView(R.id.head)
        View headContainer;
        @BindView(com.torsazo.log.R.id.icon)
        ImageView icon;
        @BindView(R.id.icon2)
        ImageView icon2;
        @BindView(R.id.aqiType)
        TextView queryAqi;
        @BindView(R.id.weather_status)
        TextView queryCondition;
        @BindView(R.id.date)
        TextView queryDate;
        @BindView(R.id.location)
        TextView queryLocation;
        @BindView(R.id.current_temp)
        TextView queryTemp;
        @BindView(R.id.temp)
        TextView tempRange;
        @BindView(R.id.weather_bg)
        ImageView weatherConditionBg;
        @BindView(R.id.footer_weather_status)
        TextView weatherStatus;
        @BindView(R.id.footer_weather_status2)
        TextView weatherStatus2;
        @BindView(R.id.weather_weekly_view)
        WeatherWeeklyView weeklyView;
        @BindView(R.id.when)
        TextView when;
        @BindView(R.id.when2)
        TextView when2;
        @BindView(R.id.wind_speed)
        TextView windSpeed;

        public ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public BaseListAdapter createAdapter(@NonNull Object[] items) {
        // The items must really be a WeatherDay array; any other array type fails the cast with a
        // ClassCastException.
        return newAdapter((WeatherData.WeatherDay[]) items);
    }

    @Override
    public void bindViewHolder(@NonNull ClientDataTemplate.ViewHolder viewHolder, @NonNull BusLine.BusLineSegment segment) {
        // The holder must come from newViewHolder and the segment must be a WeatherData, or the
        // casts throw.
        bindWeather((ViewHolder) viewHolder, (WeatherData) segment);
    }

    @Override
    public void bindOnlineViewHolder(@NonNull OnlineBaseTemplate.OnlineBaseViewHolder onlineBaseViewHolder, @NonNull Object obj) {
        bindWeather((ViewHolder) onlineBaseViewHolder, (WeatherData) obj);
    }

    @Override
    public OnlineBaseTemplate.OnlineBaseViewHolder wrapViewHolder(@NonNull View view) {
        // The online path builds the same holder type, which keeps the cast in
        // bindOnlineViewHolder valid.
        return newViewHolder(view);
    }

    public WeatherDataTemplate(@NonNull Context context, @NonNull BusLine busLine) {
        super(context, busLine);
        enableHints();
        // The radius is read in pixels, so both rounded-corner variants share one density-resolved
        // size.
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.common_card_corner_radius);
        this.roundedCornersFull = ImageTransforms.roundedCorners(context, dimensionPixelSize, 2);
        this.roundedCornersHalf = ImageTransforms.roundedCorners(context, dimensionPixelSize, 1);
        this.conditionOverlay = new CenterCrop(context);
    }

    @Override
    public DisplayOptions createOptions() {
        DisplayOptions options = super.createOptions();
        options.flushTop = true;
        return options;
    }

    /**
     * Subclasses can override this to return a different holder, but it must still be this
     * ViewHolder type because bindWeather casts to it.
     */
    protected ViewHolder newViewHolder(@NonNull View view) {
        return new ViewHolder(view);
    }

    /**
     * Adapter hook used by createAdapter; subclasses can supply another adapter for the same
     * WeatherDay array.
     */
    protected BaseListAdapter newAdapter(@NonNull WeatherData.WeatherDay[] items) {
        return new WeatherListAdapter(this.context, items);
    }

    /**
     * Sets the header fields unconditionally, hides the hourly strip, the weekly list and the
     * footer, and then lets the detail type turn sections back on: "forecast" or "realtime". Any
     * other type leaves only the header at whatever visibility it already had. The method reads
     * detail and current without null checks.
     */
    protected void bindWeather(@NonNull ViewHolder viewHolder, @NonNull WeatherData weatherData) {
        super.bindViewHolder(viewHolder, weatherData);
        WeatherData.Current current = weatherData.detail.getCurrent();
        // The first load uses full rounding; the forecast branch below may load the same image
        // again into the same view with half rounding.
        Glide.with(this.context).load(Integer.valueOf(getLogoRes(current.getConditionType()))).asBitmap().transform(this.conditionOverlay, this.roundedCornersFull).into(viewHolder.weatherConditionBg);
        viewHolder.queryLocation.setText(current.getLocation());
        viewHolder.queryDate.setText(String.format("%s %s", new Object[]{current.getDate(), current.getWeekday()}));
        // str keeps whichever temperature was displayed: the current temperature when it is not
        // empty, otherwise the high temperature. It is then parsed to drop the decimals.
        String str;
        if (!TextUtils.isEmpty(current.getCurrentTemp())) {
            str = current.getCurrentTemp();
            viewHolder.queryTemp.setText(this.context.getString(R.string.temperature_symbol, new Object[]{current.getCurrentTemp()}));
        } else {
            str = current.getHighTemp();
            viewHolder.queryTemp.setText(this.context.getString(R.string.temperature_symbol, new Object[]{current.getHighTemp()}));
        }
        // The cast to int truncates toward zero, so "23.7" shows as 23 and "-3.5" as -3. If
        // parsing fails, the unparsed text set just above stays on screen.
        try {
            viewHolder.queryTemp.setText(this.context.getString(R.string.temperature_symbol, new Object[]{String.valueOf((int) Float.parseFloat(str))}));
        } catch (NumberFormatException e) {
            Logger.e("WeatherDataTemplate", "parse temperature" + e);
        }
        // The range is formatted as low then high through temperature_range2, taken from the
        // current conditions.
        viewHolder.tempRange.setText(this.context.getString(R.string.temperature_range2, new Object[]{current.getLowTemp(), current.getHighTemp()}));
        viewHolder.queryCondition.setText(current.getConditionText());
        // An empty AQI clears both the text and the background, since resource 0 removes the
        // background.
        if (TextUtils.isEmpty(current.getAqi())) {
            viewHolder.queryAqi.setText("");
            viewHolder.queryAqi.setBackgroundResource(0);
        } else {
            // isFaq returns a string resource id, so setText resolves the localized label rather
            // than showing the raw category.
            viewHolder.queryAqi.setText(isFaq(current.getAqi()));
            viewHolder.queryAqi.setBackgroundResource(getAqiBackground(current.getAqi()));
        }
        viewHolder.windSpeed.setText(String.format("%s %s", new Object[]{current.getWindDirection(), current.getWindPower()}));
        // All three optional sections start hidden so nothing a previous bind showed survives when
        // the type matches neither branch below.
        viewHolder.dailyView.setVisibility(View.GONE);
        viewHolder.weeklyView.setVisibility(View.GONE);
        viewHolder.footerContainer.setVisibility(View.GONE);
        WeatherData.Item firstItem;
        if (TextUtils.equals(weatherData.detail.getType(), "forecast")) {
            Calendar instance = Calendar.getInstance();
            // Today's date is formatted with the app's month-day pattern in the Chinese locale and
            // compared as text, so current.getDate() must use exactly that format or today is
            // never matched and the header path is taken.
            String format = new SimpleDateFormat(this.context.getString(R.string.common_date_format_month_day), Locale.CHINESE).format(instance.getTime());
            Logger.d("WeatherDataTemplate", "today: " + format);
            Logger.d("WeatherDataTemplate", "queriesDay: " + current.getDate());
            // A forecast queried for today shows the whole week instead of the header card
            if (TextUtils.equals(format, current.getDate())) {
                Logger.d("WeatherDataTemplate", "weekly weather");
                // For today's forecast the header is replaced by the weekly list, which gets the
                // full daily forecast array.
                viewHolder.headContainer.setVisibility(View.GONE);
                viewHolder.dailyView.setVisibility(View.GONE);
                viewHolder.footerContainer.setVisibility(View.GONE);
                viewHolder.weeklyView.setVisibility(View.VISIBLE);
                viewHolder.weeklyView.setData(weatherData.detail.getDailyForecasts());
            } else {
                // For any other day the header is shown alone, and its background is reloaded with
                // the half-rounded transformation.
                viewHolder.headContainer.setVisibility(View.VISIBLE);
                viewHolder.dailyView.setVisibility(View.GONE);
                viewHolder.footerContainer.setVisibility(View.GONE);
                viewHolder.weeklyView.setVisibility(View.GONE);
                Glide.with(this.context).load(Integer.valueOf(getLogoRes(current.getConditionType()))).asBitmap().transform(this.conditionOverlay, this.roundedCornersHalf).into(viewHolder.weatherConditionBg);
            }
            WeatherData.Item[] dailyForecasts = weatherData.detail.getDailyForecasts();
            // At least five daily entries are needed here, and the two footer slots read indexes 1
            // and 3.
            if (dailyForecasts != null && dailyForecasts.length > 4) {
                firstItem = weatherData.detail.getDailyForecasts()[1];
                viewHolder.when.setText(getWhenText(firstItem.getTime()));
                if (!TextUtils.isEmpty(firstItem.getAqi())) {
                    viewHolder.aqiType.setText(isFaq(firstItem.getAqi()));
                    viewHolder.aqiType.setBackgroundResource(getAqiBackground(firstItem.getAqi()));
                } else {
                    viewHolder.aqiType.setText("");
                    viewHolder.aqiType.setBackgroundResource(0);
                }
                // In this branch both footer ranges use the current conditions' low and high, not
                // the item's own values.
                viewHolder.footerTempRange.setText(this.context.getString(R.string.temperature_range2, new Object[]{current.getLowTemp(), current.getHighTemp()}));
                viewHolder.weatherStatus.setText(firstItem.getConditionText());
                viewHolder.icon.setImageResource(getWeatherIcon(firstItem.getConditionType(), false));
                WeatherData.Item secondItem = weatherData.detail.getDailyForecasts()[3];
                viewHolder.when2.setText(getWhenText(secondItem.getTime()));
                if (!TextUtils.isEmpty(secondItem.getAqi())) {
                    viewHolder.aqiType2.setText(isFaq(secondItem.getAqi()));
                    viewHolder.aqiType2.setBackgroundResource(getAqiBackground(secondItem.getAqi()));
                } else {
                    viewHolder.aqiType2.setText("");
                    viewHolder.aqiType2.setBackgroundResource(0);
                }
                viewHolder.footerTempRange2.setText(this.context.getString(R.string.temperature_range2, new Object[]{current.getLowTemp(), current.getHighTemp()}));
                viewHolder.weatherStatus2.setText(secondItem.getConditionText());
                viewHolder.icon2.setImageResource(getWeatherIcon(secondItem.getConditionType(), false));
            }
        } else if (TextUtils.equals(weatherData.detail.getType(), "realtime")) {
            Logger.d("WeatherDataTemplate", "today weather");
            // A realtime result turns on the header, hourly strip and footer together, and hides
            // the weekly list.
            viewHolder.headContainer.setVisibility(View.VISIBLE);
            viewHolder.dailyView.setVisibility(View.VISIBLE);
            viewHolder.footerContainer.setVisibility(View.VISIBLE);
            viewHolder.weeklyView.setVisibility(View.GONE);
            WeatherData.Item[] dailyForecasts = weatherData.detail.getDailyForecasts();
            WeatherData.Forecast[] hourlyForecasts = weatherData.detail.getHourlyForecasts();
            // The hourly strip gets data only when entries exist, and is hidden otherwise.
            if (hourlyForecasts != null && hourlyForecasts.length > 0) {
                viewHolder.dailyView.setVisibility(View.VISIBLE);
                viewHolder.dailyView.setData(hourlyForecasts);
            } else {
                Logger.d("WeatherDataTemplate", "hourlyData is null, hide daily view");
                viewHolder.dailyView.setVisibility(View.GONE);
            }
            // Index 2 is read below, and the same five-entry minimum applies. Below it, the footer
            // slots are not filled, although the footer container stays visible.
            if (dailyForecasts == null || dailyForecasts.length <= 4) {
                return;
            }
            // Slot one is index 1 of the daily forecasts, and slot two is index 2 below, the entry
            // after it.
            firstItem = weatherData.detail.getDailyForecasts()[1];
            viewHolder.when.setText(getWhenText(firstItem.getTime()));
            if (!TextUtils.isEmpty(firstItem.getAqi())) {
                viewHolder.aqiType.setText(isFaq(firstItem.getAqi()));
                viewHolder.aqiType.setBackgroundResource(getAqiBackground(firstItem.getAqi()));
            } else {
                viewHolder.aqiType.setText("");
                viewHolder.aqiType.setBackgroundResource(0);
            }
            // In this branch each footer range uses the forecast item's own low and high
            // temperatures.
            viewHolder.footerTempRange.setText(this.context.getString(R.string.temperature_range2, new Object[]{firstItem.getLowTemp(), firstItem.getHighTemp()}));
            viewHolder.weatherStatus.setText(firstItem.getConditionText());
            viewHolder.icon.setImageResource(getWeatherIcon(firstItem.getConditionType(), false));
            WeatherData.Item secondItem = weatherData.detail.getDailyForecasts()[2];
            viewHolder.when2.setText(getWhenText(secondItem.getTime()));
            if (!TextUtils.isEmpty(secondItem.getAqi())) {
                viewHolder.aqiType2.setText(isFaq(secondItem.getAqi()));
                viewHolder.aqiType2.setBackgroundResource(getAqiBackground(secondItem.getAqi()));
            } else {
                viewHolder.aqiType2.setText("");
                viewHolder.aqiType2.setBackgroundResource(0);
            }
            viewHolder.footerTempRange2.setText(this.context.getString(R.string.temperature_range2, new Object[]{secondItem.getLowTemp(), secondItem.getHighTemp()}));
            viewHolder.weatherStatus2.setText(secondItem.getConditionText());
            viewHolder.icon2.setImageResource(getWeatherIcon(secondItem.getConditionType(), false));
        }
    }

    // Compares only the day of year of now and the given time
    @StringRes
    private int getWhenText(long time) {
        @StringRes
        int i;
        // The two calendars are compared on field 6, Calendar.DAY_OF_YEAR. For example, today 100
        // and target 101 gives -1, tomorrow; 102 gives -2, the day after tomorrow; 99 gives 1,
        // yesterday; 105 gives when_other.
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(System.currentTimeMillis()));
        Calendar then = Calendar.getInstance();
        then.setTime(new Date(time));
        int currentDay = now.get(6);
        int targetDay = then.get(6);
        // Because years are ignored, a target of 1 January seen on 31 December gives a difference
        // of 364 (or 365 in a leap year) and falls to when_other. A target on the same day of any
        // year counts as today.
        if (currentDay == targetDay) {
            i = R.string.when_today;
        } else {
            switch (currentDay - targetDay) {
                case -2:
                    i = R.string.when_the_day_after_tomorrow;
                    break;
                case -1:
                    i = R.string.when_tomorrow;
                    break;
                case 1:
                    i = R.string.when_yesterday;
                    break;
                default:
                    i = R.string.when_other;
                    break;
            }
        }
        return i;
    }

    @DrawableRes
    private static int getLogoRes(@NonNull String str) {
        @DrawableRes
        int i;
        switch (str) {
            case "cloudy":
                i = R.drawable.bg_weather_cloudy;
                break;
            default:
                i = R.drawable.bg_weather_clear;
                break;
            case "gloomy":
                i = R.drawable.bg_weather_cloudy;
                break;
            case "clear":
                i = R.drawable.bg_weather_clear;
                break;
            case "dusty":
                i = R.drawable.bg_weather_dusty;
                break;
            case "foggy":
                i = R.drawable.bg_weather_foggy;
                break;
            case "hazy":
                i = R.drawable.bg_weather_hazy;
                break;
            case "rainy":
                i = R.drawable.bg_weather_rainy;
                break;
            case "snowy":
                i = R.drawable.bg_weather_snowy;
                break;
            case "thunder":
                i = R.drawable.bg_weather_thunder;
                break;
            case "icy":
                i = R.drawable.bg_weather_icy;
                break;
        }
        return i;
    }

    @DrawableRes
    public static int getWeatherIcon(@NonNull String value, boolean isNight) {
        // Night variants exist only for "clear" and "cloudy". "dusty", "foggy" and "hazy" share
        // the foggy icon, "icy" reuses the heavy-rain icon, and an unknown value gives the daytime
        // clear icon. The callers in this class always pass false for isNight.
        int drawableRes = 0;
        switch (value) {
            case "clear":
                if (isNight) {
                    drawableRes = R.drawable.ic_weather_night_clear;
                } else {
                    drawableRes = R.drawable.ic_weather_clear;
                }
                return drawableRes;

            case "cloudy":
                if (isNight) {
                    drawableRes = R.drawable.ic_weather_night_cloudy;
                } else {
                    drawableRes = R.drawable.ic_weather_cloudy;
                }
                return drawableRes;

            case "dusty":
                drawableRes = R.drawable.ic_weather_foggy;
                return drawableRes;

            case "foggy":
                drawableRes = R.drawable.ic_weather_foggy;
                return drawableRes;

            case "gloomy":
                drawableRes = R.drawable.ic_weather_gloomy;
                return drawableRes;

            case "hazy":
                drawableRes = R.drawable.ic_weather_foggy;
                return drawableRes;

            case "rainy":
                drawableRes = R.drawable.ic_weather_rain;
                return drawableRes;

            case "light_rainy":
                drawableRes = R.drawable.ic_weather_m_rain;
                return drawableRes;

            case "heavy_rainy":
                drawableRes = R.drawable.ic_weather_heavy_rainy;
                return drawableRes;

            case "snowy":
                drawableRes = R.drawable.ic_weather_snowy;
                return drawableRes;

            case "light_snowy":
                drawableRes = R.drawable.ic_weather_m_snowy;
                return drawableRes;

            case "heavy_snowy":
                drawableRes = R.drawable.ic_weather_heavy_snowy;
                return drawableRes;

            case "thunder":
                drawableRes = R.drawable.ic_weather_thunder;
                return drawableRes;

            case "icy":
                drawableRes = R.drawable.ic_weather_heavy_rainy;
                return drawableRes;

            default:
                drawableRes = R.drawable.ic_weather_clear;
                return drawableRes;
        }
    }

    @StringRes
    public static int isFaq(@NonNull String value) {
        // Maps an English AQI category to a localized string resource. The match is exact and
        // case-sensitive, so "good" or an empty value gives aqi_none.
        int i = R.string.aqi_none;
        if (TextUtils.isEmpty(value)) {
            return i;
        }
        switch (value) {
            case "Good":
                return R.string.aqi_good;
            case "Moderate":
                return R.string.aqi_moderate;
            case "Unhealthy for Sensitive Groups":
                return R.string.aqi_unhealthy_a_bit;
            case "Unhealthy":
                return R.string.aqi_unhealthy;
            case "Very Unhealthy":
                return R.string.aqi_very_unhealthy;
            case "Hazardous":
                return R.string.aqi_hazardous;
            default:
                return R.string.aqi_none;
        }
    }

    @DrawableRes
    private static int getAqiBackground(@NonNull String aqi) {
        @DrawableRes
        int i;
        switch (aqi) {
            case "Good":
                i = R.drawable.bg_weather_condition_good;
                break;
            case "Moderate":
                i = R.drawable.bg_weather_condition_moderate;
                break;
            case "Unhealthy for Sensitive Groups":
                i = R.drawable.bg_weather_condition_unhealthy_a_bit;
                break;
            case "Unhealthy":
                i = R.drawable.bg_weather_condition_unhealthy;
                break;
            case "Very Unhealthy":
                i = R.drawable.bg_weather_condition_very_unhealthy;
                break;
            case "Hazardous":
                i = R.drawable.bg_weather_condition_hazardous;
                break;
            default:
                i = R.drawable.bg_weather_condition_good;
                break;
        }
        return i;
    }

    @Override
    public int getShareMode() {
        return 2;
    }

    @Override
    public int getContentLayoutRes() {
        // This layout must contain every id the ViewHolder binds, including the icon id taken from
        // com.torsazo.log.R.
        return R.layout.layout_template_weather_v2;
    }
}

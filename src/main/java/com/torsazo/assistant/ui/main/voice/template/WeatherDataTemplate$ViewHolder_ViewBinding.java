/*
 * Binds the weather card's views into the fields of WeatherDataTemplate.ViewHolder, after the base
 * binding has filled the fields that ViewHolder inherits. The constructor looks up each view by id
 * under the source view and stores it in its field. unbind clears those same fields and then hands
 * over to the superclass. An instance can be unbound only once. The field name passed with each
 * lookup goes into the error that Butter Knife raises when a required view is missing from the
 * layout.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.assistant.ui.main.voice.template.base.ClientDataTemplate$ViewHolder_ViewBinding;
import com.torsazo.baiding.R;

import butterknife.internal.Utils;

public class WeatherDataTemplate$ViewHolder_ViewBinding extends ClientDataTemplate$ViewHolder_ViewBinding {
    /**
     * Keeps the holder so that unbind can reach it; it is set to null on unbind, and that null is
     * how a second unbind is detected.
     */
    private WeatherDataTemplate.ViewHolder target;

    @UiThread
    public WeatherDataTemplate$ViewHolder_ViewBinding(WeatherDataTemplate.ViewHolder target, View source) {
        // The base binding runs first on the same source view, so the inherited fields are set
        // before the weather fields.
        super(target, source);
        this.target = target;
        // The head and footer containers are looked up as plain View with no cast, while every
        // other lookup also checks the view against the given class.
        target.headContainer = Utils.findRequiredView(source, R.id.head, "field 'headContainer'");
        target.weatherConditionBg = Utils.findRequiredViewAsType(source, R.id.weather_bg, "field 'weatherConditionBg'", ImageView.class);
        target.queryLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'queryLocation'", TextView.class);
        target.queryDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'queryDate'", TextView.class);
        target.queryTemp = Utils.findRequiredViewAsType(source, R.id.current_temp, "field 'queryTemp'", TextView.class);
        target.tempRange = Utils.findRequiredViewAsType(source, R.id.temp, "field 'tempRange'", TextView.class);
        target.queryCondition = Utils.findRequiredViewAsType(source, R.id.weather_status, "field 'queryCondition'", TextView.class);
        target.queryAqi = Utils.findRequiredViewAsType(source, R.id.aqiType, "field 'queryAqi'", TextView.class);
        target.windSpeed = Utils.findRequiredViewAsType(source, R.id.wind_speed, "field 'windSpeed'", TextView.class);
        // dailyView and weeklyView are custom view classes, so the layout must declare those exact
        // classes at these ids or the typed lookup fails.
        target.dailyView = Utils.findRequiredViewAsType(source, R.id.weather_daily_view, "field 'dailyView'", WeatherDailyView.class);
        target.footerContainer = Utils.findRequiredView(source, R.id.footer, "field 'footerContainer'");
        target.when = Utils.findRequiredViewAsType(source, R.id.when, "field 'when'", TextView.class);
        target.when2 = Utils.findRequiredViewAsType(source, R.id.when2, "field 'when2'", TextView.class);
        target.aqiType = Utils.findRequiredViewAsType(source, R.id.footer_aqi, "field 'aqiType'", TextView.class);
        target.aqiType2 = Utils.findRequiredViewAsType(source, R.id.footer_aqi2, "field 'aqiType2'", TextView.class);
        target.weatherStatus = Utils.findRequiredViewAsType(source, R.id.footer_weather_status, "field 'weatherStatus'", TextView.class);
        target.weatherStatus2 = Utils.findRequiredViewAsType(source, R.id.footer_weather_status2, "field 'weatherStatus2'", TextView.class);
        target.footerTempRange = Utils.findRequiredViewAsType(source, R.id.temp_range, "field 'footerTempRange'", TextView.class);
        target.footerTempRange2 = Utils.findRequiredViewAsType(source, R.id.temp_range2, "field 'footerTempRange2'", TextView.class);
        // This id comes from com.torsazo.log.R rather than the app's R, so the layout must use that
        // same id for the first footer icon.
        target.icon = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.icon, "field 'icon'", ImageView.class);
        target.icon2 = Utils.findRequiredViewAsType(source, R.id.icon2, "field 'icon2'", ImageView.class);
        target.weeklyView = Utils.findRequiredViewAsType(source, R.id.weather_weekly_view, "field 'weeklyView'", WeatherWeeklyView.class);
    }

    @Override
    public void unbind() {
        // The field is copied to a local so it can be cleared before the holder's fields are
        // reset.
        WeatherDataTemplate.ViewHolder target = this.target;
        if (target == null) {
            // A second call ends here because the first call already set the field to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Every field bound in the constructor is reset here in the same set, so the holder holds
        // no references to the layout's views after unbinding.
        target.headContainer = null;
        target.weatherConditionBg = null;
        target.queryLocation = null;
        target.queryDate = null;
        target.queryTemp = null;
        target.tempRange = null;
        target.queryCondition = null;
        target.queryAqi = null;
        target.windSpeed = null;
        target.dailyView = null;
        target.footerContainer = null;
        target.when = null;
        target.when2 = null;
        target.aqiType = null;
        target.aqiType2 = null;
        target.weatherStatus = null;
        target.weatherStatus2 = null;
        target.footerTempRange = null;
        target.footerTempRange2 = null;
        target.icon = null;
        target.icon2 = null;
        target.weeklyView = null;
        // The superclass is called last so that it clears the inherited fields after this class
        // clears its own.
        super.unbind();
    }
}

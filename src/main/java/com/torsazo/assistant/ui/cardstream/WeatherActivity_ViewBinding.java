/*
 * Connects WeatherActivity's annotated fields and click handler to the views in its layout. The
 * constructor looks up each view by id and stores it in the matching field, failing with the
 * quoted field name when a required view is missing or has the wrong type. The close and
 * test_layout views get debouncing listeners that forward to WeatherActivity.onClick. unbind
 * undoes all of this once, nulling the fields and detaching the listeners; a second call throws.
 */
package com.torsazo.assistant.ui.cardstream;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.assistant.ui.base.BaseActivity_ViewBinding;
import com.torsazo.assistant.ui.main.voice.template.WeatherDailyView;
import com.torsazo.baiding.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WeatherActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind uses it as the already-cleared flag.
   */
  private WeatherActivity target;

  /**
   * Both click views are kept only so that unbind can remove the listeners set on them.
   */
  private View closeView;

  private View testLayoutView;

  @UiThread
  public WeatherActivity_ViewBinding(WeatherActivity target) {
    // Binds against the window's decor view, so every id is searched for in the whole window's
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeatherActivity_ViewBinding(final WeatherActivity target, View source) {
    // The base binding runs first, before this class fills its own fields.
    super(target, source);

    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredView(source, R.id.root, "field 'mRootView'");
    target.mLocationTv = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocationTv'", TextView.class);
    target.mTemperatureTv = Utils.findRequiredViewAsType(source, R.id.temperature, "field 'mTemperatureTv'", TextView.class);
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDescTv'", TextView.class);
    target.mTempRange = Utils.findRequiredViewAsType(source, R.id.temp_range3, "field 'mTempRange'", TextView.class);
    target.mWeatherIcon = Utils.findRequiredViewAsType(source, R.id.curr_weather_icon, "field 'mWeatherIcon'", ImageView.class);
    target.mAqi = Utils.findRequiredViewAsType(source, R.id.aqi, "field 'mAqi'", TextView.class);
    target.mWindDir = Utils.findRequiredViewAsType(source, R.id.wind_dir, "field 'mWindDir'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.when = Utils.findRequiredViewAsType(source, R.id.when, "field 'when'", TextView.class);
    target.when2 = Utils.findRequiredViewAsType(source, R.id.when2, "field 'when2'", TextView.class);
    target.aqiType = Utils.findRequiredViewAsType(source, R.id.footer_aqi, "field 'aqiType'", TextView.class);
    target.aqiType2 = Utils.findRequiredViewAsType(source, R.id.footer_aqi2, "field 'aqiType2'", TextView.class);
    target.weatherStatus = Utils.findRequiredViewAsType(source, R.id.footer_weather_status, "field 'weatherStatus'", TextView.class);
    target.weatherStatus2 = Utils.findRequiredViewAsType(source, R.id.footer_weather_status2, "field 'weatherStatus2'", TextView.class);
    target.footerTempRange = Utils.findRequiredViewAsType(source, R.id.temp_range, "field 'footerTempRange'", TextView.class);
    target.footerTempRange2 = Utils.findRequiredViewAsType(source, R.id.temp_range2, "field 'footerTempRange2'", TextView.class);
    // This id comes from the com.torsazo.log R class, unlike the ids for the other fields.
    target.icon = Utils.findRequiredViewAsType(source, com.torsazo.log.R.id.icon, "field 'icon'", ImageView.class);
    target.icon2 = Utils.findRequiredViewAsType(source, R.id.icon2, "field 'icon2'", ImageView.class);
    target.source = Utils.findRequiredViewAsType(source, R.id.source, "field 'source'", TextView.class);
    target.dailyView = Utils.findRequiredViewAsType(source, R.id.weather_daily_view, "field 'dailyView'", WeatherDailyView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    closeView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_layout, "method 'onClick'");
    testLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WeatherActivity target = this.target;
    // Clearing target first makes any later call throw here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mLocationTv = null;
    target.mTemperatureTv = null;
    target.mDescTv = null;
    target.mTempRange = null;
    target.mWeatherIcon = null;
    target.mAqi = null;
    target.mWindDir = null;
    target.mDate = null;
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
    target.source = null;
    target.dailyView = null;

    // Removing the listeners drops the references they hold to target.
    closeView.setOnClickListener(null);
    closeView = null;
    testLayoutView.setOnClickListener(null);
    testLayoutView = null;

    // The base binding is released last, after this class has cleared its own state.
    super.unbind();
  }
}

/*
 * Shows a full-screen weather card. onCreate parses the WeatherData passed as JSON in the "params"
 * extra, draws it at once with bindWeather, then requestWeather asks the server for fresh data.
 * The reply comes back on the main thread in onWeatherLoaded, which redraws the same views from
 * the new WeatherData. It also sends that data as JSON in a local "action.UPDATE_WEATHER"
 * broadcast. The weatherData field holds the latest data and is what the detail-link click reads.
 * The pending request lives in disposables and is cleared in onDestroy.
 */
package com.torsazo.assistant.ui.cardstream;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.main.voice.template.WeatherDailyView;
import com.torsazo.baiding.R;

import mms.AccountSession;
import mms.AddressResolver;
import mms.ApiClient2;
import mms.AppPrefs;
import mms.CurrentLocation;
import mms.DayWeatherList;
import mms.LocationManager;
import mms.Logger;
import mms.WeatherData;
import mms.WeatherRequest;
import mms.WeatherResponse;
import mms.WeatherUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WeatherActivity extends BaseActivity {

    @BindView(R.id.location)
    TextView mLocationTv;
    @BindView(R.id.temperature)
    TextView mTemperatureTv;
    @BindView(R.id.desc)
    TextView mDescTv;
    @BindView(R.id.temp_range3)
    TextView mTempRange;
    @BindView(R.id.curr_weather_icon)
    ImageView mWeatherIcon;

    @BindView(R.id.aqi)
    TextView mAqi;
    @BindView(R.id.wind_dir)
    TextView mWindDir;

    @BindView(R.id.date)
    TextView mDate;

    @BindView(R.id.when)
    TextView when;
    @BindView(R.id.when2)
    TextView when2;

    @BindView(R.id.footer_aqi)
    TextView aqiType;
    @BindView(R.id.footer_aqi2)
    TextView aqiType2;

    @BindView(R.id.footer_weather_status)
    TextView weatherStatus;

    @BindView(R.id.footer_weather_status2)
    TextView weatherStatus2;

    @BindView(R.id.temp_range)
    TextView footerTempRange;

    @BindView(R.id.temp_range2)
    TextView footerTempRange2;

    @BindView(com.torsazo.log.R.id.icon)
    ImageView icon;

    @BindView(R.id.icon2)
    ImageView icon2;

    @BindView(R.id.source)
    TextView source;

    @BindView(R.id.weather_daily_view)
    WeatherDailyView dailyView;

    @BindView(R.id.root)
    View mRootView;

    /**
     * Latest data on screen: first the parsed intent extra, then every server reply, including
     * null when a reply does not convert. The test_layout click reads it to pick the detail URL.
     */
    private WeatherData weatherData;

    /**
     * Holds the in-flight weather request so that onDestroy can unsubscribe it.
     */
    private CompositeSubscription disposables = new CompositeSubscription();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String weatherJson = getIntent().getStringExtra("params");
        // A parse failure is only logged, and weatherData then stays null so the check below
        // closes the screen. A missing extra ends the same way, since Gson returns null for null
        // input.
        try {
            weatherData = new Gson().fromJson(weatherJson, WeatherData.class);
        } catch (Exception e) {
            Logger.e("WeatherActivity", "error parse weather data.");
        }
        if (weatherData == null) {
            finish();
            return;
        }
        // The card passed in is drawn before the network request so the screen is filled at once;
        // requestWeather later redraws over it.
        bindWeather(weatherData);
        requestWeather();
    }

    @SuppressWarnings("ConstantConditions")
    private void bindWeather(WeatherData data) {
        // The background is loaded again on every bind, including the redraw after a fetch; SOURCE
        // disk caching keeps the downloaded original on disk.
        String background = AppPrefs.getBackgroundUrl();
        if (!TextUtils.isEmpty(background)) {
            Glide.with(this).load(background)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap>
                                transition) {
                            mRootView.setBackground(new BitmapDrawable(getResources(),
                                    resource));
                        }
                    });
        }
        mLocationTv.setText(data.mLocation);
        // The current temperature prefers the first hourly entry: if hourlyData[0] reads 18, then
        // 18 is shown even when mCurrentTemp says 17. mCurrentTemp is used only when there is no
        // hourly data or that entry returns null.
        String temp = data.hourlyData != null && data.hourlyData.length > 0
                ? data.hourlyData[0].getTemperature() : null;
        if (temp == null) {
            temp = data.mCurrentTemp;
        }
        mTemperatureTv.setText(getString(R.string.temperature_symbol, temp));
        mDescTv.setText(data.mWeatherDesc);
        // The format arguments here are max then min, while the footer rows below pass min then
        // max to temperature_range2; keep each order matched to its string resource.
        mTempRange.setText(getString(R.string.temperature_range3, data.mMaxTemp, data.mMinTemp));

        mWeatherIcon.setImageResource(WeatherUtils.getWeatherIcon(data.mWeatherCondition, false));
        mAqi.setText(getString(R.string.aqi_desc, getString(WeatherUtils.getAqiText(data.mAqiType))));
        mWindDir.setText(String.format("%s%s", data.mWindDirection, data.mWindLevel));
        mDate.setText(String.format("%s %s", data.mDate, data.mWeekDay));

        if (data.hourlyData != null && data.hourlyData.length > 0) {
            dailyView.setData(data.hourlyData);
        }

        // The two footer rows show dayWeathers[1] and dayWeathers[2], but they are filled only
        // when the array has more than four entries. With four or fewer entries the rows keep
        // whatever they showed before.
        if (data.dayWeathers != null && data.dayWeathers.length > 4) {
            DayWeatherList.DayWeather item1 = data.dayWeathers[1];

            when.setText(WeatherUtils.formatWeekday(item1.getDate()));
            // The AQI badge is left untouched when a day has no AQI value, so a redraw does not
            // clear a badge set by an earlier bind.
            if (!TextUtils.isEmpty(item1.getAqi())) {
                aqiType.setText(WeatherUtils.getAqiText(item1.getAqi()));
                aqiType.setBackgroundResource(WeatherUtils.getAqiBackground(item1.getAqi()));
            }
            footerTempRange.setText(getString(R.string.temperature_range2,
                    item1.getMinTemp(), item1.getMaxTemp()));
            weatherStatus.setText(item1.getStatus());
            icon.setImageResource(WeatherUtils.getWeatherIcon(item1.getIcon(), false));

            DayWeatherList.DayWeather item2 = data.dayWeathers[2];
            when2.setText(WeatherUtils.formatWeekday(item2.getDate()));
            if (!TextUtils.isEmpty(item2.getAqi())) {
                aqiType2.setText(WeatherUtils.getAqiText(item2.getAqi()));
                aqiType2.setBackgroundResource(WeatherUtils.getAqiBackground(item2.getAqi()));
            }
            footerTempRange2.setText(getString(R.string.temperature_range2,
                    item2.getMinTemp(), item2.getMaxTemp()));
            weatherStatus2.setText(item2.getStatus());
            icon2.setImageResource(WeatherUtils.getWeatherIcon(item2.getIcon(), false));

        }

        // The source line also acts as the link to detailUrl. Hiding it when source is empty
        // matches the test_layout click, which also requires a non-empty source.
        if (!TextUtils.isEmpty(data.source)) {
            source.setVisibility(View.VISIBLE);
            source.setText(getString(R.string.weather_source, data.source));
            // The lambda captures the data of this bind, so after a redraw the link follows the
            // newest data.
            source.setOnClickListener(v -> openDetailPage(data, v));
        } else {
            source.setVisibility(View.GONE);
        }
    }

    private static void openDetailPage(WeatherData data, View v) {
        BrowserActivity.start(v.getContext(), data.detailUrl);
    }

    private static void logFetchError(Throwable throwable) {
        Logger.logThrowable("WeatherActivity", "error fetch weather info", throwable);
    }

    /**
     * Builds the request from stored session and location state and sends it off the main thread.
     * Results go to onWeatherLoaded, and errors go only to the log.
     */
    public void requestWeather() {
        WeatherRequest weatherRequest = new WeatherRequest();
        String wwIdStr = AccountSession.getWwid();
        if (!TextUtils.isEmpty(wwIdStr)) {
            weatherRequest.wwid = wwIdStr;
        }
        weatherRequest.clientType = "android_vpa";

        WeatherRequest.RequestContext requestContext = new WeatherRequest.RequestContext();
        weatherRequest.context = requestContext;

        requestContext.mode = "unknown";
        // A missing or non-positive saved update time falls back to the current time.
        long lastUpdateTime = AppPrefs.getLastUpdateTime();
        if (lastUpdateTime <= 0) {
            lastUpdateTime = System.currentTimeMillis();
        }
        requestContext.timestamp = lastUpdateTime;

        // Location comes from the saved JSON first; if that is absent or has no point, the
        // location manager's last fix is tried. The request gets a location block only when one of
        // them has a point; otherwise it is sent without one.
        CurrentLocation currentLoc = null;
        String locationJson = AppPrefs.getLocationJson();
        if (!TextUtils.isEmpty(locationJson)) {
            currentLoc = new Gson().fromJson(locationJson, CurrentLocation.class);
        }
        if (currentLoc == null || currentLoc.point == null) {
            currentLoc = LocationManager.getInstance().getLastLocation();
        }
        if (currentLoc != null && currentLoc.point != null) {
            String address = AddressResolver.resolve(currentLoc).getAddress();
            weatherRequest.context.location = new WeatherRequest.RequestLocation();
            weatherRequest.context.location.latitude = currentLoc.point.latitude;
            weatherRequest.context.location.longitude = currentLoc.point.longitude;
            weatherRequest.context.location.address = address;
        }
        ApiClient2 client = new ApiClient2();
        // subscribeOn runs the network call on the IO scheduler, and observeOn delivers the result
        // on the main thread, where views may be touched.
        disposables.add(client.send(weatherRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onWeatherLoaded, WeatherActivity::logFetchError));
    }

    private void onWeatherLoaded(WeatherResponse response) {
        // A null conversion leaves the old views in place but still replaces weatherData, so the
        // test_layout click then logs instead of opening a page.
        weatherData = WeatherData.fromResponse(response);
        if (weatherData != null) {
            bindWeather(weatherData);
        }

        // The broadcast is sent even when conversion failed, just without the params extra, so
        // receivers must handle that extra being absent.
        Intent intent = new Intent("action.UPDATE_WEATHER");
        if (weatherData != null) {
            intent.putExtra("params", new Gson().toJson(weatherData));
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing the pending request here keeps onWeatherLoaded from running after the
        // activity is destroyed.
        disposables.clear();
    }

    @OnClick({R.id.close, R.id.test_layout})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.test_layout:
                if (weatherData != null && !TextUtils.isEmpty(weatherData.source)) {
                    BrowserActivity.start(this, weatherData.detailUrl);
                } else {
                    Logger.d("WeatherActivity", "data invalidate, source null");
                }
                break;
            case R.id.close:
                finish();
                break;
        }
    }

    @Override
    public String getPageName() {
        return "stream";
    }

    @Override
    public String getPageId() {
        return "weather";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_weather;
    }

}

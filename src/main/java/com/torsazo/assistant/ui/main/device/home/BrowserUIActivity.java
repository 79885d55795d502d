/*
 * Hosts a web page fragment, optionally with a music bar, and offers static launchers that build
 * the intent for it. Callers use startBrowser directly or through helpers that build
 * entertainment-center or download-center URLs with device query parameters and a Bundle of device
 * and media-session data. onCreate reads those extras back and throws if no URL was given. On
 * first creation it places a BrowserUIFragment in the content container and, when asked, a
 * MusicBarFragment registered as its callback. Back presses go to a listener set through
 * setPressListener instead of closing the activity.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.ui.main.device.home.fragments.BrowserUIFragment;
import com.torsazo.assistant.ui.main.device.home.fragments.MusicBarFragment;
import com.torsazo.baiding.R;
import com.torsazo.tichome.media.MediaSessionInfo;

import java.util.ArrayList;

import mms.DeviceTypeUtils;
import mms.Logger;

public class BrowserUIActivity extends BaseActivity {

    /**
     * Set through setPressListener; while it is null, back presses do nothing.
     */
    private PressListener pressListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent startIntent = getIntent();
        String url = startIntent.getStringExtra("url");

        // A missing or empty url makes the activity fail at start instead of showing a blank page.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("must pass a url for browser");
        }

        String hintText = startIntent.getStringExtra("hint_text");
        if (!TextUtils.isEmpty(hintText)) {
            setTitle(hintText);
        }

        boolean showMusicBar = startIntent.getBooleanExtra("show_music_bar", false);
        boolean showMenu = startIntent.getBooleanExtra("show_menu", false);
        // When the extras are absent, the web title defaults to shown, while the music bar and
        // menu default to hidden.
        boolean showWebTitle = startIntent.getBooleanExtra("show_web_title", true);
        Bundle extras = startIntent.getBundleExtra("params");

        // Fragments are added only on first creation; after a restore the fragment manager brings
        // back the saved fragments, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            BrowserUIFragment browserFragment =
                    BrowserUIFragment.newInstance(url, showWebTitle, showMenu, extras);
            MusicBarFragment musicBarFragment = null;
            if (showMusicBar) {
                musicBarFragment = MusicBarFragment.newInstance(extras);
                // The music bar fragment is registered as the browser fragment's callback.
                browserFragment.setCallback(musicBarFragment);
            } else {
                // With no music bar, the empty container is hidden.
                View musicBar = findViewById(R.id.music_bar_container);
                musicBar.setVisibility(View.GONE);
            }

            ft.replace(R.id.content, browserFragment);
            if (musicBarFragment != null) {
                ft.replace(R.id.music_bar_container, musicBarFragment);
            }

            ft.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the activity; the super call still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_music_browser;
    }

    @Override
    public void onBackPressed() {
        if (pressListener != null) {
            pressListener.onPressed();
        }
    }

    public void setPressListener(PressListener listener) {
        pressListener = listener;
    }

    /**
     * Plain page: web title shown, no menu, no music bar, no extras.
     */
    public static void startUrl(Context context, String url, String title) {
        startBrowser(context, url, title, true, false, false, null);
    }

    public static void startBrowser(Context context, String url, String title,
            boolean showWebTitle, boolean showMenu, boolean showMusic, Bundle extras) {
        Intent intent = new Intent(context, BrowserUIActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("hint_text", title);
        intent.putExtra("show_music_bar", showMusic);
        intent.putExtra("show_menu", showMenu);
        intent.putExtra("params", extras);
        intent.putExtra("show_web_title", showWebTitle);

        // Starting an activity from a non-Activity context such as the application requires the
        // new-task flag, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startEntertainmentCenter(Context context,
            MediaSessionInfo info, DeviceInfo deviceInfo) {

        String url = "https://discovery.example/recreation/pages/2";
        // The device_id and type query parameters are added only when deviceInfo is non-null and
        // has a non-empty deviceId; otherwise the bare page URL is used.
        if (deviceInfo != null && (deviceInfo == null || !TextUtils.isEmpty(deviceInfo.deviceId))) {
            url = "https://discovery.example/recreation/pages/2?"
                    + "device_id=" + deviceInfo.deviceId
                    + "&type=" + DeviceTypeUtils.toTypeParam(deviceInfo.deviceType);
        }

        Bundle bundle = new Bundle();
        // A null deviceInfo is replaced by a new empty DeviceInfo, so the bundle always carries
        // one.
        bundle.putParcelable("device_info", deviceInfo != null ? deviceInfo : new DeviceInfo());
        bundle.putParcelable("media_session_info", info);
        String text = context.getString(R.string.entertainment_center);
        // Web title hidden, menu hidden, music bar shown.
        startBrowser(context, url, text, false, false, true, bundle);
    }

    public static void startWithDeviceUrl(Context context,
            MediaSessionInfo info, String url, DeviceInfo deviceInfo) {
        // Unlike startEntertainmentCenter, deviceInfo is put as given, null included, and the URL
        // is used unchanged.
        Bundle bundle = new Bundle();
        bundle.putParcelable("device_info", deviceInfo);
        bundle.putParcelable("media_session_info", info);
        String text = context.getString(R.string.entertainment_center);
        startBrowser(context, url, text, false, false, true, bundle);
    }

    public static void startDownloadCenter(Context context,
            String deviceId, int cuVersion, String model, int osBranch, MediaSessionInfo info) {
        // An empty device id shows a toast and starts nothing.
        if (TextUtils.isEmpty(deviceId)) {
            Toast.makeText(context.getApplicationContext(), R.string.no_suitable_devices,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        Bundle bundle = new Bundle();
        ArrayList<String> deviceIds = new ArrayList<>();
        deviceIds.add(deviceId);
        bundle.putString("device_id", deviceId);
        bundle.putParcelable("media_session_info", info);
        // A cuVersion of -1 and an empty model each give an empty parameter; e.g. id d1, cuVersion
        // -1, model X gives ?device_id=d1&version=&model=X&type= followed by the type text for
        // osBranch.
        String version = cuVersion == -1 ? "" : String.valueOf(cuVersion);
        String os = TextUtils.isEmpty(model) ? "" : model;
        String url = "https://discovery.example"
                + "/download-section/pages/70?device_id=" + deviceId
                + "&version=" + version + "&model=" + os + "&type="
                + DeviceTypeUtils.toTypeParam(osBranch);
        Logger.debug("BrowserUiActivity", "download url is " + url);
        String text = context.getString(R.string.download_center);
        startBrowser(context, url, text, false, false, false, bundle);
    }

    /**
     * Takes the id, model and type from DeviceInfo; a null info shows the same toast as an empty
     * id.
     */
    public static void startDownloadCenterForDevice(Context context,
            DeviceInfo info, int version, MediaSessionInfo mmediaSessionInfo) {
        if (info == null) {
            Toast.makeText(context.getApplicationContext(), R.string.no_suitable_devices,
                    Toast.LENGTH_SHORT).show();
        } else {
            startDownloadCenter(context, info.deviceId, version, info.model,
                    info.deviceType, mmediaSessionInfo);
        }
    }

    /**
     * Single callback used by onBackPressed.
     */
    public interface PressListener {

        void onPressed();
    }

    @Override
    public String getPageName() {
        return "tichome";
    }

    @Override
    public String getPageId() {
        return "tichome_entertainment_center";
    }
}

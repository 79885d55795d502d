/*
 * Lets the user view and change a device's equalizer and volume by exchanging messages with it
 * through DeviceMessageManager. onCreate renders a local default EqInfo, asks the device for its
 * eq and media session info, and starts a five-second timeout that ends in an error dialog. The
 * message listener cancels that timeout and posts each parsed reply to the handler, which then
 * refreshes the preset gallery, band seekbars or volume bar. Page selection, band drags and the
 * back key write eqInfo.current back to /device/eq/set. Presets are matched across three forms:
 * presetKeys entries, device-side Eq names and display strings.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.widget.SeekBar;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.torsazo.assistant.AssistantApplication;
import mms.BaseActivity;
import com.torsazo.assistant.ui.widget.EqualizerSeekbarWrapper;
import com.torsazo.assistant.ui.widget.GalleryViewPager;
import com.torsazo.baiding.R;
import com.torsazo.tichome.device.EqInfo;
import com.torsazo.tichome.device.EqInfo.Eq;
import com.torsazo.tichome.media.MediaSessionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mms.AppContextProvider;
import mms.DeviceMessageManager;
import mms.Logger;
import mms.PresetPagerAdapter;
import mms.TipDialog;

/**
 * Receives callbacks from the volume SeekBar, from the band seekbars through the wrapper, and from
 * gallery page changes; all of them read and update the shared eqInfo.
 */
public class EqualizerActivity extends BaseActivity implements
        SeekBar.OnSeekBarChangeListener,
        EqualizerSeekbarWrapper.SeekbarTouchListener,
        GalleryViewPager.OnGalleryPageSelectListener{
    private static final String TAG = "Equalizer";

    @BindView(R.id.gallery_viewpager)
    GalleryViewPager viewPager;
    @BindView(R.id.seekbar_wrapper)
    EqualizerSeekbarWrapper mSeekBarWrapper;
    @BindView(R.id.volume_seekbar)
    SeekBar mVolumeSeekbar;

    /**
     * Created as a PresetPagerAdapter in onCreate; refreshUi casts it back to set the page titles.
     */
    PagerAdapter pagerAdapter;

    /**
     * Starts as createDefaultEqInfo's defaults and is replaced whole when the device's eq reply is
     * parsed; refreshUi also swaps current for a copy of the matching preset.
     */
    EqInfo eqInfo;
    /**
     * Stays null until the media session reply arrives; both volume paths return early while it is
     * null.
     */
    MediaSessionInfo mediaSessionInfo;
    private DeviceMessageManager messageClient;

    private String deviceId;
    private Handler handler;
    /**
     * Fires only if no eq reply has removed it within 5000 ms of onCreate; onDestroy also removes
     * it, so it does not run after the screen is gone.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            dismissLoading();
            showErrorDialog();
        }
    };

    /**
     * False until the device's eq reply has been applied. Every send to /device/eq/set checks it,
     * so the local defaults are never pushed to the device.
     */
    private boolean eqReceived;

    @Override
    public int getLayoutId() {
        return R.layout.activity_equalizer;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.equalizer_window_bg)));
        }
        setTitle(R.string.equalizer);

        // Replies carrying any other device id are dropped by the message listener.
        deviceId = getIntent().getStringExtra("device_id");
        handler = AppContextProvider.getMainHandler();
        messageClient = ((AssistantApplication) getApplicationContext())
                .getService(DeviceMessageManager.class);
        pagerAdapter = new PresetPagerAdapter(this);
        viewPager.setOnGalleryPageSelectListener(this);

        // Defaults are rendered first so the gallery and seekbars have data while the request is
        // in flight.
        eqInfo = createDefaultEqInfo();
        refreshUi();

        // Listeners are added before the requests go out, so a fast reply is not missed.
        messageClient.addMessageListener("/device/eq/get", messageListener);
        messageClient.addMessageListener("/media/media_session_info", messageListener);
        messageClient.sendMessageWithMode("/device/eq/get", null, deviceId, 2);
        messageClient.sendMessageWithMode("/media/media_session_info", null, deviceId, 2);
        // Only the eq reply cancels this; a media session reply alone still leads to the error
        // dialog.
        this.handler.postDelayed(this.timeoutTask, 5000);

        mSeekBarWrapper.addListener(this);
        mVolumeSeekbar.setOnSeekBarChangeListener(this);
        // Dismissed either by the eq reply or by timeoutTask.
        showLoadingMessage(getString(R.string.getting_equalizer_param));
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops late replies from touching this activity after it is destroyed.
        mSeekBarWrapper.removeListener(this);
        messageClient.removeMessageListener(messageListener);
        handler.removeCallbacks(timeoutTask);

        // Reports one of three events based on the final selection: disabled gives close, custom
        // gives customize, and any other preset name gives defined. Nothing is reported when
        // current is null.
        if (eqInfo != null && eqInfo.current != null) {
            Logger.debug(TAG, "name is " + eqInfo.current.name + " id is " + eqInfo.current.id);
            if ("disabled".equals(eqInfo.current.name)) {
                trackPageEvent("equalizer_close");
            } else if ("custom".equals(eqInfo.current.name)) {
                trackPageEvent("equalizer_customize");
            } else {
                trackPageEvent("equalizer_defined");
            }
        }
        super.onDestroy();
    }

    private void showErrorDialog() {
        final TipDialog dialog = new TipDialog(this);
        // Not cancelable, so the only way out is the OK button, which also finishes the activity.
        dialog.setCancelable(false);
        dialog.setButtonText(getString(R.string.ok));
        dialog.setMessage(getString(R.string.get_equalizer_error));
        dialog.setClickListener(new TipDialog.DialogClickListener() {
            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Pushes the final selection before leaving, but only once real device data was received.
        if (eqReceived) {
            messageClient.sendMessage("/device/eq/set",
                    JSON.toJSONString(eqInfo.current).getBytes(), deviceId);
        }
        super.onBackPressed();
    }

    private DeviceMessageManager.MessageListener messageListener = new DeviceMessageManager.MessageListener() {
        @Override
        public void onMessageReceived(final String path, final byte[] payload, String deviceId) {
            // The listener is shared by both paths, so the device filter runs first.
            if (!deviceId.equals(EqualizerActivity.this.deviceId)) {
                return;
            }
            switch (path) {
                case "/device/eq/get":
                    Logger.info(TAG, "received eginfo is " + new String(payload));
                    // The timeout is removed at once, before the posted parse has run.
                    handler.removeCallbacks(timeoutTask);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is set inside the posted runnable, so sends become possible
                            // only after the parsed device state is in place.
                            eqReceived = true;
                            eqInfo = JSON.parseObject(payload, EqInfo.class);
                            dismissLoading();
                            refreshUi();
                        }
                    });
                    break;
                case "/media/media_session_info":
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only the volume bar depends on this reply; the presets are left
                            // untouched.
                            mediaSessionInfo = JSON.parseObject(payload, MediaSessionInfo.class);
                            updateVolumeUi();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Parallel to presetKeys: the same index gives the string resource for the same preset.
     */
    public final static int[] presetStringIds = new int[] {
            R.string.equalizer_off,
            R.string.equalizer_customer,
            R.string.equalizer_classic,
            R.string.equalizer_rock,
            R.string.equalizer_metal,
            R.string.equalizer_country,
            R.string.equalizer_hiphop,
            R.string.equalizer_jazz,
            R.string.equalizer_populate
    };
    /**
     * Gallery position maps to a key by index, so the custom entry sits at position 1.
     */
    public final static String[] presetKeys = new String[] {
            "equalizer_off",
            "equalizer_customer",
            "equalizer_classic",
            "equalizer_rock",
            "equalizer_metal",
            "equalizer_country",
            "equalizer_hiphop",
            "equalizer_jazz",
            "equalizer_populate"
    };

    /**
     * Reused by buildPresetNames, which clears it on each call.
     */
    List<String> presetNames = new ArrayList<>();

    /**
     * Out-of-range positions fall back to the off key; for example, position 9 or -1 both give
     * "equalizer_off".
     */
    public static String presetKeyAt(int position) {
        if (position < 0 || position >= presetKeys.length) {
            return "equalizer_off";
        }
        return presetKeys[position];
    }

    /**
     * Maps a device-side Eq name to its display string. A null eq gives null, and an unknown name
     * is shown as it is.
     */
    public String presetDisplayName(Eq eq) {
        if (eq == null) {
            return null;
        }
        switch (eq.name) {
            case "disabled":
                return getResources().getString(R.string.equalizer_off);
            case "custom":
                return getResources().getString(R.string.equalizer_customer);
            case "Classical":
                return getResources().getString(R.string.equalizer_classic);
            case "Rock":
                return getResources().getString(R.string.equalizer_rock);
            case "Heavy Metal":
                return getResources().getString(R.string.equalizer_metal);
            case "Country":
                return getResources().getString(R.string.equalizer_country);
            case "Hip Hop":
                return getResources().getString(R.string.equalizer_hiphop);
            case "Jazz":
                return getResources().getString(R.string.equalizer_jazz);
            case "Pop":
                return getResources().getString(R.string.equalizer_populate);
            default:
                return eq.name;
        }
    }

    /**
     * Maps a gallery key to the device-side Eq name; a null, empty or unknown key gives
     * "disabled".
     */
    public static String eqNameForKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return "disabled";
        }
        switch (key) {
            case "equalizer_off":
                return "disabled";
            case "equalizer_customer":
                return "custom";
            case "equalizer_classic":
                return "Classical";
            case "equalizer_rock":
                return "Rock";
            case "equalizer_metal":
                return "Heavy Metal";
            case "equalizer_country":
                return "Country";
            case "equalizer_hiphop":
                return "Hip Hop";
            case "equalizer_jazz":
                return "Jazz";
            case "equalizer_populate":
                return "Pop";
            default:
                return "disabled";
        }
    }

    /**
     * Position of the custom key in the static presetKeys table, which is 1 with the current
     * array, and not in eqInfo.presets.
     */
    public static int customIndex() {
        for (int i = 0; i < presetKeys.length; i++) {
            if ("equalizer_customer".equals(presetKeys[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Inverse of eqNameForKey. An unknown name passes through unchanged; for example, "Bass" gives
     * "Bass", which matches no presetKeys entry, so presetIndexOf returns -1.
     */
    public static String eqToKey(Eq eq) {
        if (eq == null) {
            return null;
        }
        switch (eq.name) {
            case "disabled":
                return "equalizer_off";
            case "custom":
                return "equalizer_customer";
            case "Classical":
                return "equalizer_classic";
            case "Rock":
                return "equalizer_rock";
            case "Heavy Metal":
                return "equalizer_metal";
            case "Country":
                return "equalizer_country";
            case "Hip Hop":
                return "equalizer_hiphop";
            case "Jazz":
                return "equalizer_jazz";
            case "Pop":
                return "equalizer_populate";
            default:
                return eq.name;
        }
    }

    /**
     * Returns a copy, so callers can edit the result without touching eqInfo.presets until they
     * store it back. Gives null when no preset matches or eqInfo is null.
     */
    public Eq findPresetByKey(String key) {
        if (eqInfo == null) {
            return null;
        }
        for (Eq eq : eqInfo.presets) {
            if (eqToKey(eq) != null && eqToKey(eq).equals(key)) {
                return copyEq(eq);
            }
        }
        return null;
    }

    /**
     * Searches the device-side presets array by the name "custom", so the result is a position in
     * eqInfo.presets, which may differ from customIndex.
     */
    private int findCustomPresetIndex() {
        if (eqInfo == null) {
            return -1;
        }
        Eq[] presets = eqInfo.presets;

        String customeName = eqNameForKey("equalizer_customer");
        for (int i = 0; i < presets.length; i++) {
            if (presets[i].name.equals(customeName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A null eq gives a null key, which equals no entry, so the result is -1.
     */
    public static int presetIndexOf(Eq eq) {
        String key = eqToKey(eq);
        for (int i = 0; i < presetKeys.length; i++) {
            if (presetKeys[i].equals(key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 使用预设的音效设置，自定义的会保存在presets指定的里面
     */
    private void applyPreset(String key) {
        // The wrapper receives the copy as it is, including null when no preset matches the key.
        Eq eq = findPresetByKey(key);
        mSeekBarWrapper.setCurrentEq(eq);
    }

    @Override
    public void onGalleryPageSelected(int position) {
        // The preset for the new page is loaded into the seekbars before eqInfo.current is sent.
        Logger.debug(TAG, "gallerypageselected");
        applyPreset(presetKeyAt(position));
        if (eqReceived) {
            messageClient.sendMessage("/device/eq/set",
                    JSON.toJSONString(eqInfo.current).getBytes(), deviceId);
        }
    }

    /**
     * 刷新UI模块，主要是效果选择区域和音效滑动条显示区域
     */
    public void refreshUi() {
        if (eqInfo == null) {
            return;
        }
        ((PresetPagerAdapter)pagerAdapter).setTitles(buildPresetNames());
        viewPager.setAdapter(pagerAdapter);

        // current is replaced by a copy of the preset with the same key, so its gains come from
        // the presets array.
        Eq eq = findPresetByKey(eqToKey(eqInfo.current));
        eqInfo.current = eq;
        final int presetIndex = presetIndexOf(eq);
        if (presetIndex == -1) {
            viewPager.selectPage(0, false);
        }
        viewPager.selectPage(presetIndex, false);

        // The wrapper receives the whole eqInfo, including bands and presets, after current has
        // been replaced.
        mSeekBarWrapper.setEqInfo(eqInfo);
    }

    /**
     * Returns null when eqInfo is null; otherwise it returns the shared presetNames list,
     * refilled.
     */
    private List<String> buildPresetNames() {
        if (eqInfo == null) {
            return null;
        }
        presetNames.clear();
        for (Eq eq : eqInfo.presets) {
            presetNames.add(presetDisplayName(eq));
        }
        return presetNames;
    }

    @Override
    public void onBandTrackingStarted(SeekBar seekBar) {
    }

    @Override
    public void onBandProgressChanged(SeekBar seekBar, int progress) {
        if (eqInfo == null) {
            return;
        }
        // The band index is read from the seekbar's tag.
        int barIndex = (Integer) seekBar.getTag();
        // If custom is already selected, the drag edits current directly.
        if (eqInfo.current.name.equals(eqNameForKey("equalizer_customer"))) {
            Eq e = eqInfo.current;
            e.gain[barIndex] = (short) indexToGain(progress);
            Eq eq = findPresetByKey("equalizer_customer");
            // The new gains are mirrored into the custom entry of presets, so leaving the custom
            // page and returning to it restores them.
            eq.gain = Arrays.copyOf(e.gain, e.gain.length);
            int customIndex = findCustomPresetIndex();
            if (customIndex < 0 || customIndex > eqInfo.presets.length) {
                return;
            }
            eqInfo.presets[customIndex] = eq;
            mSeekBarWrapper.setCurrentEq(e);
            if (eqReceived) {
                messageClient.sendMessage("/device/eq/set",
                        JSON.toJSONString(eqInfo.current).getBytes(), deviceId);
            }
        } else {
            // Starting from another preset, its gains seed the custom preset. For example, on the
            // Rock page, moving band 2 to progress 9 stores {100, 0, 300, -300, -100, 100, 300,
            // 300} as custom.
            Eq eq = findPresetByKey(presetKeyAt(viewPager.getSelect()));
            Eq customEq = findPresetByKey("equalizer_customer");
            customEq.gain = Arrays.copyOf(eq.gain, eq.gain.length);
            customEq.gain[barIndex] = (short) indexToGain(progress);
            int customIndex = findCustomPresetIndex();
            if (customIndex < 0 || customIndex > eqInfo.presets.length) {
                return;
            }
            eqInfo.presets[customIndex] = customEq;
            // Switches the gallery to the custom page. Nothing is sent here; onBandTrackingStopped
            // sends eqInfo.current when the drag ends.
            viewPager.selectPage(customIndex(), true);
        }
    }

    @Override
    public void onBandTrackingStopped(SeekBar seekBar) {
        if (eqInfo == null) {
            return;
        }
        // A drag produces one send at its end, on top of the per-change sends in the custom
        // branch.
        if (eqReceived) {
            messageClient.sendMessage("/device/eq/set",
                    JSON.toJSONString(eqInfo.current).getBytes(), deviceId);
        }
    }

    @Override
    public void onGalleryPageScrolled(int position) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the volume bar is handled; the band seekbars report through the wrapper callbacks
        // instead.
        if (seekBar.getId() == R.id.volume_seekbar) {
            if (mediaSessionInfo == null || messageClient == null) {
                return;
            }
            // Converts the 0..100 bar to the device's scale with integer division; for example,
            // progress 50 with max_volume 15 gives 750 / 100 = 7.
            int targetVolume = seekBar.getProgress() * mediaSessionInfo.max_volume / 100;
            messageClient.sendMessageWithMode("/media/command/volume", String.valueOf(targetVolume).getBytes(),
                    deviceId, 2);
        }
    }

    /**
     * Copies name and id and duplicates the gain array, so edits to the copy's gains do not reach
     * the source.
     */
    public static Eq copyEq(Eq e) {
        Eq copy = new Eq();
        copy.name = e.name;
        copy.id = e.id;
        if (e.gain == null) {
            // A null gain on the source is replaced in place by eight zeros before copying, so the
            // source itself changes.
            e.gain = new short[] {0,0,0,0,0,0,0,0};
        }
        copy.gain = Arrays.copyOf(e.gain, e.gain.length);
        return copy;
    }

    private EqInfo createDefaultEqInfo() {
        final EqInfo info = new EqInfo();
        //所有的band默认频率
        info.bands = new EqInfo.BandFeqInfo[8];
        // Center values double per band: 100000, 200000 and so on up to 12800000 for i = 7.
        for (int i = 0; i < info.bands.length; i++) {
            EqInfo.BandFeqInfo band = new EqInfo.BandFeqInfo();
            // 定义默认band
            band.center = 100000 * (int)(Math.pow(2, i));
            info.bands[i] = band;
        }
        final Eq current = new Eq();
        current.name = "disabled";
        current.id = 0;
        info.current = current;

        // 定义了预设效果和自定义的效果，其中自定义的必须是prestes列表的中第一个"custom"
        info.presets = new Eq[9];
        final Eq disable = new Eq();
        disable.name = "disabled";
        disable.id = 0;
        info.presets[0] = disable;

        final Eq custom = new Eq();
        custom.name = "custom";
        custom.id = 0;
        custom.gain = new short[] {0, 0, 0, 0, 0, 0, 0, 0};
        info.presets[1] = custom;

        // Gains are multiples of 100 within -600..600, the range indexToGain produces; 200 here
        // corresponds to seekbar progress 8.
        final Eq classical = new Eq();
        classical.name = "Classical";
        classical.id = 0;
        classical.gain = new short[] {200, 200, 200, 200, 200, 200, 200, 200};
        info.presets[2] = classical;

        final Eq rock = new Eq();
        rock.name = "Rock";
        rock.gain = new short[] {100, 0, -100, -300, -100, 100, 300, 300};
        info.presets[3] = rock;

        final Eq country = new Eq();
        country.name = "Country";
        country.gain = new short[] {400, -300, 0, 300, 0, -300, 100, 400};
        info.presets[4] = country;

        final Eq metal = new Eq();
        metal.name = "Heavy Metal";
        metal.gain = new short[] {600, 300, -200, -300, -200, -300, 0, 300};
        info.presets[5] = metal;

        final Eq hiphop = new Eq();
        hiphop.name = "Hip Hop";
        hiphop.gain = new short[] {-300, -200, 0, 200, 300, 0, -200, -300};
        info.presets[7] = hiphop;

        final Eq jazz = new Eq();
        jazz.name = "Jazz";
        jazz.gain = new short[] {-600, 0, 600, 300, 200, 0, 0, 0};
        info.presets[6] = jazz;

        final Eq popu = new Eq();
        popu.name = "Pop";
        popu.gain = new short[] {-300, 0, 100, 300, 0, -300, -300, -300};

        info.presets[8] = popu;
        return info;
    }

    private void updateVolumeUi() {
        if (mediaSessionInfo == null) {
            return;
        }
        // Scales the device volume to 0..100; for example, current 7 of max 15 gives 700 / 15 =
        // 46.
        mVolumeSeekbar.setProgress(
                mediaSessionInfo.current_volume * 100 / mediaSessionInfo.max_volume);
    }

    /**
     * Clamps progress to 0..12 and centres it on 6 in steps of 100; for example, 0 gives -600, 6
     * gives 0, 9 gives 300 and 20 is clamped to 600.
     */
    public static int indexToGain(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 12) {
            progress = 12;
        }
        return (progress - 6) * 100;
    }

    @Override
    public String getPageName() {
        return "tichome_equalizer";
    }

    @Override
    public String getModuleName() {
        return "tichome";
    }
}

/*
 * Shows the now-playing state of one device's media session and sends playback commands back to
 * it. Session info arrives first as the "media_session_info" argument and then as
 * /media/media_session_info messages, which are posted through a Handler to refreshView;
 * refreshView redraws title, artist, cover, play icon, favorite, repeat mode and volume.
 * Connection state is cached in deviceConnected: it is set in onCreate and kept current by the
 * online-status message and the channel listener. play, pause, next and previous check it and show
 * an offline dialog instead of sending. Listeners are registered in onCreateView and removed in
 * onDestroyView.
 */
package com.torsazo.assistant.ui.main.device.home.fragments;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.baiding.R;
import com.torsazo.tichome.media.MediaSessionInfo;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import mms.AppContextProvider;
import mms.BaseFragment;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import mms.DeviceMessageManager;
import com.bumptech.glide.Glide;
import mms.ImageTransforms;
import mms.Logger;
import mms.LogBuilder;
import mms.ChannelStateManager;
import mms.TipDialog;
import mms.VoiceQueryListener;

@SuppressWarnings("ConstantConditions")
public class MusicPlayFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, VoiceQueryListener {
    @BindView(R.id.music_icon)
    ImageView mMusicIcon;
    @BindView(R.id.music_title)
    TextView mMusicTitle;
    @BindView(R.id.music_artist)
    TextView mMusicArtist;
    @BindView(R.id.music_play_pause)
    ImageView mMusicPlayPause;
    @BindView(R.id.music_next)
    ImageView mMusicNextIv;
    @BindView(R.id.music_status)
    ImageView mMusicStatus;
    @BindView(R.id.music_back)
    ImageView mMusicBack;
    @BindView(R.id.music_recommend)
    ImageView mMusicRecommend;
    @BindView(R.id.music_seekbar)
    SeekBar mMusicSeekbar;
    /**
     * Fetched from the application in onCreate; every send and listener registration in this
     * fragment goes through it.
     */
    private DeviceMessageManager messageManager;
    /**
     * Read from the "device_info" argument; its deviceId selects which device's messages are
     * accepted and where commands go, and playVoiceQuery overwrites that id.
     */
    private DeviceInfo deviceInfo;
    /**
     * Created in onCreateView on the thread that runs it; listener callbacks post view updates
     * through it, and while it is null those callbacks drop their messages.
     */
    private Handler handler;
    private TipDialog tipDialog;
    /**
     * Latest session state from the device; null means nothing to show, which refreshView renders
     * as the empty state and updateControlState treats as fully disabled when not enabled.
     */
    private MediaSessionInfo mediaSessionInfo;
    private ObjectAnimator rotateAnimator;
    /**
     * Cached availability of channel type 2 to the device; play, pause, next, previous and
     * playVoiceQuery check it before sending.
     */
    private boolean deviceConnected = false;
    private CropCircleTransformation circleTransformation;
    private RoundedCornersTransformation cornerTransformation;
    /**
     * Handles two paths: session info is accepted only when it comes from this fragment's device,
     * while an online-status message from any device triggers a fresh check of this device's
     * channel. Parsing happens on the calling thread and only the view work is posted to the
     * handler.
     */
    DeviceMessageManager.MessageListener messageListener = new DeviceMessageManager.MessageListener() {
        @Override
        public void onMessageReceived(String path, byte[] bytes, String sourceDeviceId) {
            if ("/media/media_session_info".equals(path) && sourceDeviceId.equals(deviceInfo.deviceId)) {
                final MediaSessionInfo mediaSessionInfo = JSON.parseObject(bytes, MediaSessionInfo.class);
                //view may be destroyed
                if (handler == null) {
                    Logger.debug(TAG, "view may be destroyed, ignore this path");
                    return;
                }
                // The parsed object is held in a final local so the posted lambda applies this
                // message's state even if another message arrives before it runs.
                handler.post(() -> updateSessionInfo(mediaSessionInfo));
            } else if ("/device/online_status".equals(path)) {
                //View may be destroyed
                if (handler == null) {
                    Logger.debug(TAG, "view may be destroyed, ignore this path");
                    return;
                }
                handler.post(() -> refreshOnlineStatus());
            }
        }

        private void updateSessionInfo(MediaSessionInfo mediaSessionInfo) {
            MusicPlayFragment.this.mediaSessionInfo = mediaSessionInfo;
            refreshView();
        }

        private void refreshOnlineStatus() {
            // Asks the manager directly; the message payload is not read.
            boolean cloudSocketAvailable = messageManager.isChannelAvailable(
                    deviceInfo.deviceId, 2);
            deviceConnected = cloudSocketAvailable;
            updateControlState(cloudSocketAvailable);
        }
    };
    /**
     * Reacts only to channel type 2 for this device and calls updateControlState only when the
     * cached availability flips: a state of 1 while already connected changes nothing, and any
     * other state while connected disables.
     */
    private ChannelStateManager.ChannelStateListener channelListener = new ChannelStateManager.ChannelStateListener() {
        @Override
        public void onAvailableChanged(String deviceId, int channelType, int state) {
            LogBuilder.forTag(TAG).log("onAvailableChanged deviceId = " + deviceId
                    + ", state = " + state + ", channelType = " + channelType);
            if (handler == null) {
                Logger.debug(TAG, "view may be destroyed, ignore this state change");
                return;
            }
            if (!deviceId.equals(deviceInfo.deviceId)) {
                LogBuilder.forTag(TAG).log("device is not exist, ignore.");
                return;
            }
            if (channelType == 2) {
                // Value before this event, compared below so repeated identical states do not
                // redraw the controls.
                boolean forwardAvailable = deviceConnected;

                if (state == 1) {
                    deviceConnected = true;
                    if (!forwardAvailable) {
                        updateControlState(true);
                    }
                } else {
                    deviceConnected = false;
                    if (forwardAvailable) {
                        updateControlState(false);
                    }
                }
            }
        }
    };

    /**
     * The bundle must carry a "device_info" parcelable, since onCreate dereferences it without a
     * null check; "media_session_info" may be absent.
     */
    public static MusicPlayFragment newInstance(Bundle args) {
        MusicPlayFragment musicPlayFragment = new MusicPlayFragment();
        musicPlayFragment.setArguments(args);

        return musicPlayFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both transforms are built once here and reused by every Glide load in refreshView.
        cornerTransformation = ImageTransforms.roundedCorners(getActivity(), getResources().getDimensionPixelSize(R.dimen.device_card_height));
        circleTransformation = new CropCircleTransformation(Glide.get(getActivity()).getBitmapPool());
        messageManager = ((AssistantApplication) AppContextProvider.getContext()).getService(DeviceMessageManager.class);
        Bundle bundle = getArguments();
        deviceInfo = bundle.getParcelable("device_info");
        // The empty-id check short-circuits, so an empty id yields false without querying the
        // manager.
        deviceConnected = !TextUtils.isEmpty(deviceInfo.deviceId) && messageManager.isChannelAvailable(
                deviceInfo.deviceId, 2);
        // Null when the argument is absent, which refreshView draws as the empty state.
        mediaSessionInfo = bundle.getParcelable("media_session_info");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The handler must exist before the listeners are added below, otherwise their first
        // callbacks would be dropped.
        handler = new Handler();
        // refreshView runs before rotateAnimator is created further down, so on this first call it
        // skips the animation step.
        refreshView();
        updateControlState(deviceConnected);
        // Each listener is registered before its request is sent, so the device's replies to the
        // two sends below reach messageListener.
        messageManager.addMessageListener("/media/media_session_info", messageListener);
        messageManager.addChannelListener(channelListener);
        messageManager.send("/media/media_session_info", null, deviceInfo.deviceId,
                2);
        messageManager.addMessageListener("/device/online_status", messageListener);
        messageManager.send("/device/online_status", null, deviceInfo.deviceId,
                2);
        mMusicSeekbar.setOnSeekBarChangeListener(this);
        // Progress 0..120 is the scale used by updateVolumeProgress, refreshView and
        // onStopTrackingTouch to convert to and from the device volume.
        mMusicSeekbar.setMax(120);
        // One full turn of the cover every 20 seconds at constant speed, repeated without end
        // (repeat count -1 is ValueAnimator.INFINITE); refreshView and onClick start, pause and
        // resume it.
        rotateAnimator = ObjectAnimator.ofFloat(mMusicIcon, "rotation", 0f, 360f);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(20000L);
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters both listeners and drops posted updates so no queued refresh runs against
        // views being torn down; the animator is ended because it would otherwise repeat forever.
        messageManager.removeMessageListener(messageListener);
        messageManager.removeChannelListener(channelListener);
        handler.removeCallbacksAndMessages(null);
        if (rotateAnimator.isStarted()) {
            rotateAnimator.end();
        }
        super.onDestroyView();
    }

    /**
     * One handler for all five bound buttons, dispatched on view id.
     */
    @OnClick({R.id.music_play_pause, R.id.music_next, R.id.music_back, R.id.music_status, R.id.music_recommend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.music_play_pause:
                // Without session info the tap does nothing, since there is no playing flag to
                // toggle.
                if (mediaSessionInfo != null) {
                    // The icon and rotation change at once from the last known playing flag; the
                    // device's next session update goes through refreshView and sets them from the
                    // reported state.
                    if (mediaSessionInfo.playing) {
                        pause();
                        mMusicPlayPause.setImageResource(R.drawable.ic_play_music);

                        if (!rotateAnimator.isPaused()) {
                            rotateAnimator.pause();
                        }
                    } else {
                        play();
                        mMusicPlayPause.setImageResource(R.drawable.ic_pause_music);

                        // start is used only the first time; after that a paused animator is
                        // resumed so the cover keeps its current angle.
                        if (!rotateAnimator.isStarted()) {
                            rotateAnimator.start();
                        } else if (rotateAnimator.isPaused()) {
                            rotateAnimator.resume();
                        }
                    }
                }
                break;
            case R.id.music_next:
                //下一首
                next();
                break;
            case R.id.music_back:
                //上一首
                previous();
                break;
            case R.id.music_recommend:
                //收藏
                toggleFavorite();
                break;
            case R.id.music_status:
                //切换循环模式
                toggleRepeatMode();
                break;
            default:
                // do nothing
                break;
        }
    }

    /**
     * Dragging sends nothing; only onStopTrackingTouch acts on the bar.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Volume is sent only when the drag ends, not on every change, and the bar position in its
     * 0..120 range is mapped back onto the device's volume range.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        int max = seekBar.getMax();
        if (mediaSessionInfo == null) {
            return;
        }
        // Example: progress 60 of 120 with max_volume 15 gives round(60 * 15 / 120) = round(7.5) =
        // 8; the float cast keeps the fraction that integer division would drop.
        setVolume(Math.round(progress * (float) mediaSessionInfo.max_volume / max));
    }

    /**
     * The enable flag decides the outcome only when there is no session info; with session info
     * present the controls depend on the play list, so enable false with an empty play list still
     * leaves play/pause and repeat mode active, and enable true with no session also lands in the
     * last branch.
     */
    private void updateControlState(boolean enable) {
        if (!enable && mediaSessionInfo == null) {
            mMusicPlayPause.setEnabled(false);
            mMusicNextIv.setEnabled(false);
            mMusicBack.setEnabled(false);
            mMusicStatus.setEnabled(false);

            // Disabled controls are dimmed to 0.3 alpha; the other branches restore enabled ones
            // to 1.0.
            mMusicPlayPause.setAlpha(0.3f);
            mMusicNextIv.setAlpha(0.3f);
            mMusicBack.setAlpha(0.3f);
            mMusicStatus.setAlpha(0.3f);
        } else if (mediaSessionInfo != null && mediaSessionInfo.playList != null && !mediaSessionInfo.playList.isEmpty()) {
            mMusicPlayPause.setEnabled(true);
            mMusicNextIv.setEnabled(true);
            mMusicBack.setEnabled(true);
            mMusicStatus.setEnabled(true);

            mMusicPlayPause.setAlpha(1.0f);
            mMusicNextIv.setAlpha(1.0f);
            mMusicBack.setAlpha(1.0f);
            mMusicStatus.setAlpha(1.0f);
        } else {
            // without a play list only play/pause and repeat mode are usable
            mMusicPlayPause.setEnabled(true);
            mMusicNextIv.setEnabled(false);
            mMusicBack.setEnabled(false);
            mMusicStatus.setEnabled(true);

            mMusicPlayPause.setAlpha(1.0f);
            mMusicNextIv.setAlpha(0.3f);
            mMusicBack.setAlpha(0.3f);
            mMusicStatus.setAlpha(1.0f);
        }
    }

    /**
     * Redraws every session-driven widget from mediaSessionInfo, or resets them to the empty state
     * when it is null; called once from onCreateView and after each session update.
     */
    private void refreshView() {
        if (mediaSessionInfo != null) {
            updateVolumeProgress();

            mMusicPlayPause.setImageResource(mediaSessionInfo.playing ? R.drawable.ic_pause_music : R.drawable.ic_play_music);

            // Null only during the first call from onCreateView.
            if (rotateAnimator != null) {
                if (mediaSessionInfo.playing) {
                    if (!rotateAnimator.isStarted()) {
                        rotateAnimator.start();
                    } else if (rotateAnimator.isPaused()) {
                        rotateAnimator.resume();
                    }
                } else {
                    if (!rotateAnimator.isPaused()) {
                        rotateAnimator.pause();
                    }
                }
            }

            // A missing title or artist becomes empty text so the previous track's text does not
            // stay on screen.
            if (mediaSessionInfo.metadataInfo != null) {
                mMusicTitle.setText(mediaSessionInfo.metadataInfo.title != null ? mediaSessionInfo.metadataInfo.title : "");
                mMusicArtist.setText(mediaSessionInfo.metadataInfo.artist != null ? mediaSessionInfo.metadataInfo.artist : "");
            } else {
                mMusicTitle.setText("");
                mMusicArtist.setText("");
            }

            // Without an image URL the default drawable is still loaded through Glide, so both
            // cases get the circle and rounded-corner transforms.
            if (mediaSessionInfo.metadataInfo != null && !TextUtils.isEmpty(mediaSessionInfo.metadataInfo.imgUrl)) {
                Glide.with(this).load(mediaSessionInfo.metadataInfo.imgUrl).asBitmap()
                        .placeholder(R.drawable.music_default_preview)
                        .error(R.drawable.music_error_preview)
                        .transform(circleTransformation, cornerTransformation)
                        .into(mMusicIcon);
            } else {
                Glide.with(this).load(Integer.valueOf(R.drawable.music_default_preview)).asBitmap()
                        .placeholder(R.drawable.music_default_preview)
                        .error(R.drawable.music_error_preview)
                        .transform(circleTransformation, cornerTransformation)
                        .into(mMusicIcon);
            }

            // Session info is present here, so the result depends only on the play list.
            updateControlState(true);

            // INVISIBLE rather than GONE keeps the button's space in the layout.
            if (!mediaSessionInfo.supportFavorite) {
                mMusicRecommend.setVisibility(View.INVISIBLE);
            } else {
                mMusicRecommend.setVisibility(View.VISIBLE);
                if (mediaSessionInfo.metadataInfo == null) {
                    mMusicRecommend.setImageResource(R.drawable.ic_no_favourite);
                } else if (mediaSessionInfo.metadataInfo.favorite) {
                    mMusicRecommend.setImageResource(R.drawable.ic_favourite);
                } else {
                    mMusicRecommend.setImageResource(R.drawable.ic_no_favourite);
                }
            }
            mMusicStatus.setImageResource(repeatModeIcon(mediaSessionInfo.repeatMode));
            // Same conversion as updateVolumeProgress, with the integer division done before the
            // multiplication.
            mMusicSeekbar.setProgress(mediaSessionInfo.current_volume * (120 / mediaSessionInfo.max_volume));
        } else {
            mMusicIcon.setImageResource(R.drawable.music_default_preview);
            mMusicTitle.setText("");
            mMusicArtist.setText("");
            mMusicPlayPause.setImageResource(R.drawable.ic_play_music);

            updateControlState(false);

            // end jumps to the final 360 degrees, which looks unrotated, and clears isStarted so
            // the next play calls start again.
            if (rotateAnimator != null && rotateAnimator.isStarted()) {
                rotateAnimator.end();
            }
        }
    }

    /**
     * Modes 0, 1 and 2 each have their own icon; any other value falls back to the mode 0 icon.
     */
    private int repeatModeIcon(int repeatMode) {
        switch (repeatMode) {
            case 0:
                return R.drawable.music_loop_none;
            case 1:
                return R.drawable.music_loop_current;
            case 2:
                return R.drawable.music_loop_list;
            default:
                return R.drawable.music_loop_none;
        }
    }

    /**
     * The dialog is built on first use and reused; both buttons just dismiss it.
     */
    private void showOfflineDialog() {
        if (tipDialog == null) {
            tipDialog = new TipDialog(getActivity());
            tipDialog.setMessage(getActivity().getString(R.string.tichome_socket_offline));
            tipDialog.setPositiveButton(getActivity().getString(R.string.got_it));
            tipDialog.setCancelable(true);
            tipDialog.setDialogClickListener(new TipDialog.DialogClickListener() {
                @Override
                public void onPositiveClick() {
                    tipDialog.dismiss();
                }

                @Override
                public void onNegativeClick() {
                    tipDialog.dismiss();
                }
            });
        }
        tipDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_music_play;
    }

    /**
     * play, pause, next and previous share one pattern: when offline they show the dialog,
     * otherwise they send their command path with no payload using the three-argument send.
     */
    public void play() {
        if (!deviceConnected) {
            showOfflineDialog();
            return;
        }

        if (messageManager != null) {
            messageManager.send("/media/command/play", null, deviceInfo.deviceId);
        }
    }

    public void pause() {
        if (!deviceConnected) {
            showOfflineDialog();
            return;
        }

        if (messageManager != null) {
            messageManager.send("/media/command/pause", null, deviceInfo.deviceId);
        }
    }

    public void next() {
        if (!deviceConnected) {
            showOfflineDialog();
            return;
        }

        if (messageManager != null) {
            messageManager.send("/media/command/next", null, deviceInfo.deviceId);
        }
    }

    public void previous() {
        if (!deviceConnected) {
            showOfflineDialog();
            return;
        }

        if (messageManager != null) {
            messageManager.send("/media/command/previous", null, deviceInfo.deviceId);
        }
    }

    /**
     * Checks only that a manager and a non-empty device id exist, not the connection, so
     * toggleRepeatMode and setVolume send without showing the offline dialog.
     */
    private boolean isDeviceReady() {
        return messageManager != null && !TextUtils.isEmpty(deviceInfo.deviceId);
    }

    /**
     * The icon flips at once and the opposite of the current flag is sent as the text "true" or
     * "false"; mediaSessionInfo itself is not changed, so the flag read here only moves when the
     * device sends new session info.
     */
    private void toggleFavorite() {
        if (mediaSessionInfo == null || mediaSessionInfo.metadataInfo == null) {
            return;
        }
        if (mediaSessionInfo.metadataInfo.favorite) {
            mMusicRecommend.setImageResource(R.drawable.ic_no_favourite);
            messageManager.send("/media/command/set_favorite", String.valueOf(false).getBytes(),
                    deviceInfo.deviceId, 2);
        } else {
            mMusicRecommend.setImageResource(R.drawable.ic_favourite);
            messageManager.send("/media/command/set_favorite", String.valueOf(true).getBytes(),
                    deviceInfo.deviceId, 2);
        }
    }

    private void toggleRepeatMode() {
        if (mediaSessionInfo == null) {
            return;
        }
        // Example: current mode 2 becomes (2 + 1) % 3 = 0.
        int newRepeatMode = nextRepeatMode(mediaSessionInfo.repeatMode);

        if (isDeviceReady()) {
            messageManager.send("/media/command/set_repeat_mode",
                    String.valueOf(newRepeatMode).getBytes(),
                    deviceInfo.deviceId, 2);
            // The icon changes only when the command was actually sent.
            mMusicStatus.setImageResource(repeatModeIcon(newRepeatMode));
        }
    }

    /**
     * Cycles 0, 1, 2 and back to 0.
     */
    private int nextRepeatMode(int currentRepeatMode) {
        return (currentRepeatMode + 1) % 3;
    }

    /**
     * The volume is sent as decimal text.
     */
    public void setVolume(int volume) {
        if (isDeviceReady()) {
            messageManager.send("/media/command/volume", String.valueOf(volume).getBytes(), deviceInfo.deviceId);
        }
    }

    /**
     * Points this fragment at the given device by overwriting deviceInfo.deviceId, so later
     * session messages and commands target it, then re-reads the channel state and refreshes the
     * controls before sending the query.
     */
    @Override
    public void playVoiceQuery(String deviceId, String queryData) {
        if (getActivity() == null) {
            Logger.error(TAG, "error get activity");
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            Logger.error(TAG, "error get device id");
            return;
        }

        deviceInfo.deviceId = deviceId;
        deviceConnected = messageManager.isChannelAvailable(deviceId, 2);
        updateControlState(deviceConnected);

        if (!deviceConnected) {
            showOfflineDialog();
            return;
        }

        if (messageManager != null) {
            //提示
            Toast.makeText(getActivity(), R.string.tobe_play, Toast.LENGTH_SHORT).show();
            // The query string is sent as bytes in the platform default charset.
            messageManager.send("/voice/query", queryData.getBytes(), deviceId);
        }
    }

    private static final String TAG = "MusicBarFragment";

    /**
     * Example: max_volume 15 gives 120 / 15 = 8 per step, so current_volume 5 maps to progress 40;
     * the integer division is done before the multiplication.
     */
    private void updateVolumeProgress() {
        if (mediaSessionInfo == null)
            return;
        int max = 120;
        int progress = mediaSessionInfo.current_volume * (max / mediaSessionInfo.max_volume);
        mMusicSeekbar.setProgress(progress);
    }
}

/*
 * Shows a now-playing bar for one device: cover art, title, artist, and play/pause, next and list
 * controls. onCreate reads the device and a cached media session from the arguments and checks
 * whether the device's channel of type 2 is available. onCreateView creates a Handler, draws the
 * cached state, registers the message and channel-state listeners, then requests session info and
 * online status. Callbacks post their work onto that handler, so view changes run on the thread
 * that created it. deviceConnected is state shared by all the callbacks: channel events,
 * online-status replies and voice queries update it, and every command checks it first, showing an
 * offline dialog when it is false.
 */
package com.torsazo.assistant.ui.main.device.home.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.ui.main.device.home.MusicPlayOrListActivity;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.baiding.R;
import com.torsazo.tichome.media.MediaSessionInfo;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import mms.AlertDialogBuilder;
import mms.AppContextProvider;
import mms.BaseFragment;
import mms.ChannelStateManager;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import mms.DeviceMessageManager;
import com.bumptech.glide.Glide;
import mms.ImageTransforms;
import mms.LogBuilder;
import mms.Logger;
import mms.MusicListDialog;
import mms.VoiceQueryListener;

public class MusicBarFragment extends BaseFragment implements VoiceQueryListener {
  private static final String TAG = "MusicBarFragment";
  private static final String MEDIA_SESSION_INFO = "/media/media_session_info";
  private static final String ONLINE_STATUS = "/device/online_status";
  private static final String MEDIA_PLAY_COMMAND = "/media/command/play";
  private static final String MEDIA_PAUSE_COMMAND = "/media/command/pause";
  private static final String MEDIA_NEXT_COMMAND = "/media/command/next";
  private static final String VOICE_QUERY = "/voice/query";
  private static final String KEY_DEVICE_INFO = "device_info";
  private static final String KEY_MEDIA_SESSION_INFO = "media_session_info";
  private static final String PARAMS = "params";
  // Channel type used for all device messages of this bar.
  private static final int CHANNEL_TYPE_SUBPACKAGE = 2;
  /**
   * State value counted as connected; any other state for this channel type counts as
   * disconnected.
   */
  private static final int CHANNEL_STATE_CONNECTED = 1;

  /**
   * Latest known session; null means nothing is known, which greys out the controls and blanks the
   * bar.
   */
  private MediaSessionInfo mediaSessionInfo;
  private DeviceInfo deviceInfo;
  private DeviceMessageManager messageClient;
  /**
   * Non-null only between onCreateView and onDestroyView; the listeners treat null as the sign to
   * drop an event.
   */
  private Handler handler;
  private RoundedCornersTransformation cornersTransform;
  private CropCircleTransformation iconTransform;

  @BindView(R.id.music_icon) ImageView mMusicIcon;
  @BindView(R.id.music_title) TextView mMusicTitle;
  @BindView(R.id.music_artist) TextView mMusicArtist;
  @BindView(R.id.music_play_pause) ImageView mMusicPlayPause;
  @BindView(R.id.music_list) ImageView mMusicListIv;
  @BindView(R.id.music_next) ImageView mMusicNextIv;

  /**
   * Last known availability of this device's channel; play, pause, next and voice queries send
   * nothing while it is false.
   */
  private boolean deviceConnected;
  /**
   * Built on the first offline prompt and reused for later ones.
   */
  private AlertDialogBuilder.Builder offlineDialogBuilder;

  DeviceMessageManager.MessageListener messageListener = new DeviceMessageManager.MessageListener() {
    @Override
    public void onMessageReceived(String path, byte[] msg, String deviceId) {
      // Session info is taken only from this fragment's device, and it is parsed on the callback
      // thread before the handler check. Online status is accepted from any device, because
      // handleOnlineStatus re-queries availability for this device anyway.
      if (MEDIA_SESSION_INFO.equals(path) && deviceId.equals(deviceInfo.deviceId)) {
        final MediaSessionInfo info = JSON.parseObject(msg, MediaSessionInfo.class);
        if (handler == null) {
          Logger.d(TAG, "view may be destroyed, ignore this path");
          return;
        }
        handler.post(() -> handleMediaSessionInfo(info));
      } else if (ONLINE_STATUS.equals(path)) {
        if (handler == null) {
          Logger.d(TAG, "view may be destroyed, ignore this path");
          return;
        }
        handler.post(this::handleOnlineStatus);
      }
    }

    private void handleMediaSessionInfo(MediaSessionInfo info) {
      mediaSessionInfo = info;
      refreshMediaView();
    }

    // Ignores the status payload and asks messageClient for the current availability of this
    // device's channel.
    private void handleOnlineStatus() {
      final boolean currentIsConnecting =
          messageClient.isChannelAvailable(deviceInfo.deviceId, CHANNEL_TYPE_SUBPACKAGE);
      deviceConnected = currentIsConnecting;
      setControlsEnabled(currentIsConnecting);
    }
  };
  private ChannelStateManager.ChannelStateListener availableListener = new ChannelStateManager.ChannelStateListener() {
    @Override
    public void onAvailableChanged(
        String deviceId, int channelType, int state) {
      LogBuilder.tag(TAG).log(
          "onAvailableChanged deviceId = " + deviceId + ", state = " + state + ", channelType = " + channelType);
      if (handler == null) {
        Logger.d(TAG, "view may be destroyed, ignore this state change");
        return;
      }
      if (!deviceId.equals(deviceInfo.deviceId)) {
        LogBuilder.tag(TAG).log("device is not exist, ignore.");
        return;
      }
      if (channelType == CHANNEL_TYPE_SUBPACKAGE) {
        // Controls change only on a transition: a state of 0 after a connected state disables them
        // once, and a second 0 changes nothing. Re-enabling still depends on mediaSessionInfo, as
        // setControlsEnabled shows.
        final boolean lastDeviceState = deviceConnected;
        if (state == CHANNEL_STATE_CONNECTED) {
          deviceConnected = true;
          if (!lastDeviceState) {
            setControlsEnabled(true);
          }
        } else {
          deviceConnected = false;
          if (lastDeviceState) {
            setControlsEnabled(false);
          }
        }
      }
    }
  };

  /**
   * Callers must supply arguments holding device_info; onCreate reads them without a null check.
   */
  public static MusicBarFragment newInstance(Bundle bundle) {
    MusicBarFragment fragment = new MusicBarFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both transforms are built once here and reused for every cover image load.
    cornersTransform = ImageTransforms.roundedCorners(getActivity(),
        getResources().getDimensionPixelSize(R.dimen.common_card_image_radius));
    iconTransform = new CropCircleTransformation(Glide.get(getActivity()).getBitmapPool());
    messageClient =
        ((AssistantApplication) AppContextProvider.getAppContext()).getService(DeviceMessageManager.class);
    Bundle bundle = getArguments();
    // A null device or an empty id leaves deviceConnected false, with no channel query.
    deviceInfo = bundle.getParcelable(KEY_DEVICE_INFO);
    deviceConnected = deviceInfo != null && !TextUtils.isEmpty(deviceInfo.deviceId) &&
        messageClient.isChannelAvailable(deviceInfo.deviceId, CHANNEL_TYPE_SUBPACKAGE);
    mediaSessionInfo = bundle.getParcelable(KEY_MEDIA_SESSION_INFO);
  }

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, Bundle savedInstanceState) {
    // refreshMediaView enables the controls from the session alone. The next line then sets them
    // from deviceConnected, so an offline device starts with its controls greyed out.
    View view = super.onCreateView(inflater, container, savedInstanceState);
    handler = new Handler();
    refreshMediaView();
    setControlsEnabled(deviceConnected);
    // Each listener is added before its request, so a reply that arrives at once already finds it.
    messageClient.addMessageListener(MEDIA_SESSION_INFO, messageListener);
    messageClient.addChannelStateListener(availableListener);
    messageClient.requestMessage(MEDIA_SESSION_INFO, null, deviceInfo.deviceId,
        CHANNEL_TYPE_SUBPACKAGE);
    messageClient.addMessageListener(ONLINE_STATUS, messageListener);
    messageClient.requestMessage(ONLINE_STATUS, null, deviceInfo.deviceId,
        CHANNEL_TYPE_SUBPACKAGE);
    return view;
  }

  /**
   * Removing both listeners, dropping queued posts and clearing handler means a late callback
   * finds a null handler and returns.
   */
  @Override public void onDestroyView() {
    messageClient.removeMessageListener(messageListener);
    messageClient.removeChannelStateListener(availableListener);
    handler.removeCallbacksAndMessages(null);
    handler = null;
    super.onDestroyView();
  }

  @Override
  public int getLayoutId() {
    return R.layout.layout_music_bar;
  }

  @OnClick
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.music_play_pause:
        if (mediaSessionInfo != null) {
          // The icon is switched at once rather than waiting for the device. The next session-info
          // message redraws it from its playing flag.
          if (mediaSessionInfo.playing) {
            pause();
            mMusicPlayPause.setImageResource(R.drawable.fm_play);
          } else {
            play();
            mMusicPlayPause.setImageResource(R.drawable.fm_pause);
          }
        }
        break;
      case R.id.music_next:
        next();
        break;
      case R.id.music_name_artist:
      case R.id.music_icon:
        // The activity needs the session, so taps on the name, artist or icon do nothing until one
        // is known.
        if (null == mediaSessionInfo) {
          return;
        }
        openPlayList();
        break;
      case R.id.music_list:
        if (mediaSessionInfo != null) {
          MusicListDialog musicListDialog =
              MusicListDialog.newInstance(deviceInfo.deviceId, mediaSessionInfo);
          musicListDialog.setCancelable(true);
          if (getFragmentManager() != null) {
            musicListDialog.show(getFragmentManager(), "music_list");
          }
        }
        break;
      default:
        break;
    }
  }

  private void openPlayList() {
    // The session goes under "params" and the device under "device_info".
    Intent intent = new Intent(getActivity(), MusicPlayOrListActivity.class);
    intent.putExtra(PARAMS, mediaSessionInfo);
    intent.putExtra(KEY_DEVICE_INFO, deviceInfo);
    startActivity(intent);
  }

  /**
   * Enabled controls get alpha 1 and disabled ones 0.3. With enabled true there are three cases:
   * no session turns all three off; a session with a non-empty playList turns all three on; a null
   * or empty playList leaves only play/pause on. With enabled false, all three are turned off.
   */
  private void setControlsEnabled(boolean enabled) {
    if (enabled) {
      if (mediaSessionInfo == null) {
        mMusicPlayPause.setEnabled(false);
        mMusicListIv.setEnabled(false);
        mMusicNextIv.setEnabled(false);
        mMusicPlayPause.setAlpha(0.3f);
        mMusicListIv.setAlpha(0.3f);
        mMusicNextIv.setAlpha(0.3f);
      } else {
        if (mediaSessionInfo.playList != null && !mediaSessionInfo.playList.isEmpty()) {
          mMusicPlayPause.setEnabled(true);
          mMusicListIv.setEnabled(true);
          mMusicNextIv.setEnabled(true);
          mMusicPlayPause.setAlpha(1f);
          mMusicListIv.setAlpha(1f);
          mMusicNextIv.setAlpha(1f);
        } else {
          mMusicPlayPause.setEnabled(true);
          mMusicListIv.setEnabled(false);
          mMusicNextIv.setEnabled(false);
          mMusicPlayPause.setAlpha(1f);
          mMusicListIv.setAlpha(0.3f);
          mMusicNextIv.setAlpha(0.3f);
        }
      }
    } else {
      mMusicPlayPause.setEnabled(false);
      mMusicListIv.setEnabled(false);
      mMusicNextIv.setEnabled(false);
      mMusicPlayPause.setAlpha(0.3f);
      mMusicListIv.setAlpha(0.3f);
      mMusicNextIv.setAlpha(0.3f);
    }
  }

  /**
   * Uses mMusicPlayPause as the sign that views are bound, so setData and posted updates are
   * harmless before the view is created or after it is unbound.
   */
  private void refreshMediaView() {
    if (mMusicPlayPause == null) {
      return;
    }
    if (mediaSessionInfo != null) {
      mMusicPlayPause.setImageResource(
          mediaSessionInfo.playing ? R.drawable.fm_pause : R.drawable.fm_play);
      if (mediaSessionInfo.metadataInfo != null) {
        mMusicTitle.setText(mediaSessionInfo.metadataInfo.title != null ?
            mediaSessionInfo.metadataInfo.title : "");
        mMusicArtist.setText(
            mediaSessionInfo.metadataInfo.artist != null ? mediaSessionInfo.metadataInfo.artist
                : "");
        // A marquee only scrolls while the TextView is selected, so the title is set selected and
        // focusable after its text.
        mMusicTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mMusicTitle.setSingleLine(true);
        mMusicTitle.setSelected(true);
        mMusicTitle.setFocusable(true);
        mMusicTitle.setFocusableInTouchMode(true);
      } else {
        mMusicTitle.setText("");
        mMusicArtist.setText("");
      }

      if (mediaSessionInfo.metadataInfo != null &&
          !TextUtils.isEmpty(mediaSessionInfo.metadataInfo.imgUrl)) {
        // Both branches apply the circle crop, then the rounded corners, so the default image
        // looks like a real cover.
        Glide.with(this)
            .load(mediaSessionInfo.metadataInfo.imgUrl)
            .asBitmap()
            .placeholder(R.drawable.music_default_preview)
            .error(R.drawable.music_error_preview)
            .transform(iconTransform, cornersTransform)
            .into(mMusicIcon);
      } else {
        Glide.with(this)
            .load(Integer.valueOf(R.drawable.music_default_preview))
            .asBitmap()
            .placeholder(R.drawable.music_default_preview)
            .error(R.drawable.music_error_preview)
            .transform(iconTransform, cornersTransform)
            .into(mMusicIcon);
      }
      // Enables from the session alone, even if the device is offline; commands still check
      // deviceConnected and show the offline dialog.
      setControlsEnabled(true);
    } else {
      mMusicIcon.setImageResource(R.drawable.music_default_preview);
      mMusicTitle.setText("");
      mMusicArtist.setText("");
      mMusicPlayPause.setImageResource(R.drawable.fm_play);
      setControlsEnabled(false);
    }
  }

  /**
   * Replaces both the device and the session and redraws, but does not re-check connectivity or
   * change which device the listeners filter on until deviceInfo is read again.
   */
  public void setData(DeviceInfo deviceInfo, MediaSessionInfo mediaSessionInfo) {
    this.deviceInfo = deviceInfo;
    this.mediaSessionInfo = mediaSessionInfo;
    refreshMediaView();
  }

  /**
   * The builder is kept, but each call creates and shows a new dialog.
   */
  private void showOfflineDialog() {
    if (offlineDialogBuilder == null) {
      offlineDialogBuilder = new AlertDialogBuilder.Builder(getActivity());
      offlineDialogBuilder.setMessage(R.string.tichome_socket_offline);
      offlineDialogBuilder.setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      });
    }
    offlineDialogBuilder.create().show();
  }

  /**
   * Sends a command with no payload to the current device. Pause and next follow the same pattern.
   */
  public void play() {
    if (!deviceConnected) {
      showOfflineDialog();
      return;
    }
    if (messageClient != null) {
      messageClient.sendMessage(MEDIA_PLAY_COMMAND, null, deviceInfo.deviceId);
    }
  }

  /**
   * Same gate as play: the offline dialog is shown instead of sending while deviceConnected is
   * false.
   */
  public void pause() {
    if (!deviceConnected) {
      showOfflineDialog();
      return;
    }
    if (messageClient != null) {
      messageClient.sendMessage(MEDIA_PAUSE_COMMAND, null, deviceInfo.deviceId);
    }
  }

  /**
   * Same gate as play, sending the next command.
   */
  public void next() {
    if (!deviceConnected) {
      showOfflineDialog();
      return;
    }
    if (messageClient != null) {
      messageClient.sendMessage(MEDIA_NEXT_COMMAND, null, deviceInfo.deviceId);
    }
  }

  /**
   * Checks the activity first because the Toast and the offline dialog both need it.
   */
  @Override
  public void playVoiceQuery(String deviceId, String query) {
    if (getActivity() == null) {
      Logger.e(TAG, "error get activity");
      return;
    }
    if (TextUtils.isEmpty(deviceId)) {
      Logger.e(TAG, "error get device id");
      return;
    }
    // Writes the new id into the shared DeviceInfo object, so later session messages are filtered
    // by this id and later commands go to it.
    deviceInfo.deviceId = deviceId;
    deviceConnected = messageClient.isChannelAvailable(deviceId, CHANNEL_TYPE_SUBPACKAGE);
    setControlsEnabled(deviceConnected);
    if (!deviceConnected) {
      showOfflineDialog();
      return;
    }
    if (messageClient != null) {
      Toast.makeText(getActivity(), R.string.tobe_play, Toast.LENGTH_SHORT).show();
      // query.getBytes() encodes with the platform default charset; a null query would throw here,
      // after the toast.
      messageClient.sendMessage(VOICE_QUERY, query.getBytes(),
          deviceId);
    }
  }
}

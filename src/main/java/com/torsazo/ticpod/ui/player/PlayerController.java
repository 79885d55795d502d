/*
 * A mini-player view with a cover image, a title line and play, next and list buttons. It drives
 * playback from two sources: voice-query audio through MediaManager (mode 16) and list items
 * through MediaPlayService (mode 17). State, mode, title, image, list and index are static fields
 * shared by every instance, so refresh() can rebuild any controller's look from them. Changes
 * arrive from MediaManager callbacks, from local broadcasts caught by a receiver that hosts
 * register and release with their lifecycle, and from button clicks filtered by a one-second
 * debounce. On completion, playIndex advances with wrap-around and the next item plays.
 */
package com.torsazo.ticpod.ui.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torsazo.android.common.json.JsonBean;
import com.torsazo.ticpod.service.MediaPlayService;

import mms.BusLine;
import mms.CoverTransformation;
import mms.CurrentLocation;
import mms.LocationStore;
import mms.Logger;
import mms.MediaManager;
import mms.PlayerCallback;
import mms.PlayerEvent;
import mms.Product;
import mms.QueryRequest;
import mms.R;
import mms.TtsPlayerInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class PlayerController extends FrameLayout {

    private ImageView coverImage;
    private ImageView playButton;
    private ImageView nextButton;
    private ImageView moreButton;
    private TextView nameText;
    private TextView nameForegroundText;

    // 153: hidden, 256: idle, 257: playing, 258: paused
    public static int state = 153;
    // 16: voice query audio, 17: media play service
    public static int mode = 16;
    /**
     * Starts at 0, so the first click passes once elapsedRealtime reaches 1000 ms.
     */
    private long lastClickTime = 0L;

    private ObjectAnimator rotateAnimator;
    /**
     * Tracks this instance's registration; the static receiverCount counts registered instances
     * across all controllers.
     */
    private boolean registered;
    private PlayerListener listener;

    /**
     * Created when the view is constructed, so delayed releases run on that thread's looper.
     */
    private Handler handler = new Handler();

    /**
     * setName writes hint and setImage writes imageUrl, so every controller shows the last item
     * set by any of them.
     */
    public static String hint;
    public static String imageUrl;
    public static PlayerData[] playList;
    public static int playIndex;
    public static String query;
    public static boolean useSummary;

    private static int receiverCount;

    private MediaManager mediaManager;
    /**
     * Only onAudioSource, onPlayStart and onPlayStop act; the other callbacks are left empty.
     */
    private PlayerCallback playerCallback = new PlayerCallback() {

        @Override
        public void onEvent(@NonNull PlayerEvent event) {

        }

        @Override
        public void onTtsPlayerInfo(@NonNull TtsPlayerInfo ttsPlayerInfo) {

        }

        @Override
        public void onProduct(@NonNull Product product) {

        }

        @Override
        public void onAudioSource(@NonNull BusLine intentionAudioSource, @NonNull String intent) {
            String url = intentionAudioSource.getUrl();
            // An audio source with no URL plays nothing and leaves the state unchanged.
            if (!TextUtils.isEmpty(url)) {
                // url is not empty, play
                mediaManager.play(url, true);
            }
        }

        @Override
        public void onProgress(double v) {

        }

        @Override
        public String getTag() {
            return null;
        }

        @Override
        public void onPlayStart() {
            // Voice audio starting switches the shared mode to 16.
            setStatePlaying(16);
        }

        @Override
        public void onPlayStop() {
            // This has no effect if the mode is already 17, so stopping voice audio does not idle
            // list playback.
            setStateIdle(16);
        }

    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "action.AUDIO_PLAY_PREPARED":
                    setStatePlaying(17);
                    if (listener != null)
                        listener.onPrepared();
                    break;
                case "action.AUDIO_PLAY_PAUSED":
                    setStatePaused();
                    break;
                // The current item is marked idle and the next one starts; the listener is told
                // onNext before onCompletion.
                case "action.AUDIO_PLAY_COMPLETION":
                    Logger.debug("PlayerController", "ACTION_AUDIO_PLAY_COMPLETION");
                    setStateIdle(17);
                    playNext();
                    if (listener != null)
                        listener.onNext();
                    if (listener != null)
                        listener.onCompletion();
                    break;
                case "action.QUERY_HINT":
                    hint = intent.getStringExtra("hint_text");
                    // The previous cover is kept only for hints sent from "tools"; any other hint
                    // clears it, so refresh shows the default image.
                    if (!TextUtils.equals(intent.getStringExtra("from"), "tools")) {
                        // clear old image.
                        imageUrl = null;
                    }
                    setStatePlaying(16);
                    refresh();
                    break;
                case "action.VOICE_QUERY":
                    setStatePlaying(16);
                    refresh();
                    break;
            }
        }
    };


    public PlayerController(@NonNull Context context) {
        super(context);
        initView();
    }

    public PlayerController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlayerController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated without attaching and then added, so it sits as one child inside
        // this FrameLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_player,
                this, false);
        addView(view);
        coverImage = ((ImageView) view.findViewById(R.id.img));
        nameText = (TextView) view.findViewById(R.id.name);
        // Selecting the TextView lets a marquee ellipsize, if the layout sets one, scroll without
        // focus.
        nameText.setSelected(true);
        nameForegroundText = ((TextView) view.findViewById(R.id.name_foreground));
        playButton = ((ImageView) view.findViewById(R.id.play));
        playButton.setOnClickListener(v -> onPlayClick(v));
        nextButton = ((ImageView) view.findViewById(R.id.next));
        // Next and list stay disabled until refresh enables them for mode 17 or summary playback.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(v -> onNextClick(v));
        moreButton = ((ImageView) view.findViewById(R.id.more));
        moreButton.setEnabled(false);
        moreButton.setOnClickListener(v -> onPlayListClick(v));
        mediaManager = MediaManager.getInstance();
        mediaManager.setParam("detail_level", "detail");
        mediaManager.addListener(playerCallback);
    }

    private void onPlayClick(View view) {
        if (!isClickAllowed()) return;
        // While playing, a click pauses. From idle or paused, it stops any output, then replays
        // the current list item (mode 17) or reruns the last query (mode 16). In the hidden state
        // 153, clicks do nothing.
        if (state == 257) {
            state = 258;
            stopPlayback();
            if (listener != null)
                listener.onPause();
        } else if (state == 256 || state == 258) {
            if (listener != null)
                listener.onPlay();
            stopPlayback();
            if (mode == 17) {
                if (playList != null)
                    playCurrent();
            } else if (mode == 16) {
                if (!TextUtils.isEmpty(query))
                    playQuery(query);
            }
        }
    }

    private void onNextClick(View view) {
        if (!isClickAllowed()) return;
        playNext();
        if (listener != null)
            listener.onNext();
    }

    private void onPlayListClick(View view) {
        if (!isClickAllowed()) return;
        // With no list loaded, the activity is not opened, but the listener is still notified.
        if (playList != null)
            PlayListActivity.start(getContext(), playList, playIndex);
        if (listener != null)
            listener.onPlayList();
    }

    /**
     * The registered flag makes repeat calls harmless, so receiverCount rises at most once per
     * instance.
     */
    public void register() {
        if (!registered) {
            registered = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action.AUDIO_PLAY_PREPARED");
            intentFilter.addAction("action.AUDIO_PLAY_COMPLETION");
            intentFilter.addAction("action.AUDIO_PLAY_PAUSED");
            intentFilter.addAction("action.QUERY_HINT");
            intentFilter.addAction("action.VOICE_QUERY");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
            receiverCount++;
        }
    }

    public void unregisterDelayed() {
        // Example: A pauses while B resumes and registers, so the count is 2. After 1500 ms A
        // releases and the count drops to 1.
        handler.postDelayed(() -> releaseReceiver(), 1500);
    }

    // Keeps the last registered receiver alive.
    private void releaseReceiver() {
        // Example: a lone controller has a count of 1; 1 - 1 = 0, so it returns and stays
        // registered.
        if (receiverCount - 1 <= 0) return;
        if (registered) {
            registered = false;
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
            receiverCount--;
        }
    }

    /**
     * Unlike releaseReceiver, this unregisters even the last receiver, so receiverCount can reach
     * 0.
     */
    public void destroy() {
        if (registered) {
            registered = false;
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
            receiverCount--;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MediaManager.getInstance().addListener(playerCallback);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MediaManager.getInstance().removeListener(playerCallback);
    }

    public void setPlayerListener(PlayerListener l) {
        this.listener = l;
    }

    @MainThread
    private void startRotation() {
        // Cancels any running animator so two rotations never drive the cover at once.
        stopRotation();
        // One full turn every 6000 ms at constant speed, repeating until cancelled.
        rotateAnimator = ObjectAnimator.ofFloat(coverImage, View.ROTATION, 0, 360);
        rotateAnimator.setDuration(6000);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // Snaps the cover back upright when the rotation stops.
                coverImage.animate().rotation(0).setDuration(0);
            }
        });
        rotateAnimator.start();
    }

    @MainThread
    private void stopRotation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    public void setImage(String imageUrl) {
        // Writes the shared static field, so other controllers reuse this cover on refresh.
        this.imageUrl = imageUrl;
        if (getVisibility() == GONE) setVisibility(VISIBLE);
        Context context = getContext();
        // FragmentActivity is checked first because it is a subclass of Activity. Either way, no
        // load is started for a destroyed activity, since Glide rejects those.
        if (context instanceof FragmentActivity) {
            if (((FragmentActivity) context).isDestroyed())
                return;
        } else if (context instanceof Activity) {
            if (((Activity) context).isDestroyed())
                return;
        }
        // The default cover shows while loading and again if the load fails.
        Glide.with(context)
                .load(imageUrl)
                .error(R.drawable.ic_player_default)
                .placeholder(R.drawable.ic_player_default)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .transform(new BitmapTransformation[]{new CoverTransformation(getContext())})
                .into(coverImage);
    }

    public void setName(String name) {
        // An empty name falls back to the default name; hint keeps the raw name, not the formatted
        // text.
        if (TextUtils.isEmpty(name))
            name = getContext().getString(R.string.player_default_name);
        hint = name;
        nameText.setText(getContext().getString(R.string.player_current_name, name));
        // The foreground text appears only when the name view has a horizontal fading edge.
        if (nameText.isHorizontalFadingEdgeEnabled()) {
            nameForegroundText.setVisibility(VISIBLE);
        } else {
            nameForegroundText.setVisibility(GONE);
        }
    }

    public void refresh() {
        // State 153 hides the controller; any other state rebuilds it from the static fields.
        if (state != 153) {
            setVisibility(VISIBLE);
            setName(hint);
            setImage(imageUrl);
            if (mode == 17) {
                setNextEnable(true);
                setPlayListEnable(true);
            } else if (mode == 16) {
                setNextEnable(false);
                setPlayListEnable(false);
            }
            // Summary playback keeps next and list enabled even when mode is 16.
            if (useSummary) {
                setNextEnable(true);
                setPlayListEnable(true);
            }
            // Reapplies the state so the button icon and rotation match it.
            if (state == 257) {
                setStatePlaying(mode);
            } else if (state == 256) {
                setStateIdle(mode);
            } else if (state == 258) {
                setStatePaused();
            }
        } else {
            setVisibility(GONE);
        }
    }

    public static int getState() {
        return state;
    }

    public void setStateIdle(int mode) {
        // Example: with mode 17, setStateIdle(16) returns at once and the state is unchanged.
        if (PlayerController.mode != mode) return;
        state = 256;
        playButton.setImageResource(R.drawable.ic_action_play);
        stopRotation();
    }

    public void setStatePaused() {
        // Pausing is always treated as list playback, so the next play click calls playCurrent.
        mode = 17;
        state = 258;
        playButton.setImageResource(R.drawable.ic_action_play);
        stopRotation();
    }

    public void setStatePlaying(int mode) {
        state = 257;
        // Writes the static mode. Mode 16 shows the playing indicator and mode 17 shows a pause
        // icon.
        this.mode = mode;
        if (mode == 16) {
            playButton.setImageResource(R.drawable.ic_action_playing);
        } else if (mode == 17) {
            playButton.setImageResource(R.drawable.ic_action_pause);
        }
        startRotation();
    }

    public void setNextEnable(boolean enable) {
        nextButton.setEnabled(enable);
    }

    public void setPlayListEnable(boolean enable) {
        moreButton.setEnabled(enable);
    }

    /**
     * Stops both outputs: MediaManager audio and the media play service.
     */
    public void stopPlayback() {
        MediaManager.getInstance().stop();
        stopService();
    }

    public void playCurrent() {
        // playList must be non-null and playIndex in range. Items with a URL go to the service.
        // Items without one have their summary played through MediaManager, and useSummary keeps
        // next and list enabled.
        if (!TextUtils.isEmpty(playList[playIndex].url)) {
            MediaPlayService.requestPlay(getContext(), playList[playIndex].url);
            useSummary = false;
        } else {
            mediaManager.play(playList[playIndex].summary, true);
            useSummary = true;
        }
        setName(playList[playIndex].title);
        setImage(playList[playIndex].img);
    }

    public void stopService() {
        MediaPlayService.requestPause(getContext());
    }

    private void playNext() {
        if (playList != null) {
            // Example: with 3 items at index 2, the index becomes 3, which wraps to 0.
            playIndex++;
            if (playIndex >= playList.length) {
                playIndex = 0;
            }
            playCurrent();
        }
    }

    public void playQuery(String query) {
        stopService();
        // The stored location JSON is parsed again on every query. The query is saved so a later
        // play click can repeat it.
        QueryRequest request = new QueryRequest(query, JSON.parseObject(LocationStore.getLocationJson(), CurrentLocation.class));
        mediaManager.query(request);
        this.query = query;
    }

    // Ignores clicks that come within a second of the last one.
    private boolean isClickAllowed() {
        // Example: with the last click at 5000 ms, a click at 5800 ms is rejected without moving
        // lastClickTime, and a click at 6100 ms is accepted.
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000) {
            return false;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return true;
    }

    public interface PlayerListener {
        void onPrepared();

        void onCompletion();

        void onNext();

        void onPlayList();

        void onPlay();

        void onPause();
    }

    /**
     * The parcel order is url, title, img, summary. The Parcel constructor and writeToParcel must
     * keep that order, which also matches the public constructor's parameters.
     */
    public static class PlayerData implements Parcelable, JsonBean {
        public String url;
        public String title;
        public String summary;
        public String img;


        public PlayerData(String url, String title, String img, String summary) {
            this.url = url;
            this.title = title;
            this.img = img;
            this.summary = summary;
        }

        protected PlayerData(Parcel in) {
            url = in.readString();
            title = in.readString();
            img = in.readString();
            summary = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(title);
            dest.writeString(img);
            dest.writeString(summary);
        }

        @Override
        public int describeContents() {
            // 0 because no file descriptors are written.
            return 0;
        }

        public static final Creator<PlayerData> CREATOR = new Creator<PlayerData>() {
            @Override
            public PlayerData createFromParcel(Parcel in) {
                return new PlayerData(in);
            }

            @Override
            public PlayerData[] newArray(int size) {
                return new PlayerData[size];
            }
        };
    }


}

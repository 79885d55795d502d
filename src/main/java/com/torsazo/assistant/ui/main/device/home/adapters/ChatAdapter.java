/*
 * Renders a voice-chat history in a RecyclerView: each ChatMessage's type chooses one of three row
 * layouts, and per-type bind methods fill outgoing, incoming and time-separator rows. A single
 * shared PlayManager drives playback, so every voice row redraws its Lottie wave from the
 * manager's current message on each bind, and its click listener stops, switches or starts
 * playback. Clicking an unread incoming message hides its red dot and reports it to the server,
 * marking it read locally on success. The message list must be supplied through setMessages before
 * the RecyclerView asks for items.
 */
package com.torsazo.assistant.ui.main.device.home.adapters;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.torsazo.baiding.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mms.PlayerEvents;
import mms.PlaybackTimeline;
import mms.PlaybackTrackGroups;
import mms.PlaybackTrackSelections;
import mms.AppContextProvider;
import mms.UserAccount;
import mms.Logger;
import mms.ApiClient;
import mms.SessionInfo;
import mms.ChatMessage;
import mms.BindResult;
import mms.BaseViewHolder;
import mms.VoiceChat;
import rx.Observer;
import rx.functions.Func1;

/**
 * Chat Adapter used to bind message data to its corresponding view
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, indexed by adapter position; click handlers also search it with indexOf to
     * find the row of the previously playing message.
     */
    List<ChatMessage> messages;
    private Context context;
    /**
     * Shown as the sender name on incoming rows and used to pick their icon.
     */
    private String deviceType;
    /**
     * Shared by all rows; every bind and click reads the current message from it.
     */
    VoiceChat.PlayManager playManager;

    public ChatAdapter(Context context, VoiceChat.PlayManager playManager, String deviceType) {
        this.context = context;
        this.playManager = playManager;
        this.deviceType = deviceType;
    }

    /**
     * The type comes from getItemViewType, that is from ChatMessage.type, and picks one of the
     * three layouts below.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //send by me
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_me, parent, false);
            return new ChatByMeViewHolder(view);
        }
        //send by others
        else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_others, parent, false);
            return new ChatByOthersViewHolder(view);
        }
        //time-label
        else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_time, parent, false);
            return new ChatTimeViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The bind method is picked by holder class rather than by message type;
        // onCreateViewHolder built that class from the same type, so the two agree.
        final ChatMessage message = messages.get(position);

        if (holder instanceof ChatByMeViewHolder) {
            bindMeViewHolder((ChatByMeViewHolder) holder, message, position);
        } else if (holder instanceof ChatByOthersViewHolder) {
            bindOthersViewHolder((ChatByOthersViewHolder) holder, message, position);
        } else if (holder instanceof ChatTimeViewHolder) {
            bindTimeViewHolder((ChatTimeViewHolder) holder, message, position);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The message's own type field is the view type, so a ChatMessage with type 2 is laid out
        // as a time label.
        return messages.get(position).type;
    }

    public void setMessages(List<ChatMessage> messages) {
        // Swaps the reference only; no change notification is sent, so the adapter has to be
        // notified separately after the list is replaced.
        this.messages = messages;
    }

    //============================message me===============================
    public class ChatByMeViewHolder extends BaseViewHolder {
        /**
         * ChatAdapter$ChatByMeViewHolder_ViewBinding assigns these fields directly, so renaming
         * one means changing it there too.
         */
        @BindView(R.id.send_by_me)
        ImageView sendByMeBg;
        @BindView(R.id.voice_length)
        TextView voiceLength;
        @BindView(R.id.sending)
        ProgressBar sengdingProgress;
        @BindView(R.id.voice_wave)
        LottieAnimationView voiceWave;
        @BindView(R.id.send_error)
        ImageView sendError;

        public ChatByMeViewHolder(View view) {
            super(view);
        }

    }

    /**
     * Fills an outgoing row: bubble width from duration, duration text, send-status indicators and
     * wave state, then installs a click listener that toggles playback of this message.
     */
    private void bindMeViewHolder(final ChatByMeViewHolder holder, final ChatMessage message, final int
            position) {
        //set voice background width
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holder.sendByMeBg
                .getLayoutParams();
        // Width scales with duration through getVoiceWidth; for example a 30-second message gets
        // 170 dp.
        lp.width = getVoiceWidth(message.duration);
        holder.sendByMeBg.setLayoutParams(lp);

        // The raw duration value is shown with an s suffix, so 12 appears as 12s.
        holder.voiceLength.setText(message.duration + "s");

        //send status: 0 sending, 1 error
        holder.sengdingProgress.setVisibility(message.sendStatus == 0 ?
                View.VISIBLE : View.GONE);
        // With any status other than 0 or 1, both the spinner and the error icon are hidden.
        holder.sendError.setVisibility(message.sendStatus == 1 ?
                View.VISIBLE : View.GONE);

        //play and progress
        if (playManager.isPlayingMessage(message)) {
            // Rows are recycled, so the wave is re-derived on every bind: it animates only while
            // this message is the one playing.
            if (!holder.voiceWave.isAnimating()) {
                holder.voiceWave.playAnimation();
            }
        } else {
            if (holder.voiceWave.isAnimating()) {
                holder.voiceWave.cancelAnimation();
            }
            // Progress 1 parks the wave on its final frame, which serves as the idle look.
            holder.voiceWave.setProgress(1);
        }

        //add click listener to play voice
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // Three cases: tapping the playing message stops it; tapping another while something
            // plays stops the old one and starts this one; tapping with nothing playing starts
            // this one.
            @Override
            public void onClick(View v) {
                if (playManager.isPlaying()) {
                    //is this playing at the same time?
                    if (playManager.isPlayingMessage(message)) {
                        if (holder.voiceWave.isAnimating()) {
                            holder.voiceWave.cancelAnimation();
                        }
                        holder.voiceWave.setProgress(1);
                        // The wave is reset here directly rather than waiting for the listener
                        // attached at play time.
                        playManager.stop();
                    } else {
                        ChatMessage beforePlayingMessage = playManager
                                .getPlayingMessage();
                        if (beforePlayingMessage != null) {
                            //play next,notify previous as stop
                            int index = messages.indexOf(beforePlayingMessage);
                            // stop runs before notifyItemChanged so that the rebind of the old row
                            // sees isPlayingMessage as false and resets its wave; the old row's
                            // index comes from indexOf on the current list.
                            playManager.stop();
                            notifyItemChanged(index);
                        }
                        if (!holder.voiceWave.isAnimating()) {
                            holder.voiceWave.playAnimation();
                        }
                        // The listener is tied to this holder, so stop-like states or errors
                        // return this row's wave to its idle frame.
                        playManager.play(message, new PlayerEvents
                                .Listener() {
                            @Override
                            public void onStateChanged(boolean playWhenReady, int playbackState) {
                                //reset the wave when playback is no longer running
                                switch (playbackState) {
                                    case 0:
                                    case 1:
                                    case 4:
                                    case 7:
                                        if (holder.voiceWave.isAnimating()) {
                                            holder.voiceWave.cancelAnimation();
                                        }
                                        holder.voiceWave.setProgress(1);
                                        break;
                                }
                            }

                            // The remaining callbacks are required by the listener interface and
                            // have no effect on the row.
                            @Override
                            public void onPositionDiscontinuity() {

                            }

                            @Override
                            public void onTimelineChanged(PlaybackTimeline timeline, Object manifest) {

                            }

                            @Override
                            public void onTracksChanged(PlaybackTrackGroups trackGroups, PlaybackTrackSelections trackSelections) {

                            }

                            @Override
                            public void onLoadingChanged(boolean isLoading) {

                            }

                            @Override
                            public void onError(ExoPlaybackException error) {
                                // Playback errors also return the wave to idle; the error itself
                                // is neither shown nor logged.
                                if (holder.voiceWave.isAnimating()) {
                                    holder.voiceWave.cancelAnimation();
                                }
                                holder.voiceWave.setProgress(1);
                            }
                        });
                    }
                } else {
                    //not playing
                    if (!holder.voiceWave.isAnimating()) {
                        // Nothing is playing, so no other row needs a refresh before starting.
                        holder.voiceWave.playAnimation();
                    }
                    // Same listener as in the switching branch: the wave resets on states 0, 1, 4
                    // and 7 and on error.
                    playManager.play(message, new PlayerEvents.Listener() {
                        @Override
                        public void onStateChanged(boolean playWhenReady, int playbackState) {
                            //reset the wave when playback is no longer running
                            switch (playbackState) {
                                case 0:
                                case 1:
                                case 4:
                                case 7:
                                    if (holder.voiceWave.isAnimating()) {
                                        holder.voiceWave.cancelAnimation();
                                    }
                                    holder.voiceWave.setProgress(1);
                                    break;
                            }
                        }

                        @Override
                        public void onPositionDiscontinuity() {

                        }

                        @Override
                        public void onTimelineChanged(PlaybackTimeline timeline, Object manifest) {

                        }

                        @Override
                        public void onTracksChanged(PlaybackTrackGroups trackGroups, PlaybackTrackSelections trackSelections) {

                        }

                        @Override
                        public void onLoadingChanged(boolean isLoading) {

                        }

                        @Override
                        public void onError(ExoPlaybackException error) {
                            if (holder.voiceWave.isAnimating()) {
                                holder.voiceWave.cancelAnimation();
                            }
                            holder.voiceWave.setProgress(1);
                        }
                    });
                }
            }
        });
    }

    //============================message others===============================

    public static class ChatByOthersViewHolder extends BaseViewHolder {
        /**
         * ChatAdapter$ChatByOthersViewHolder_ViewBinding assigns these fields directly, so
         * renaming one means changing it there too.
         */
        @BindView(R.id.icon)
        ImageView sourceIcon;
        @BindView(R.id.device_name)
        TextView deviceName;
        @BindView(R.id.send_by_others)
        ImageView sendByOthersBg;
        @BindView(R.id.voice_wave)
        LottieAnimationView voiceWave;
        @BindView(R.id.voice_length)
        TextView voiceLength;
        @BindView(R.id.red_dot)
        ImageView redDot;

        public ChatByOthersViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Fills an incoming row like bindMeViewHolder but without send status. It adds the sender name
     * and icon from the adapter's deviceType and an unread dot, and its click listener also marks
     * an unread message as read.
     */
    private void bindOthersViewHolder(final ChatByOthersViewHolder holder, final ChatMessage
            message, final int position) {
        //set voice background width
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holder.sendByOthersBg
                .getLayoutParams();

        // Same width rule as outgoing rows, so bubbles of equal duration get equal width.
        lp.width = getVoiceWidth(message.duration);
        holder.sendByOthersBg.setLayoutParams(lp);

        //voice length
        holder.voiceLength.setText(message.duration + "s");

        //load device type
        holder.deviceName.setText(deviceType);
        // Every incoming row shows the same name and icon, taken from the adapter-wide deviceType
        // rather than from the message.
        holder.sourceIcon.setImageResource(getDeviceIcon(deviceType));

        //play and progress
        if (playManager.isPlayingMessage(message)) {
            // Wave state is recomputed on each bind for the same recycling reason as in outgoing
            // rows.
            if (!holder.voiceWave.isAnimating()) {
                holder.voiceWave.playAnimation();
            }
        } else {
            if (holder.voiceWave.isAnimating()) {
                holder.voiceWave.cancelAnimation();
            }
            holder.voiceWave.setProgress(1);
        }

        //read or unread: 2 read, 1 unread
        holder.redDot.setVisibility(message.readStatus == 2
                ? View.GONE : View.VISIBLE);

        //add click listener to play voice
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback handling matches the outgoing click listener case by case; only the
                // read-status step after it differs.
                if (playManager.isPlaying()) {
                    //is this playing at the same time?
                    if (playManager.isPlayingMessage(message)) {
                        if (holder.voiceWave.isAnimating()) {
                            holder.voiceWave.cancelAnimation();
                        }
                        holder.voiceWave.setProgress(1);
                        playManager.stop();
                    } else {
                        ChatMessage beforePlayingMessage = playManager
                                .getPlayingMessage();
                        if (beforePlayingMessage != null) {
                            //play next,notify previous as stop
                            int index = messages.indexOf(beforePlayingMessage);
                            playManager.stop();
                            // Refreshes the previously playing row, which may be outgoing or
                            // incoming, after stop so that its bind sees it as idle.
                            notifyItemChanged(index);
                        }
                        if (!holder.voiceWave.isAnimating()) {
                            holder.voiceWave.playAnimation();
                        }
                        playManager.play(message, new PlayerEvents
                                .Listener() {
                            @Override
                            public void onStateChanged(boolean playWhenReady, int playbackState) {
                                //reset the wave when playback is no longer running
                                switch (playbackState) {
                                    case 0:
                                    case 1:
                                    case 4:
                                    case 7:
                                        if (holder.voiceWave.isAnimating()) {
                                            holder.voiceWave.cancelAnimation();
                                        }
                                        holder.voiceWave.setProgress(1);
                                        break;
                                }
                            }

                            @Override
                            public void onPositionDiscontinuity() {

                            }

                            @Override
                            public void onTimelineChanged(PlaybackTimeline timeline, Object manifest) {

                            }

                            @Override
                            public void onTracksChanged(PlaybackTrackGroups trackGroups, PlaybackTrackSelections trackSelections) {

                            }

                            @Override
                            public void onLoadingChanged(boolean isLoading) {

                            }

                            @Override
                            public void onError(ExoPlaybackException error) {
                                if (holder.voiceWave.isAnimating()) {
                                    holder.voiceWave.cancelAnimation();
                                }
                                holder.voiceWave.setProgress(1);
                            }
                        });
                    }
                } else {
                    //not playing
                    if (!holder.voiceWave.isAnimating()) {
                        holder.voiceWave.playAnimation();
                    }
                    playManager.play(message, new PlayerEvents.Listener() {
                        @Override
                        public void onStateChanged(boolean playWhenReady, int playbackState) {
                            //reset the wave when playback is no longer running
                            switch (playbackState) {
                                case 0:
                                case 1:
                                case 4:
                                case 7:
                                    if (holder.voiceWave.isAnimating()) {
                                        holder.voiceWave.cancelAnimation();
                                    }
                                    holder.voiceWave.setProgress(1);
                                    break;
                            }
                        }

                        @Override
                        public void onPositionDiscontinuity() {

                        }

                        @Override
                        public void onTimelineChanged(PlaybackTimeline timeline, Object manifest) {

                        }

                        @Override
                        public void onTracksChanged(PlaybackTrackGroups trackGroups, PlaybackTrackSelections trackSelections) {

                        }

                        @Override
                        public void onLoadingChanged(boolean isLoading) {

                        }

                        @Override
                        public void onError(ExoPlaybackException error) {
                            if (holder.voiceWave.isAnimating()) {
                                holder.voiceWave.cancelAnimation();
                            }
                            holder.voiceWave.setProgress(1);
                        }
                    });
                }
                // Runs after every playback branch, including a stop, so any tap on an unread
                // message marks it read. Only readStatus 1 triggers the report; a message with
                // another status that is not 2 keeps its dot after a tap.
                if (message.readStatus == 1) {
                    // The dot is hidden at once, before the server replies; if the report fails,
                    // readStatus stays 1, so the next bind shows the dot again and another tap
                    // retries.
                    holder.redDot.setVisibility(View.GONE);
                    //update status
                    updateMessageStatus(message);
                }
            }
        });
    }

    /**
     * Post message status to server and mark it as read locally
     */
    private void updateMessageStatus(final ChatMessage message) {
        // The request goes out on the io scheduler and its result is handled on the main thread,
        // so the mapping step below changes message on the UI thread.
        ApiClient.getService().reportMessages(SessionInfo.getAccountId(), UserAccount.getUserId(context),
                SessionInfo.getDeviceId(), "ticassistant", AppContextProvider.getAppVersion(),
                ChatMessage.toRequestBody(context, message))
                .subscribeOn(ApiClient.getSchedulers().io())
                .observeOn(ApiClient.getSchedulers().mainThread())
                .map(new Func1<BindResult, ChatMessage>() {
                    @Override
                    public ChatMessage call(BindResult result) {
                        // Only a successful result sets readStatus to 2 and passes a one-element
                        // list to saveMessages, whose completion is not observed; a failed result
                        // leaves the message unchanged but still reaches onNext.
                        if (result
                                .isSuccess()) {
                            message.readStatus = 2;
                            List<ChatMessage> messages = new ArrayList<>();
                            messages.add(message);
                            ApiClient.getService().saveMessages(messages)
                                    .toCompletable()
                                    .subscribe();
                        }
                        // The same message object is returned whether or not the server reported
                        // success.
                        return message;
                    }
                })
                .subscribe(new Observer<ChatMessage>() {
                    // Outcomes are only logged; no row is refreshed from here, so a row shows
                    // readStatus 2 on its next bind.
                    @Override
                    public void onCompleted() {
                        Logger.debug("ChatAdapter", "completed update read status");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug("ChatAdapter", "error update read status " + e);
                    }

                    @Override
                    public void onNext(ChatMessage message) {
                        Logger.debug("ChatAdapter", "success update read status");
                    }
                });
    }

    //============================message time===============================
    public static class ChatTimeViewHolder extends BaseViewHolder {
        @BindView(R.id.time_label)
        TextView timeLabel;

        public ChatTimeViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Formats message.timestamp, which Date reads as epoch milliseconds, as year.month.day
     * hour:minute in the device's default locale and time zone; a new formatter is built on every
     * bind.
     */
    private void bindTimeViewHolder(ChatTimeViewHolder holder, ChatMessage message, int position) {
        SimpleDateFormat date = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        String timeString = date.format(new Date(message.timestamp));
        holder.timeLabel.setText(timeString);
    }

    /**
     * Get voice layout width by second
     */
    public int getVoiceWidth(int mSec) {
        // Piecewise width in dp, then converted to pixels: up to 1 gives 100 dp, 2 to 59 gives 100
        // + 140*n/60 with integer division, and 60 or more gives 240 dp. Multiplying before
        // dividing keeps precision: n = 59 gives 8260/60 = 137, so 237 dp, while n = 60 reaches
        // the 240 cap. Zero and negative durations take the minimum.
        if (mSec <= 1) {
            return dpToPx(100);
        } else if (mSec > 1 && mSec < 60) {
            int width = 100 + (140 * mSec / 60);
            return dpToPx(width);
        } else {
            return dpToPx(240);
        }
    }

    /**
     * Chooses the sender icon by the prefix of deviceType, testing three prefixes in order so the
     * first match wins; null or an unmatched value falls back to the generic icon.
     */
    @DrawableRes
    private int getDeviceIcon(String deviceType) {
        if (deviceType != null) {
            if (deviceType.startsWith("TicKasa Fox")) {
                return R.drawable.ic_tichome_kasa;
            } else if (deviceType.startsWith("Tichome Mini")) {
                return R.drawable.ic_tichome_logo_mini;
            } else if (deviceType.startsWith("TicKasa Nano")) {
                return R.drawable.ic_tichome_nano;
            }
        }
        return R.drawable.ic_tichome;
    }

    /**
     * Converts dp to pixels with the screen density of context; the float result is truncated
     * toward zero, so at density 1.5, 101 dp gives 151 px.
     */
    protected int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }
}

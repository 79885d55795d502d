/*
 * Drives a countdown card in the voice chat list against the shared CountdownManager.
 * initCountdown reads the payload action, acts on the manager at once (start, read remaining
 * seconds, or delete) and raises one pending flag; onBindData acts on that flag and then clears
 * them all. When start returns false the card shows the manager's remaining time and waits for a
 * choice, made either through the FDT selection calls or through the keep and modify buttons. The
 * shown seconds live in countdownSeconds, which countdownRunnable lowers once a second while this
 * card is the adapter's last countdown card; cards stop one another through the local
 * "action.STOP_COUNT" broadcast.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.baiding.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import mms.BusLine;
import mms.CountDownData;
import mms.CountdownManager;
import mms.Logger;
import mms.SpeechPlayer;
import mms.SpeechSettings;
import mms.ChatAdapter;

public class CountDownTemplate extends OnlineBaseTemplate<CountDownData, CountDownTemplate.ViewHolder> {
    /**
     * Bound to the main looper, so countdownRunnable runs on the UI thread where it edits the time
     * view.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Requested length in milliseconds, set only for a COUNTDOWN action and -1 before that;
     * confirming restarts the manager with it.
     */
    private long countdownMillis = -1L;
    /**
     * Seconds currently shown; written only through shareScreenshot and lowered by
     * countdownRunnable, which stops once it reaches 0.
     */
    private int countdownSeconds = 0;
    /**
     * Holder from the latest bind; setFdtSelection and countdownRunnable read it, so they need
     * onBindData to have run first.
     */
    private ViewHolder holder;
    /**
     * Raised by getFdtSelectionTts and lowered by either choice; each bind shows the keep and
     * modify buttons only while it is set.
     */
    private boolean fdtTriggered = false;
    /**
     * This and the next three flags are set by initCountdown and read by the next onBindData,
     * which clears all four at its end, so each drives one bind only.
     */
    private boolean addPending = false;
    private boolean waitingOption = false;
    private boolean lookupPending = false;
    private boolean deletePending = false;
    private boolean deleteResult = false;
    private boolean reserved = false;
    /**
     * Remaining seconds last read from the manager, -1 before any read; a lookup that reads 0
     * hides the card.
     */
    private int savedSeconds = -1;
    /**
     * Keeps onBindData from calling initCountdown more than once per card.
     */
    private boolean initialized = false;

    public CountDownTemplate(@NonNull Context context, @NonNull BusLine payload) {
        super(context, payload);
    }

    @Override
    protected ViewHolder newViewHolder(@NonNull View view) {
        return new ViewHolder(view);
    }

    @Override
    public boolean hasFdtSelection() {
        CountDownData data = (CountDownData) ((BusLine) getPayload()).getData();
        if (data == null) return false;
        boolean availableForSelection = false;
        switch (data.action) {
            case "com.torsazo.semantic.action.COUNTDOWN_DEL":
            case "com.torsazo.semantic.action.COUNTDOWN_LOOK":
                break;
            case "com.torsazo.semantic.action.COUNTDOWN":
                availableForSelection = CountdownManager.getInstance().hasCountdown();
                break;
            default:
                break;
        }
        Logger.debug("CountDownTemplate", "hasFDTSelection: " + availableForSelection);
        return availableForSelection;
    }

    @Override
    public String getFdtSelectionTts() {
        Logger.debug("CountDownTemplate", "getFDTSelectionTts");
        fdtTriggered = true;
        return mContext.getString(R.string.tts_countdown_selection);
    }

    @Override
    public void setFdtSelection(int i) {
        Logger.debug("CountDownTemplate", "setFDTSelection: " + i);
        if (i == 0) {
            Logger.debug("CountDownTemplate", "cancel");
            setButtonsVisibility(holder, View.GONE);
            cancelAsr();
            fdtTriggered = false;
        } else {
            Logger.debug("CountDownTemplate", "confirm");
            // Stop running countdown
            CountdownManager.getInstance().stop();
            // Re-adjust countdown
            CountdownManager.getInstance().start(countdownMillis);
            setButtonsVisibility(holder, View.GONE);
            shareScreenshot((int) (countdownMillis / 1000));
            Logger.debug("CountDownTemplate", "CountDownLeft: " + getCountdownLeft());
            holder.countdownTime.setText(formatCountdown(getCountdownLeft()));
            startAnim();
            cancelAsr();
            fdtTriggered = false;
        }
    }

    @Override
    public String getFdtButtonText(int i) {
        if (i == 0) {
            return mContext.getString(R.string.tts_countdown_cancel);
        }
        return mContext.getString(R.string.tts_countdown_confirm);
    }

    private void setButtonsVisibility(ViewHolder holder, int visibility) {
        holder.keep.setVisibility(visibility);
        holder.modify.setVisibility(visibility);
        holder.divider.setVisibility(visibility);
    }

    public void initCountdown() {
        // Tell any other countdown card to stop, then listen for the same signal.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action.STOP_COUNT"));
        // The broadcast goes out before this card registers, so the receivers matched by that send
        // do not include this card's stopReceiver.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(stopReceiver,
                new IntentFilter("action.STOP_COUNT"));

        Logger.debug("CountDownTemplate", "initCountdown: " + hashCode());
        CountDownData data = (CountDownData) ((BusLine) getPayload()).getData();
        if (data != null) {
            long countdown = data.getDurationMillis();
            switch (data.action) {
                case "com.torsazo.semantic.action.COUNTDOWN":
                    countdownMillis = countdown;
                    // The result of start picks the bind branch: true shows the new length, false
                    // keeps the manager's remaining time on screen and waits for the user's
                    // choice.
                    if (!CountdownManager.getInstance().start(countdown)) {
                        waitingOption = true;
                    } else {
                        addPending = true;
                    }
                    break;
                case "com.torsazo.semantic.action.COUNTDOWN_LOOK":
                    lookupPending = true;
                    savedSeconds = CountdownManager.getInstance().getRemainingSeconds();
                    break;
                case "com.torsazo.semantic.action.COUNTDOWN_DEL":
                    deletePending = true;
                    // The delete happens here, before any bind; its result is only stored.
                    deleteResult = CountdownManager.getInstance().delete();
                    break;
            }
        }

        // Cancel words go at index 0 and confirm words at index 1, the same indices
        // getFdtButtonText maps to cancel and confirm text.
        List<List<String>> wordsList = new ArrayList<>();
        String[] resUnreserved = mContext.getResources().getStringArray(R.array.leave_msg_cancel);
        String[] resReserved = mContext.getResources().getStringArray(R.array.leave_msg_confirm);
        wordsList.add(Arrays.asList(resUnreserved));
        wordsList.add(Arrays.asList(resReserved));
        sendQaControl(wordsList);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.layout_template_countdown;
    }

    public BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        // Zeroing the shown seconds makes countdownRunnable stop at its next check; the receiver
        // then unregisters itself, so it handles one stop per registration.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !TextUtils.equals(intent.getAction(), "action.STOP_COUNT")) {
                return;
            }
            shareScreenshot(0);
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(CountDownTemplate.this.stopReceiver);
        }
    };

    @Override
    protected void onBindData(@NonNull ViewHolder holder, @NonNull CountDownData data) {
        Logger.debug("CountDownTemplate", "\n\n\n\nonBindData: " + holder.countdownTime.hashCode());
        // Init runs only when getPackageName2 returns "com.torsazo.home"; otherwise no pending
        // flag is set and only the later checks decide what shows.
        if ("com.torsazo.home".equals(getPackageName2()) && !initialized) {
            initialized = true;
            initCountdown();
        }
        this.holder = holder;
        long countdown = data.getDurationMillis();
        // Only the first raised flag in the order add, lookup, delete, waiting is handled.
        if (addPending) {
            Logger.debug("CountDownTemplate", "add countdown");
            // Shows the requested length: 300000 ms gives 300 seconds and "05:00".
            shareScreenshot((int) (countdown / 1000));
            holder.countdownTime.setText(formatCountdown(getCountdownLeft()));
            startAnim();
        } else if (lookupPending) {
            Logger.debug("CountDownTemplate", "lookup countdown");
            // Zero remaining seconds means nothing to look up, so the content is hidden.
            if (savedSeconds == 0) {
                holder.contentView.setVisibility(View.GONE);
            } else {
                countdown = savedSeconds * 1000;
                shareScreenshot((int) (countdown / 1000));
                holder.countdownTime.setText(formatCountdown(getCountdownLeft()));
                startAnim();
            }
        } else if (deletePending) {
            Logger.debug("CountDownTemplate", "delete countdown");
            boolean isDelete = deleteResult;
            holder.contentView.setVisibility(View.GONE);
        } else if (waitingOption) {
            Logger.debug("CountDownTemplate", "waiting for user's option");
            savedSeconds = CountdownManager.getInstance().getRemainingSeconds();
            shareScreenshot(savedSeconds);
            holder.countdownTime.setText(formatCountdown(savedSeconds));
            startAnim();
        }

        Logger.debug("CountDownTemplate", "mFDTTriggered: " + fdtTriggered);
        if (fdtTriggered) {
            setButtonsVisibility(holder, View.VISIBLE);
        } else {
            setButtonsVisibility(holder, View.GONE);
        }
        // The keep button is the cancel path of setFdtSelection, plus spoken and shown feedback.
        holder.keep.setOnClickListener(v -> {
            Logger.debug("CountDownTemplate", "cancel");
            setButtonsVisibility(holder, View.GONE);
            cancelAsr();
            speakAndDisplay(holder, mContext.getString(R.string.tts_countdown_cancel));
            fdtTriggered = false;
        });
        // The modify button repeats the confirm path of setFdtSelection and also speaks and shows
        // the confirm text.
        holder.modify.setOnClickListener(v -> {
            Logger.debug("CountDownTemplate", "confirm");
            // Stop running countdown
            CountdownManager.getInstance().stop();
            // Re-adjust countdown
            CountdownManager.getInstance().start(countdownMillis);
            setButtonsVisibility(holder, View.GONE);
            shareScreenshot((int) (countdownMillis / 1000));
            holder.countdownTime.setText(formatCountdown(getCountdownLeft()));
            startAnim();
            Logger.debug("CountDownTemplate", "CountdownLeft: " + getCountdownLeft());
            cancelAsr();
            speakAndDisplay(holder, mContext.getString(R.string.tts_countdown_confirm));
            fdtTriggered = false;
        });

        if (TextUtils.equals(data.action, "com.torsazo.semantic.action.COUNTDOWN_DEL")) {
            holder.contentView.setVisibility(View.GONE);
        }
        boolean hasCountdown = CountdownManager.getInstance().hasCountdown();
        Logger.debug("CountDownTemplate", "hasCountdown: " + hasCountdown);
        int lastPosition = getLastPosition();
        Logger.debug("CountDownTemplate", "lastPosition: " + lastPosition + " " + holder
                .getAdapterPosition());
        // Only the adapter's last countdown card, while the manager has a countdown, resyncs to
        // the manager's remaining seconds and, for start or lookup actions, resumes ticking and
        // listens for stop; any other card gets a static display.
        if (hasCountdown && lastPosition == holder.getAdapterPosition()) {

            if (TextUtils.equals(data.action, "com.torsazo.semantic.action.COUNTDOWN")
                    || TextUtils.equals(data.action, "com.torsazo.semantic.action.COUNTDOWN_LOOK")) {
                Logger.debug("CountDownTemplate", "post runnable: " + holder.getAdapterPosition());
                savedSeconds = CountdownManager.getInstance().getRemainingSeconds();
                shareScreenshot(savedSeconds);
                startAnim();
                LocalBroadcastManager.getInstance(mContext).registerReceiver(stopReceiver,
                        new IntentFilter("action.STOP_COUNT"));
            }

        } else {
            boolean emptyLookup = TextUtils.equals(data.action, "com.torsazo.semantic.action.COUNTDOWN_LOOK")
                    && savedSeconds == 0;
            holder.contentView.setVisibility(
                    TextUtils.equals(data.action, "com.torsazo.semantic.action.COUNTDOWN_DEL") || emptyLookup
                            ? View.GONE : View.VISIBLE);
            // Static time from the bound length: 90000 ms gives 90 and "01:30"; for a lookup,
            // countdown already holds savedSeconds times 1000.
            holder.countdownTime.setText(formatCountdown(countdown / 1000));
        }

        addPending = false;
        waitingOption = false;
        lookupPending = false;
        deletePending = false;
    }

    /**
     * Only stores the value that getCountdownLeft returns and countdownRunnable lowers; it touches
     * no view.
     */
    private void shareScreenshot(int countdownSeconds) {
        this.countdownSeconds = countdownSeconds;
    }

    private int getCountdownLeft() {
        return countdownSeconds;
    }

    /**
     * Asks the adapter, cast to ChatAdapter, for the last position holding a CountDownTemplate; a
     * card ticks only while its holder sits there.
     */
    private int getLastPosition() {
        return ((ChatAdapter) adapter).getLastPosition(CountDownTemplate.class);
    }

    /**
     * Each run lowers the value before showing it and reposts itself 1000 ms later while the value
     * is above 0 and this card is last: from 3 it shows 2, 1 and 0, then stops.
     */
    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (getCountdownLeft() > 0 && getLastPosition() == holder.getAdapterPosition()) {
                holder.countdownTime.setText(formatCountdown(--countdownSeconds));
                Logger.debug("CountDownTemplate", "countdownLeft: " + countdownSeconds);
                handler.postDelayed(countdownRunnable, 1000);
            }
        }
    };

    private void startAnim() {
        Logger.debug("CountDownTemplate", "startAnim");
        // Removing pending posts first keeps repeated starts from running two chains that would
        // lower the value twice a second.
        stopAnim();
        handler.post(countdownRunnable);
    }

    private void stopAnim() {
        handler.removeCallbacks(countdownRunnable);
    }

    static class ViewHolder extends OnlineBaseViewHolder {

        @BindView(R.id.desc)
        View desc;

        @BindView(com.torsazo.log.R.id.time)
        TextView countdownTime;

        @BindView(R.id.keep)
        TextView keep;

        @BindView(R.id.modify)
        TextView modify;

        @BindView(R.id.divider)
        View divider;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Writes the text into the payload's reply, shows it in the holder's display text and speaks
     * it with the current speech settings.
     */
    private void speakAndDisplay(ViewHolder holder, String text) {
        ((BusLine) getPayload()).getReply().setText(text);
        holder.displayTextView.setVisibility(View.VISIBLE);
        holder.displayText.setText(text);
        SpeechPlayer.getInstance().speak(text, SpeechSettings.current());
    }

    /**
     * Below one hour gives mm:ss, from one hour hh:mm:ss: 125 gives "02:05", 3725 gives
     * "01:02:05"; the hour part is detected by its "00:" text.
     */
    private String formatCountdown(long countdownSeconds) {
        long temp = countdownSeconds % 3600L;

        String hours = String.format(Locale.CHINESE, "%02d:", countdownSeconds / 3600L);
        if (TextUtils.equals(hours, "00:")) {
            String minutes = String.format(Locale.CHINESE, "%02d:", temp / 60L);
            String seconds = String.format(Locale.CHINESE, "%02d", temp % 60L);
            return minutes + seconds;
        } else {
            String minutes = String.format(Locale.CHINESE, "%02d:", temp / 60L);
            String seconds = String.format(Locale.CHINESE, "%02d", temp % 60L);
            return hours + minutes + seconds;
        }
    }

    /**
     * Spells seconds as hours, minutes and seconds with Chinese unit words, leaving out zero
     * parts: 3725 gives "1小时2分钟5秒", 3600 gives "1小时", 0 gives an empty string.
     */
    public static String formatDuration(long countdown) {
        StringBuilder builder = new StringBuilder();
        long hours = countdown / 3600;
        if (hours != 0) {
            builder.append((int) hours);
            builder.append("小时");
        }
        countdown = countdown % 3600;
        long minutes = countdown / 60;
        if (minutes != 0) {
            builder.append((int) minutes);
            builder.append("分钟");
        }
        long seconds = countdown % 60;
        if (seconds != 0) {
            builder.append(seconds);
            builder.append("秒");
        }
        return builder.toString();
    }

    private void cancelAsr() {
        Logger.debug("CountDownTemplate", "cancelASR");
        Intent intent = new Intent("action.CANCEL_ASR");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}

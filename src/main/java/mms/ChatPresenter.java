/*
 * Drives the voice chat screen. Every request runs on the io scheduler and reports on the main
 * thread, where it changes the shared list and then calls the view. All requests are held in one
 * CompositeSubscription so destroy can drop them. Playback state is the current MediaPlayer and
 * the message it plays, and stop clears both.
 */
package mms;

import android.content.Context;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.ExoPlaybackException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps the chat's messages (the list it shares with the screen) in step with the server: the
 * latest messages, older ones on request, and the user's own messages sent to the speaker. It
 * plays one voice message at a time with the platform's media player. A time label (type 2) goes
 * before a message more than five minutes after the one before it.
 */
public class ChatPresenter implements ChatContract.Presenter {
    /**
     * Five minutes in milliseconds; only gaps strictly longer than this start a new label.
     */
    static final long LABEL_GAP = 5 * 60 * 1000L;

    private final Context context;
    private final ChatContract.View view;
    private final String deviceId;
    /**
     * The same list object the view shows; the presenter only mutates it in place, so the view
     * must keep this list rather than a copy.
     */
    private final List<ChatMessage> messages;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private MediaPlayer player;
    /**
     * The message being played, compared by reference; null when nothing plays.
     */
    private ChatMessage playing;

    public ChatPresenter(Context context, ChatContract.View view, String deviceId,
                         List<ChatMessage> messages) {
        this.context = context;
        this.view = view;
        this.deviceId = deviceId;
        this.messages = messages;
    }

    /** The messages of a page, oldest first. */
    public static class MessagePage {
        public List<ChatMessage> messages;
    }

    @Override
    public void start() {
        view.setPresenter(this);
    }

    @Override
    public void loadMessages() {
        // fetch(0) asks for the newest page. On success the whole list is replaced, so history
        // pages loaded earlier are dropped.
        subscriptions.add(fetch(0L).subscribe(page -> {
            messages.clear();
            messages.addAll(withLabels(page.messages, null));
            view.onMessagesLoaded();
        }, e -> {
            Logger.e("ChatPresenter", "error loading voice messages", e);
            view.onMessagesLoadFailed();
        }));
    }

    @Override
    public void loadHistory() {
        // The oldest real message is the first non-label row, since a label always sits before its
        // message. Its timestamp becomes the request's before bound.
        long before = 0L;
        for (ChatMessage message : messages) {
            if (message.type != 2) {
                before = message.timestamp;
                break;
            }
        }
        // An empty list, or one holding only labels, has no bound, so the view is told the load is
        // done without a request.
        if (before == 0L) {
            view.onHistoryLoaded();
            return;
        }
        subscriptions.add(fetch(before).subscribe(page -> {
            // The page is labelled on its own and put at the front. The label already at the top
            // of the list stays, even if its message is within five minutes of the page's last
            // one.
            List<ChatMessage> older = withLabels(page.messages, null);
            messages.addAll(0, older);
            view.onHistoryLoaded();
        }, e -> {
            Logger.e("ChatPresenter", "error loading older voice messages", e);
            view.onHistoryLoadFailed();
        }));
    }

    /**
     * loadMessages passes 0 for the latest page. The request runs on the io scheduler and its
     * result arrives on the main thread, where the list may be touched.
     */
    Observable<MessagePage> fetch(long before) {
        return ApiClient.<MessagePage>get("ticassistant/voice_messages", MessagePage.class, "device_id", deviceId,
                "before", before)
                .subscribeOn(ApiClient.getSchedulers().io())
                .observeOn(ApiClient.getSchedulers().mainThread());
    }

    /**
     * The messages with a time label before each that comes over five minutes after the one before
     * it (the first always gets one).
     */
    static List<ChatMessage> withLabels(List<ChatMessage> page, ChatMessage previous) {
        List<ChatMessage> rows = new ArrayList<>();
        if (page == null) {
            return rows;
        }
        // Long.MIN_VALUE marks that no message came before, which forces a label before the first
        // one.
        long last = previous == null ? Long.MIN_VALUE : previous.timestamp;
        for (ChatMessage message : page) {
            // Example: timestamps 0, 2 min and 8 min with no previous message give label, message,
            // message, label, message. The 2 min gap is under five minutes and the 6 min gap is
            // over it. A gap of exactly five minutes gets no label.
            if (last == Long.MIN_VALUE || message.timestamp - last > LABEL_GAP) {
                ChatMessage label = new ChatMessage();
                label.type = 2;
                // A label row carries only its type and the message's time; its id and other
                // fields stay null or 0.
                label.timestamp = message.timestamp;
                rows.add(label);
            }
            rows.add(message);
            last = message.timestamp;
        }
        return rows;
    }

    @Override
    public void addMessage(final ChatMessage message) {
        // The message is marked sending before the preview, whatever it held, so the view first
        // draws it as sending.
        message.sendStatus = 0;
        view.onMessagePreview(message);
        subscriptions.add(ApiClient.<ChatMessage>post("ticassistant/voice_message", message, ChatMessage.class)
                .subscribeOn(ApiClient.getSchedulers().io())
                .observeOn(ApiClient.getSchedulers().mainThread())
                .subscribe(sent -> {
                    message.sendStatus = 2;
                    // When the server's copy has an id, that id replaces the local one; the rest
                    // of the local message is kept.
                    if (sent != null && sent.id != null) {
                        message.id = sent.id;
                    }
                    view.onMessageUpdated(message);
                }, e -> {
                    Logger.e("ChatPresenter", "error sending a voice message", e);
                    // A failure marks the message failed (1) and redraws it; nothing is retried.
                    message.sendStatus = 1;
                    view.onMessageUpdated(message);
                }));
    }

    // ---- playing ----

    @Override
    public boolean isPlaying() {
        return playing != null;
    }

    @Override
    public boolean isPlayingMessage(ChatMessage message) {
        // Reference equality: an equal but distinct message object does not count as playing.
        return playing != null && playing == message;
    }

    @Override
    public ChatMessage getPlayingMessage() {
        return playing;
    }

    @Override
    public void play(final ChatMessage message, final PlayerEvents.Listener listener) {
        // Any current playback is released first, so at most one MediaPlayer exists at a time.
        stop();
        playing = message;
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            mp.start();
            // The listener gets ExoPlayer-style states: buffering while preparing, ready once
            // asynchronous preparation ends and playback starts, and ended on completion.
            listener.onStateChanged(true, SimpleExoPlayer.STATE_READY);
        });
        player.setOnCompletionListener(mp -> {
            // stop runs before the listener is told, so by the time it hears ended, isPlaying
            // already returns false.
            stop();
            listener.onStateChanged(false, SimpleExoPlayer.STATE_ENDED);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            stop();
            listener.onError(new ExoPlaybackException("cannot play " + message.url + ": " + what,
                    null));
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            // setDataSource may throw, for instance an IOException; the catch then releases the
            // player and reports an error instead of buffering.
            player.setDataSource(message.url);
            listener.onStateChanged(true, SimpleExoPlayer.STATE_BUFFERING);
            player.prepareAsync();
        } catch (Exception e) {
            stop();
            listener.onError(new ExoPlaybackException("cannot play " + message.url, e));
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            // The native player is freed and the field cleared, so a second stop does nothing.
            player.release();
            player = null;
        }
        playing = null;
    }

    @Override
    public void stopPlaying() {
        stop();
    }

    @Override
    public void destroy() {
        stop();
        // clear unsubscribes every pending request, so no result reaches the view after destroy,
        // and the set stays usable.
        subscriptions.clear();
    }
}

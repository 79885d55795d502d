/*
 * Runs comment writing in two steps. show checks for a session token and opens a dialog with a
 * text field, and its send button calls send. send posts the comment, then reports it through an
 * EventBus event and the callback. The activity is held until release, which dismisses the dialog,
 * drops pending requests and clears the activity so later calls do nothing.
 */
package mms;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.torsazo.baiding.R;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Writes a comment on a post, or a reply to a comment: asks for the text, sends it to the
 * community server ({@code POST community/comment}), and tells every page of the new comment.
 * Without a session it opens the login.
 */
public class CommentHelper {

    /** Told of a comment sent. */
    public interface Callback {
        void onCommentSent(String commentId);
    }

    /**
     * The generic result type is kept as a Type so the response can be parsed into a DataResult of
     * Comment.
     */
    static final Type COMMENT = new TypeToken<DataResult<Comment>>() {
    }.getType();
    static final String LOGIN_ACTIVITY = "com.torsazo.assistant.account.AccountHomeActivity";

    private Activity activity;
    private final Callback callback;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private AlertDialog dialog;

    public CommentHelper(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** Asks for a comment on the post, under {@code parent}, replying to {@code reply}'s author. */
    public void show(long postId, CommentData parent, CommentData reply) {
        // release sets activity to null, so a call after it does nothing.
        if (activity == null) {
            return;
        }
        // An empty or missing token means no session: the login screen opens instead of the
        // dialog.
        if (TextUtils.isEmpty(SessionInfo.getToken())) {
            activity.startActivity(new android.content.Intent().setClassName(activity, LOGIN_ACTIVITY)
                    .putExtra("key_type", "key_login"));
            return;
        }
        final EditText input = new EditText(activity);
        input.setId(R.id.community_comment_input);
        // The hint names the author being answered; without a reply target the field has no hint.
        if (reply != null && reply.user != null) {
            input.setHint(activity.getString(R.string.community_reply_hint, reply.user.nickName));
        }
        // The dialog is kept so release can dismiss it; the send button trims the text before
        // sending.
        dialog = new AlertDialog.Builder(activity)
                .setView(input)
                .setPositiveButton(R.string.community_send, (d, which) ->
                        send(postId, parent, reply, input.getText().toString().trim()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Sends the comment; empty text sends nothing. */
    public void send(long postId, CommentData parent, CommentData reply, String text) {
        // Blank text, after the dialog's trim, sends nothing and shows no message.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        CommentData request = new CommentData();
        request.postId = postId;
        // A parentId of 0 makes this a comment on the post; reply only supplies the answered user.
        request.parentId = parent == null ? 0 : parent.id;
        request.replyUser = reply == null ? null : reply.user;
        request.content = text;
        subscriptions.add(ApiClient.<DataResult<Comment>>post("community/comment", request, COMMENT,
                "wwid", SessionInfo.getWwid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Subscribers are told the post got a comment, by post id, before the callback
                    // runs.
                    EventBus.getDefault().post(new FollowEvents.CommentEvent(postId));
                    if (callback != null) {
                        // Without data in the result the callback gets "0" as the id.
                        callback.onCommentSent(String.valueOf(result.data == null ? 0 : result.data.id));
                    }
                }, e -> {
                    // A failure only shows a toast, and not after release.
                    if (activity != null) {
                        Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Pending sends are dropped, so neither the event nor the callback arrives after release.
        subscriptions.clear();
        activity = null;
    }
}

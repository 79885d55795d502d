/*
 * An instance built with an activity and a post offers the post as a link, starts the share
 * through ShareManager, then reports it to the community server and posts a ShareEvent once the
 * server answers. The static share and showShareDialog need no instance: the first lists the two
 * targets for prepared content, the second binds two buttons in a caller's layout to share a
 * picture of another view. release drops the activity so that a later show does nothing.
 * shareToWeibo skips the target list and opens the system chooser.
 */
package mms;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;

import com.torsazo.assistant.share.ShareContent;
import com.torsazo.baiding.R;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Share dialogs: the choice between a WeChat chat and the moments for a link, a dialog that
 * shares a picture of a view, and sharing text with a picture to other apps.
 */
public class ShareHelper {

    /**
     * Holds neither activity nor post, so its show() returns at once.
     */
    private static final ShareHelper INSTANCE = new ShareHelper();
    /** The page of a community post, shared as a link. */
    static final String POST_URL = "https://h5.community.example/forum/post.html?id=";

    /**
     * Set to null by release; show checks it first.
     */
    private Activity activity;
    private VideoPostData post;

    public ShareHelper() {
    }

    /** Shares a community post; each share is counted on the community server. */
    public ShareHelper(Activity activity, VideoPostData post) {
        this.activity = activity;
        this.post = post;
    }

    /** Asks where to share the post, shares it there and counts the share. */
    public void show() {
        if (activity == null || post == null) {
            return;
        }
        com.torsazo.assistant.share.ShareContent content = new com.torsazo.assistant.share.ShareContent();
        // An empty title falls back to the author's nikeName.
        content.setTitle(android.text.TextUtils.isEmpty(post.title) ? post.nikeName : post.title);
        content.setDesc(TemplateUtils.getText(post.content));
        content.setURL(POST_URL + post.id);
        // Read now, so the lambda reports the id of the post that was shown.
        final long postId = post.id;
        new AlertDialog.Builder(activity)
                .setItems(new CharSequence[]{activity.getText(R.string.shared_share_wechat),
                        activity.getText(R.string.shared_share_moments)},
                        (dialog, which) -> {
                            // which is the item index, 0 or 1, used directly as the scene; the
                            // content has a URL, so share sends a link.
                            ShareManager.getInstance(activity).share(which, content);
                            // Counted once the share is started, whatever the user then does; the
                            // request runs on the I/O pool and its result comes back on the main
                            // thread. On success a ShareEvent with the post id goes on the default
                            // EventBus; a failure is only logged.
                            ApiClient.post("community/post/share", null, BindResult.class, "id", postId)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(r -> EventBus.getDefault().post(new FollowEvents.ShareEvent(postId)),
                                            e -> Logger.e("ShareHelper", "share not counted: " + e.getMessage()));
                        })
                .show();
    }

    public void release() {
        activity = null;
    }

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    /** Asks where to share the content and shares it there. */
    public static void share(final Activity activity, final ShareContent content) {
        // Same two targets as show, but nothing is counted; content with an empty URL is shared as
        // a picture.
        new AlertDialog.Builder(activity)
                .setItems(new CharSequence[]{activity.getText(R.string.shared_share_wechat),
                        activity.getText(R.string.shared_share_moments)},
                        (dialog, which) -> ShareManager.getInstance(activity).share(which, content))
                .show();
    }

    /**
     * Shows {@code dialogView} as a dialog; its {@code share_to_weixin} and
     * {@code share_to_friends} buttons share a picture of {@code captureView} to a chat or the
     * moments and close the dialog.
     */
    public static Dialog showShareDialog(final Activity activity, View dialogView, final View captureView) {
        // The title bar is removed before the content is set, since requestWindowFeature must come
        // before setContentView.
        final Dialog dialog = new Dialog(activity, R.style.ShareDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        // Either button may be absent from dialogView; bindShare then skips it.
        bindShare(dialog, activity, dialogView.findViewById(R.id.share_to_weixin), captureView,
                ShareManager.SCENE_SESSION);
        bindShare(dialog, activity, dialogView.findViewById(R.id.share_to_friends), captureView,
                ShareManager.SCENE_TIMELINE);
        dialog.show();
        return dialog;
    }

    private static void bindShare(final Dialog dialog, final Activity activity, View button,
            final View captureView, final int scene) {
        if (button == null) {
            return;
        }
        button.setOnClickListener(v -> {
            ShareContent content = new ShareContent();
            // The view is captured at tap time, so the picture shows captureView as it is drawn
            // then.
            content.setBitmap(BitmapUtils.fromView(captureView));
            ShareManager.getInstance(activity).share(scene, content);
            // Dismissed whether or not the share started.
            dialog.dismiss();
        });
    }

    /** Shares the text and the picture to another app, through the system's share sheet. */
    public boolean shareToWeibo(Activity activity, String text, Bitmap bitmap) {
        // The url is null, so only the text and the picture are sent; the result says whether the
        // chooser opened.
        return ShareManager.shareWithSystem(activity, text, null, bitmap);
    }
}

/*
 * Every share goes through send, which builds one ACTION_SEND intent and tries WECHAT_PACKAGE
 * first, falling back to the system chooser when that app is missing or cannot start. sendIntent
 * joins text and address into EXTRA_TEXT and, for a picture, inserts it into the media store and
 * attaches its content address. A boolean result only says whether an activity started, not
 * whether anything was shared. Instances just hold a context.
 */
package mms;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.torsazo.assistant.share.ShareContent;

/**
 * Shares links and pictures to WeChat ({@code scene} 0 a chat, 1 the moments, chosen in WeChat
 * itself, which takes the share through Android's share intent). Without WeChat the system's share
 * sheet is offered instead.
 */
public class ShareManager {

    public static final int SCENE_SESSION = 0;
    public static final int SCENE_TIMELINE = 1;
    static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final Context context;

    private ShareManager(Context context) {
        this.context = context;
    }

    public static ShareManager getInstance(Context context) {
        // No caching: each call makes a fresh instance holding the context passed in.
        return new ShareManager(context);
    }

    public static ShareManager with(Context context) {
        return getInstance(context);
    }

    /** A link when the content has an address, else its picture. */
    public boolean share(int scene, ShareContent content) {
        // A null or empty URL takes the image path; content with a URL goes through shareLink,
        // with its picture attached if it has one.
        return TextUtils.isEmpty(content.getURL()) ? shareImage(scene, content) : shareLink(scene, content);
    }

    public boolean shareLink(int scene, ShareContent content) {
        return send(context, content.getTitle(), content.getURL(), content.getBitmap());
    }

    public boolean shareImage(int scene, ShareContent content) {
        // Without a picture nothing is started and false is returned.
        if (content.getBitmap() == null) {
            return false;
        }
        return send(context, content.getTitle(), null, content.getBitmap());
    }

    private static boolean send(Context context, String text, String url, Bitmap bitmap) {
        Intent intent = sendIntent(context, text, url, bitmap);
        if (AppUtils.isAppInstalled(context, WECHAT_PACKAGE)) {
            // Targets the app directly; if that start fails, the package is cleared and the same
            // intent goes to the chooser.
            intent.setPackage(WECHAT_PACKAGE);
            if (start(context, intent)) {
                return true;
            }
            intent.setPackage(null);
        }
        return start(context, Intent.createChooser(intent, null));
    }

    /** The system's share sheet with the text, the address and the picture (any may be null). */
    static boolean shareWithSystem(Context context, String text, String url, Bitmap bitmap) {
        return start(context, Intent.createChooser(sendIntent(context, text, url, bitmap), null));
    }

    private static Intent sendIntent(Context context, String text, String url, Bitmap bitmap) {
        Intent send = new Intent(Intent.ACTION_SEND);
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            body.append(text);
        }
        if (!TextUtils.isEmpty(url)) {
            // A space goes only between the parts: text "a" with address "u" gives "a u", and an
            // address alone gives "u".
            body.append(body.length() > 0 ? " " : "").append(url);
        }
        // When both parts are empty, no EXTRA_TEXT is added at all.
        if (body.length() > 0) {
            send.putExtra(Intent.EXTRA_TEXT, body.toString());
        }
        send.setType("text/plain");
        if (bitmap != null) {
            // Writes the picture into the device's shared image store, titled with the text or
            // "share", so a copy stays there after sharing.
            String stored = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    text == null ? "share" : text, null);
            // A null result means the insert failed; the intent then stays plain text with no
            // stream.
            if (stored != null) {
                send.putExtra(Intent.EXTRA_STREAM, Uri.parse(stored));
                // The type switches to images, so apps that take pictures are offered.
                send.setType("image/*");
            }
        }
        return send;
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}

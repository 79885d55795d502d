package mms;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torsazo.assistant.share.ShareContent;
import com.torsazo.companion.AppInitializer;

import java.io.ByteArrayOutputStream;

/**
 * Shares links and pictures to WeChat: {@code scene} 0 is a chat, 1 the moments. Without WeChat
 * the system's share sheet is offered instead.
 */
public class ShareManager {

    public static final int SCENE_SESSION = SendMessageToWX.Req.WXSceneSession;
    public static final int SCENE_TIMELINE = SendMessageToWX.Req.WXSceneTimeline;
    static final int THUMB_SIZE = 120;
    static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final Context context;

    private ShareManager(Context context) {
        this.context = context;
    }

    public static ShareManager getInstance(Context context) {
        return new ShareManager(context);
    }

    public static ShareManager with(Context context) {
        return getInstance(context);
    }

    /** A link when the content has an address, else its picture. */
    public boolean share(int scene, ShareContent content) {
        return TextUtils.isEmpty(content.getURL()) ? shareImage(scene, content) : shareLink(scene, content);
    }

    public boolean shareLink(int scene, ShareContent content) {
        if (!AppUtils.isAppInstalled(context, WECHAT_PACKAGE)) {
            return shareWithSystem(context, content.getTitle(), content.getURL(), content.getBitmap());
        }
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(content.getURL()));
        message.title = content.getTitle();
        message.description = content.getDesc();
        if (content.getBitmap() != null) {
            message.thumbData = thumb(content.getBitmap());
        }
        return send(scene, message);
    }

    public boolean shareImage(int scene, ShareContent content) {
        Bitmap bitmap = content.getBitmap();
        if (bitmap == null) {
            return false;
        }
        if (!AppUtils.isAppInstalled(context, WECHAT_PACKAGE)) {
            return shareWithSystem(context, content.getTitle(), null, bitmap);
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        message.thumbData = thumb(bitmap);
        return send(scene, message);
    }

    private boolean send(int scene, WXMediaMessage message) {
        String appId = AppInitializer.getInstance(context).getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        return api.sendReq(req);
    }

    /** The system's share sheet with the text, the address and the picture (any may be null). */
    static boolean shareWithSystem(Context context, String text, String url, Bitmap bitmap) {
        Intent send = new Intent(Intent.ACTION_SEND);
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            body.append(text);
        }
        if (!TextUtils.isEmpty(url)) {
            body.append(body.length() > 0 ? " " : "").append(url);
        }
        if (body.length() > 0) {
            send.putExtra(Intent.EXTRA_TEXT, body.toString());
        }
        send.setType("text/plain");
        if (bitmap != null) {
            String stored = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    text == null ? "share" : text, null);
            if (stored != null) {
                send.putExtra(Intent.EXTRA_STREAM, Uri.parse(stored));
                send.setType("image/*");
            }
        }
        Intent chooser = Intent.createChooser(send, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static byte[] thumb(Bitmap bitmap) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}

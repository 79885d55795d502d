/*
 * Wraps the WeChat open SDK so the app can send text, pictures and web links to a WeChat chat or
 * the Moments timeline, and can answer content requests that come from WeChat. A single lazily
 * created instance registers the app once with the SDK, and every share method uses that shared
 * API object. Outgoing shares each build a message, put it in a request with a fresh transaction
 * id, pick a scene and call sendReq. Answers to WeChat build the same kind of message but send a
 * response whose transaction id is read back from the incoming bundle.
 */
package com.torsazo.wenwen.core.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.Toast;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.be.ShareOption;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.ViewUtil;
import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.ByteArrayOutputStream;

public class WeChatManager {
    private static final String TAG = "WeiChatManager";

    private Context context;

    private IWXAPI iwxapi;
    private static final String WE_CHART_APPID = "YOUR_WECHAT_APP_ID";
    /**
     * Shared singleton, created by initializeInstance and cleared by destoryInstance; each
     * getInstance call after a clear builds and registers a new API object.
     */
    private static WeChatManager instance = null;

    // 支持分享到朋友圈的最低微信版本
    private static final int TIMELINE_SUPPORTED_VERSION = 553779201;

    private static final int THUMB_WIDTH = 80;  // 缩略图的宽

    private static final int THUMB_HIGHT = 150;  // 缩略图的高


    /**
     * Synchronized and null-checked, so callers that race through getInstance still end up with a
     * single instance.
     */
    public synchronized static void initializeInstance(Context context) {
        if (instance == null) {
            LogUtil.i(TAG, "initialize wechat manager");
            instance = new WeChatManager(context);
        }
    }

    public synchronized static void destoryInstance() {
        LogUtil.i(TAG, "destory wechat manager");
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * The API is registered right after creation, so any instance handed out is ready to send
     * requests.
     */
    private WeChatManager(Context context) {
        this.context = context;
        iwxapi = WXAPIFactory.createWXAPI(context, WE_CHART_APPID, true);
        iwxapi.registerApp(WE_CHART_APPID);
    }

    /**
     * Not synchronized itself, but the synchronized initializeInstance checks for null again; with
     * no prior initialization it falls back to the application context.
     */
    public static WeChatManager getInstance() {
        if (instance == null) {
            initializeInstance(WenwenApplication.AppContext);
        }
        return instance;
    }

    public IWXAPI getIWXapi() {
        return iwxapi;
    }

    public void shareText(String shareContent, boolean isSecne) {
        //初始化一个WXTextObject对象
        WXTextObject textObject = new WXTextObject();
        textObject.text = shareContent; //填写文本内容

        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject; //发送文本
        msg.description = shareContent; //分享内容

        //构造一个Req对象
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //transaction字段用于唯一标识一个请求
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // If isSecne is true the message goes to a chat; otherwise it goes to the timeline only
        // when the installed WeChat reports a supported API level at or above the threshold, and
        // else falls back to a chat and shows a toast.
        if (isSecne) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            if (iwxapi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
                Toast.makeText(context, "抱歉，您的微信版本过低，无法分享到朋友圈", Toast.LENGTH_SHORT).show();
            }
        }
        //调用api接口发送消息到微信
        iwxapi.sendReq(req);
    }

    /**
     * A recycled bitmap is skipped silently: no request is sent and the caller gets no signal.
     */
    public void sharePic(Bitmap shareBitmap, boolean isSecne) {
        if (!shareBitmap.isRecycled()) {
            //初始化WXImageObject和WXMediaMessage对象
            WXImageObject imgObject = new WXImageObject(shareBitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObject;

            //设置缩略图
            Bitmap thumbBitmap = Bitmap.createScaledBitmap(shareBitmap, THUMB_WIDTH, THUMB_HIGHT, true);
            msg.thumbData = Util.bmpToByteArray(thumbBitmap, true);

            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            if (isSecne) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                if (iwxapi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    Toast.makeText(context, "抱歉，您的微信版本过低，无法分享到朋友圈", Toast.LENGTH_SHORT).show();
                }
            }
            //调用api接口发送数据到微信
            iwxapi.sendReq(req);
        }
    }

    public void shareLink(ShareOption shareOption, boolean isSecne) {
        //初始化一个WXWebpageObject，填写url
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareOption.link_url;

        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = shareOption.title;
        msg.description = shareOption.content;
        // Uses the cached image for img_url as the thumbnail when ImageManager has it, and the
        // bundled logo otherwise; either way the thumbnail is scaled to 108 by 108.
        if (ImageManager.getInstance().get(shareOption.img_url) != null) {
            Bitmap thumb = ImageManager.getInstance().get(shareOption.img_url).bitmap;
            //将图片大小设置为108*108
            Bitmap thumbBitmap = Bitmap.createScaledBitmap(thumb, 108, 108, true);
            msg.thumbData = Util.bmpToByteArray(thumbBitmap, true);
            // Size in whole kilobytes for the log only, e.g. 20000 bytes gives 19.
            int msg_length = msg.thumbData.length / 1024;
            LogUtil.d(TAG, "msg.thumbData is " + msg_length);
        } else {
            Bitmap thumbBitmap = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(this.context.getResources(),
                    R.drawable.logo_26), 108, 108, true);
            msg.thumbData = Util.bmpToByteArray(thumbBitmap, true);
        }

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        //根据传进来的参数决定是分享到会话还是朋友圈
        if (isSecne) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            if (iwxapi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
                Toast.makeText(context, "抱歉，您的微信版本过低，无法分享到朋友圈", Toast.LENGTH_SHORT).show();
            }
        }
        //调用api接口提交发送数据
        iwxapi.sendReq(req);
    }

    public void shareBadgeLink(ShareOption shareOption, boolean isSecne) {
        //初始化一个WXWebpageObject，填写url
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareOption.link_url;

        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = shareOption.title;
        msg.description = shareOption.content;

        // A result of -1 means no badge drawable matches img_url, so the bundled logo is used
        // instead; the lookup runs a second time to get the resource id.
        if (ViewUtil.getBadgeRes(shareOption.img_url) != -1) {
            Bitmap thumbBitmap = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(this.context.getResources(),
                    ViewUtil.getBadgeRes(shareOption.img_url)), 108, 108, true);
            msg.thumbData = Util.bmpToByteArray(thumbBitmap, true);
        } else {
            Bitmap thumbBitmap = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(this.context.getResources(),
                    R.drawable.logo_26), 108, 108, true);
            msg.thumbData = Util.bmpToByteArray(thumbBitmap, true);
        }

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        //根据传进来的参数决定是分享到会话还是朋友圈
        if (isSecne) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            if (iwxapi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
                Toast.makeText(context, "抱歉，您的微信版本过低，无法分享到朋友圈", Toast.LENGTH_SHORT).show();
            }
        }
        //调用api接口提交发送数据
        iwxapi.sendReq(req);
    }

    /**
     * Answers a content request from WeChat rather than starting a share, so it sends a response
     * instead of a request.
     */
    public void shareTextFromWX(String shareContent, Bundle bundle) {
        //初始化一个WXTextObject对象
        WXTextObject textObject = new WXTextObject();
        textObject.text = shareContent; //填写文本内容

        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(textObject);
        msg.description = shareContent; //分享内容

        //构造一个Resp对象
        GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
        // The transaction id must come from the incoming request in the bundle so WeChat can pair
        // this response with it.
        resp.transaction = getTransaction(bundle);
        resp.message = msg;

        //调用api接口发送消息到微信
        iwxapi.sendResp(resp);
    }

    public void shareLinkFromWX(String title, String description, String url, Bitmap sharePic, Bundle bundle) {
        //初始化一个WXWebpageObject，填写url
        WXWebpageObject webpageObject = new WXWebpageObject();
        // An empty url is swapped for a fixed default page before sending.
        webpageObject.webpageUrl = url.equals("") ? "http://www.share-app.example" : url;

        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = description + "\n点击查看";
        // With no picture the link is sent without a thumbnail; false keeps the caller's bitmap
        // alive after encoding.
        if (sharePic != null) {
            msg.thumbData = getBitmapBytes(sharePic, false);
        }

        //构造一个Resp
        GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
        resp.transaction = getTransaction(bundle);
        resp.message = msg;

        //调用api接口发送消息到微信
        iwxapi.sendResp(resp);
    }

    /**
     * Draws the top-left square of the source, with its side the shorter edge, into an 80 by 80
     * RGB_565 bitmap and encodes it as JPEG at quality 100. For example, a 300 by 200 source gives
     * a 200 by 200 source rect scaled down to 80 by 80. The caller's bitmap is recycled only when
     * needRecycle is true; the temporary canvas bitmap is always recycled after compressing.
     */
    private byte[] getBitmapBytes(Bitmap bitmap, boolean needRecycle) {
        Bitmap bmp = Bitmap.createBitmap(THUMB_WIDTH, THUMB_WIDTH, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        int y = bitmap.getHeight() > bitmap.getWidth() ? bitmap.getWidth() : bitmap.getHeight();
        int x = bitmap.getHeight() > bitmap.getWidth() ? bitmap.getWidth() : bitmap.getHeight();
        Rect rect1 = new Rect(0, 0, x, y);
        Rect rect2 = new Rect(0, 0, THUMB_WIDTH, THUMB_WIDTH);
        canvas.drawBitmap(bitmap, rect1, rect2, null);
        if (needRecycle) bitmap.recycle();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        bmp.recycle();
        byte[] bytes = baos.toByteArray();
        // The bytes are already copied out, so a failure to close is only logged and the result is
        // still returned.
        try {
            baos.close();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }

        return bytes;
    }

    public void shareWeatherLinkFromWX(String title, String description, String url, String taskName, Bundle bundle, Bitmap weatherBitmap) {
        //初始化一个WXWebpageObject，填写url
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url.equals("") ? "http://www.share-app.example" : url;

        // 填写分享内容
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = description;
        Bitmap thumb = weatherBitmap;

        // The weather bitmap is encoded as given, with no scaling or cropping like the other
        // thumbnails get.
        msg.thumbData = Util.bmpToByteArray(thumb, true);

        GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
        resp.transaction = getTransaction(bundle);
        resp.message = msg;
        iwxapi.sendResp(resp);
    }

    public void openWX() {
        iwxapi.openWXApp();
    }

    /**
     * Rebuilds WeChat's request from the bundle only to read its transaction id.
     */
    private String getTransaction(Bundle bundle) {
        GetMessageFromWX.Req req = new GetMessageFromWX.Req(bundle);
        return req.transaction;
    }
}

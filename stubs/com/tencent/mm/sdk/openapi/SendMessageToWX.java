// Stand-in for the old WeChat SDK (not served by any registry): a request to share a message to
// a chat or to the timeline.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    public static class Req {

        public static final int WXSceneSession =
                com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneSession;
        public static final int WXSceneTimeline =
                com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneTimeline;

        public String transaction;
        public WXMediaMessage message;
        public int scene;

        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req toOpenSdk() {
            com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req req =
                    new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req();
            req.transaction = transaction;
            req.message = message == null ? null : message.toOpenSdk();
            req.scene = scene;
            return req;
        }
    }
}

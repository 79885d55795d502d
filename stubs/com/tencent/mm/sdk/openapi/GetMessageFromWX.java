// Stand-in for the old WeChat SDK (not served by any registry): WeChat asking the app for a
// message, and the app's answer. The request is the served WeChat open SDK's, read from the
// bundle WeChat sent.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class GetMessageFromWX {

    public static class Req extends com.tencent.mm.opensdk.modelmsg.GetMessageFromWX.Req {

        public Req(Bundle bundle) {
            super(bundle);
        }
    }

    public static class Resp {

        public String transaction;
        public WXMediaMessage message;

        com.tencent.mm.opensdk.modelmsg.GetMessageFromWX.Resp toOpenSdk() {
            com.tencent.mm.opensdk.modelmsg.GetMessageFromWX.Resp resp =
                    new com.tencent.mm.opensdk.modelmsg.GetMessageFromWX.Resp();
            resp.transaction = transaction;
            resp.message = message == null ? null : message.toOpenSdk();
            return resp;
        }
    }
}

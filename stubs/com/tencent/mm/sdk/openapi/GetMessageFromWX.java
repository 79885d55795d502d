// Stand-in for the old WeChat SDK (not served by any registry): WeChat asking the app for a
// message, read from the bundle WeChat sent, and the app's answer.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class GetMessageFromWX {

    public static class Req {

        public String transaction;

        public Req(Bundle bundle) {
            transaction = bundle == null ? null : bundle.getString("transaction");
        }
    }

    public static class Resp {

        public String transaction;
        public WXMediaMessage message;
    }
}

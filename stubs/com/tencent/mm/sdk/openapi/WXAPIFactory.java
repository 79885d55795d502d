// Stand-in for the old WeChat SDK (not served by any registry; share runs in the WeChat app, and
// the served WeChat open SDK 6.6.4 cannot load here: its classes fail the JVM's bytecode
// verification). The handle it makes answers as when WeChat is not installed: nothing is
// registered, sent or opened, and the supported API level is 0.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                return false;
            }

            @Override
            public boolean sendResp(GetMessageFromWX.Resp resp) {
                return false;
            }

            @Override
            public boolean openWXApp() {
                return false;
            }

            @Override
            public int getWXAppSupportAPI() {
                return 0;
            }
        };
    }
}

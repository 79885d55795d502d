// Stand-in for the old WeChat SDK (not served by any registry; share runs in the WeChat app). The
// handle it makes hands each call on to the served WeChat open SDK, which talks to WeChat when it
// is installed and otherwise sends nothing and reports API level 0.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        final com.tencent.mm.opensdk.openapi.IWXAPI api =
                com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId,
                        checkSignature);
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return api.registerApp(id);
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                return api.sendReq(req.toOpenSdk());
            }

            @Override
            public boolean sendResp(GetMessageFromWX.Resp resp) {
                return api.sendResp(resp.toOpenSdk());
            }

            @Override
            public boolean openWXApp() {
                return api.openWXApp();
            }

            @Override
            public int getWXAppSupportAPI() {
                return api.getWXAppSupportAPI();
            }
        };
    }
}

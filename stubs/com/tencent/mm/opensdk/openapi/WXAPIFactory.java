// Stand-in for the WeChat open SDK (payment runs in the WeChat app; the served SDK 6.6.4 cannot load
// here: its classes fail the JVM's bytecode verification). The handle answers as when WeChat is not
// installed: nothing is registered or sent, so no payment is ever made.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}

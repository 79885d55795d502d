// Stand-in for the old WeChat SDK (not served by any registry): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(SendMessageToWX.Req req);

    boolean sendResp(GetMessageFromWX.Resp resp);

    boolean openWXApp();

    int getWXAppSupportAPI();
}

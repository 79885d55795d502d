// Stand-in for the old Weibo SDK (not served by any registry): the app's Weibo registration.
package com.weibo.sdk.android;

public class Weibo {

    private static Weibo instance;

    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    private Weibo(String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

    public static synchronized Weibo getInstance(String appKey, String redirectUrl, String scope) {
        if (instance == null) {
            instance = new Weibo(appKey, redirectUrl, scope);
        }
        return instance;
    }
}

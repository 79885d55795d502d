// Stand-in for the old Weibo SDK (not served by any registry): a sign-in that failed.
package com.weibo.sdk.android;

public class WeiboDialogError extends Exception {

    public WeiboDialogError(String message) {
        super(message);
    }
}

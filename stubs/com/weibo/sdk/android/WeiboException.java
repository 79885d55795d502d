// Stand-in for the old Weibo SDK (not served by any registry): an error of Weibo's server.
package com.weibo.sdk.android;

public class WeiboException extends Exception {

    public WeiboException(String message) {
        super(message);
    }
}

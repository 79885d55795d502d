/*
 * Stand-in for Baidu's page statistics SDK (com.baidu.mobstat; the served mtj-sdk 4.0.7.6 cannot
 * load here: its class files fail the JVM's bytecode verification). Binding a web view installs
 * the page's client on it, as the SDK does, and counts nothing.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class StatService {
    private StatService() {
    }

    public static void bindJSInterface(Context context, WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }
}

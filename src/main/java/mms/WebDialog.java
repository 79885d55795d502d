/*
 * Builds its WebView in the constructor and starts loading the page at once, before the dialog is
 * shown. The view fills the dialog's content area.
 */
package mms;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A dialog showing one web page; links open inside it. */
public class WebDialog extends Dialog {

    public WebDialog(Context context, String url) {
        super(context);
        WebView webView = new WebView(context);
        // Without a client, the WebView hands link navigation to another app; the plain client
        // keeps it in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}

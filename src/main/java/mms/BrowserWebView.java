/*
 * Passes every URL given to either loadUrl overload through UrlRouter before loading; other ways
 * of loading content go through unchanged.
 */
package mms;

import android.content.Context;
import android.webkit.WebView;

/** The in-app browser's web view: pages of the app's servers load from their server setting. */
public class BrowserWebView extends WebView {

    public BrowserWebView(Context context) {
        super(context);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(UrlRouter.getInstance().route(url));
    }

    @Override
    public void loadUrl(String url, java.util.Map<String, String> additionalHttpHeaders) {
        super.loadUrl(UrlRouter.getInstance().route(url), additionalHttpHeaders);
    }
}

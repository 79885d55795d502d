/*
 * Creates a fragment whose arguments carry the page settings, then builds a WebView for it when
 * its view is made and destroys it with the view. onCreateView reads the URL and the autoplay flag
 * from those arguments.
 */
package mms;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows a web page of the earbud pages (guides, specifications, the forum) in a WebView. */
public class BrowserFragment extends Fragment {
    private WebView webView;

    /**
     * @param showTitle whether the page title is kept (the hosting screen shows its own)
     * @param autoPlay  whether media on the page may start without a tap
     * @param showMenu  whether the page's menu is offered
     * @param type      the earbud model the page is about
     */
    public static BrowserFragment newInstance(String url, String title, boolean showTitle,
                                              boolean autoPlay, boolean showMenu, int type) {
        BrowserFragment fragment = new BrowserFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putBoolean("show_title", showTitle);
        args.putBoolean("auto_play_music", autoPlay);
        args.putBoolean("show_menu", showMenu);
        args.putInt("type", type);
        // Arguments, unlike constructor fields, survive the fragment being recreated; onCreateView
        // relies on them being present.
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Autoplay true means no gesture is required, hence the negation.
        settings.setMediaPlaybackRequiresUserGesture(!getArguments().getBoolean("auto_play_music"));
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            // destroy frees the WebView's resources; clearing the field keeps later calls from
            // reaching a destroyed view.
            webView.destroy();
            webView = null;
        }
    }
}

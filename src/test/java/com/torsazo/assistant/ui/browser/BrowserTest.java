package com.torsazo.assistant.ui.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.torsazo.baiding.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

import mms.AccountSession;
import mms.ApiClient;
import mms.SessionInfo;
import server.StandInServer;
import server.routes.CardStreamRoutes;

/** The in-app browser and the shop browser on Robolectric's WebView. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        // Butter Knife takes one click a frame: the frame ends before the next test.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        server.close();
    }

    private static WebView webView(Activity activity) {
        android.view.ViewGroup container = (android.view.ViewGroup) activity.findViewById(R.id.container);
        return (WebView) container.getChildAt(0);
    }

    private static <T extends Activity> T open(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void aPageOfTheAppsServerOpensFromItsSettingAndBackGoesBackInIt() {
        BrowserActivity.start(RuntimeEnvironment.getApplication(), ApiClient.ADDRESS + "help", true, false);
        BrowserActivity browser = open(BrowserActivity.class);
        WebView page = webView(browser);
        assertEquals(ApiClient.serverUrl(ApiClient.ADDRESS + "help"), shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://127.0.0.1"));

        page.loadUrl(ApiClient.ADDRESS + "help/2");
        shadowOf(page).setCanGoBack(true);
        browser.onBackPressed();
        assertFalse(browser.isFinishing());
        shadowOf(page).setCanGoBack(false);
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void onlyAPageOfTheAppsOwnHostsSignsOutThroughThePage() {
        SessionInfo.signIn("u1", "w1", "t1", "Ann", "", "");
        String own = "https://discovery.assistant-portal.example/sign/web-app";
        BrowserActivity.start(RuntimeEnvironment.getApplication(), own, true, false);
        WebView page = webView(open(BrowserActivity.class));
        BrowserFragment.JsBridge bridge =
                (BrowserFragment.JsBridge) shadowOf(page).getJavascriptInterface("TorsazoJSBridge");
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();

        // A link on it leads to another site, whose page asks to sign out.
        page.loadUrl("https://news.example/story");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        bridge.localLogout();
        assertEquals("t1", AccountSession.getToken());

        page.loadUrl(own);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        bridge.localLogout();
        assertTrue(TextUtils.isEmpty(AccountSession.getToken()));
    }

    @Test
    public void anotherAppsAddressOpensThatAppInsteadOfTheBrowser() {
        assertTrue(BrowserActivity.handleSpecialUrl(RuntimeEnvironment.getApplication(), "weixin://dl/chat"));
        Intent app = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals(Uri.parse("weixin://dl/chat"), app.getData());
        assertFalse(BrowserActivity.handleSpecialUrl(RuntimeEnvironment.getApplication(), "https://a.example/"));
    }

    @Test
    public void theShopListsProductsAndOpensOneInThePage() {
        Map<String, String> product = new LinkedHashMap<>();
        product.put("name", "Watch");
        product.put("description", "A watch");
        product.put("url", "https://shop.example/watch");
        server.route(CardStreamRoutes.class).products.add(product);

        ShopBrowserActivity.start(RuntimeEnvironment.getApplication(), "https://shop.example/");
        ShopBrowserActivity shop = open(ShopBrowserActivity.class);
        View list = shop.findViewById(R.id.list_container);
        assertEquals(View.GONE, list.getVisibility());

        shop.findViewById(R.id.menu).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(shop.getString(R.string.close), ((TextView) shop.findViewById(R.id.menu)).getText().toString());

        RecyclerView products = (RecyclerView) shop.findViewById(R.id.list);
        for (int i = 0; i < 100 && (products.getAdapter().getItemCount() == 0); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        products.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        products.layout(0, 0, 1000, 1000);
        View row = products.getChildAt(0);
        assertEquals("Watch", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.performClick();
        assertEquals("https://shop.example/watch", shadowOf(webView(shop)).getLastLoadedUrl());
    }
}

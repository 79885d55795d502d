package com.torsazo.wenwen.core.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torsazo.wenwen.core.net.RequestFactory;
import com.torsazo.wenwen.ui.HomeActivity;
import com.torsazo.wenwen.ui.NormalWebActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class LinkUtil {

    public static void jumpTo(String url, Context context) {
        // The offset form of startsWith tests the action name at index 10 without copying the
        // string; no action name here is a prefix of another.
        if (StringUtil.isNotEmpty(url) && url.startsWith("torsazo://")) {
            int start = "torsazo://".length();
            //网页
            if (url.startsWith("OpenSystemWebBrowser", start)) {
                OpenSystemWebBrowser(url, context);
                //app内web
            } else if (url.startsWith("OpenAppWebBrowser", start)) {
                OpenAppWebBrowser(url, context);
                //搜索
            } else if (url.startsWith("Search", start)) {
                Search(url, context);
                //打开页面
            } else if (url.startsWith("OpenView", start)) {
                OpenView(url, context);
            }
        }
    }

    public static void OpenSystemWebBrowser(String url, Context context) {
        try {
            // Everything after "?url=" is the target, so the link must start with exactly this
            // prefix; escapes such as %3A are decoded before the URI is parsed.
            String webUrl = URLDecoder.decode(url.substring("torsazo://OpenSystemWebBrowser?url=".length()), "UTF-8");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
            // When no app can handle the URI, the ActivityNotFoundException is logged, not thrown.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("LinkUtil", e.getMessage(), e);
        } catch (UnsupportedEncodingException e) {
            LogUtil.e("LinkUtil", e.getMessage(), e);
        }
    }

    public static void OpenAppWebBrowser(String url, Context context) {
        try {
            String webUrl = URLDecoder.decode(url.substring("torsazo://OpenAppWebBrowser?url=".length()), "UTF-8");
            Intent intent = new Intent(context, NormalWebActivity.class);
            intent.putExtra("webUrl", webUrl);
            context.startActivity(intent);
        } catch (UnsupportedEncodingException e) {
            LogUtil.e("LinkUtil", e.getMessage(), e);
        }
    }

    public static void Search(String url, Context context) {
        String prama = url.substring("torsazo://Search?".length());
        try {
            Map<String, String> params = parseUrlParam(prama);
            // Only method=qa with a query starts HomeActivity; the query is decoded only here, and
            // any other method is ignored.
            if (params.containsKey("method") && "qa".equals(params.get("method")) && params.get("query") != null) {
                Intent intent = new Intent(context, HomeActivity.class);
                intent.putExtra("qaRequest", JSONUtil.toJSONString(RequestFactory.createQaRequest(URLDecoder.decode(params.get("query"), "UTF-8"), "", "click_text")));
                context.startActivity(intent);
            }
        } catch (UnsupportedEncodingException e) {
            LogUtil.e("LinkUtil", e.getMessage(), e);
        }
    }

    public static void OpenView(String url, Context context) {
        String prama = url.substring("torsazo://OpenView?".length());
        Map<String, String> params = parseUrlParam(prama);
        if (params.containsKey("name")) {
            // The name is appended undecoded to build a new URI for IntentUtil; without a name,
            // nothing happens.
            String uri = "torsazo://chumenwenwen/" + params.get("name");
            Intent intent = IntentUtil.createDefault(uri);
            context.startActivity(intent);
        }
    }

    public static Map<String, String> parseUrlParam(String prama) {
        Map<String, String> mapRequest = new HashMap<String, String>();

        String[] arrSplit = null;

        //每个键值为一组
        arrSplit = prama.split("[&]");
        // Each pair is split on "=" and only the first two parts are kept: "a=1&b&c=2=3&=4" gives
        // a→"1", b→"", c→"2" and ""→"4". String.split drops trailing empties, so "d=" maps d to
        // "". Repeated keys keep the last value, and empty segments are skipped.
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = null;
            arrSplitEqual = strSplit.split("[=]");

            //解析出键值
            if (arrSplitEqual.length > 1) {
                //正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);

            } else {
                if (!"".equals(arrSplitEqual[0])) {
                    //只有参数没有值，值记为空串
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }
}

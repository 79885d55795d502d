/*
 * Classifies a link string by its trimmed, lower-cased prefix. parse tests the prefixes in a fixed
 * order and returns Activity for anything non-blank that is neither tel: nor http(s).
 */
package com.torsazo.wenwen.core.html;

import com.torsazo.wenwen.core.util.StringUtil;

/**
 * Tells what an answer item's link is: nothing, a phone number ("tel:"), a web page (http or
 * https), or an address another app or screen opens.
 */
public class UrlParser {

    public enum UrlType {
        Empty, Tel, Http, Activity
    }

    private final String url;

    public UrlParser(String url) {
        this.url = url;
    }

    public UrlType parse() {
        // Null, empty and all-whitespace strings all count as Empty.
        if (!StringUtil.notNullOrEmpty(url) || url.trim().isEmpty()) {
            return UrlType.Empty;
        }
        String lower = url.trim().toLowerCase();
        if (lower.startsWith("tel:")) {
            return UrlType.Tel;
        }
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return UrlType.Http;
        }
        return UrlType.Activity;
    }
}

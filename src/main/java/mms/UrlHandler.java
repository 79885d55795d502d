/*
 * Declares one callback; returning false leaves the link for the page to load.
 */
package mms;

/**
 * Handles a link a web page opens instead of the page loading it; true when it did.
 */
public interface UrlHandler {
    boolean handleUrl(String url);
}

/*
 * Decides whether a page address is rewritten by comparing it with the result of
 * ApiClient.serverUrl; null passes through as null.
 */
package mms;

/**
 * Sends pages of the app's own servers to the address their server setting holds (see
 * {@link ApiClient#serverUrl}); other pages load as they are.
 */
public class UrlRouter {
    private static final UrlRouter INSTANCE = new UrlRouter();

    public static UrlRouter getInstance() {
        return INSTANCE;
    }

    public boolean shouldRoute(String url) {
        // True only when serverUrl changes the address; null and unchanged addresses give false.
        return url != null && !url.equals(route(url));
    }

    public String route(String url) {
        return url == null ? null : ApiClient.serverUrl(url);
    }
}

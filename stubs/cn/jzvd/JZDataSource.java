/*
 * Stand-in for cn.jzvd.JZDataSource (JiaoZi video player, not served) under its short name: the url
 * and title of a video; a(url) is containsTheUrl.
 */
package cn.jzvd;

public class JZDataSource {
    public final Object url;
    public final String title;

    public JZDataSource(Object url, String title) {
        this.url = url;
        this.title = title;
    }

    public boolean a(Object otherUrl) {
        return otherUrl != null && url != null && url.toString().equals(otherUrl.toString());
    }
}

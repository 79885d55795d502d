/*
 * Stand-in for cn.jzvd.JZDataSource (JiaoZi video player, not served): the url and title of a
 * video.
 */
package cn.jzvd;

public class JZDataSource {
    public final Object url;
    public final String title;

    public JZDataSource(Object url, String title) {
        this.url = url;
        this.title = title;
    }

    public boolean containsTheUrl(Object otherUrl) {
        return otherUrl != null && url != null && url.toString().equals(otherUrl.toString());
    }
}

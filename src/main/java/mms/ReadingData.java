/*
 * Bundles the news list with the adapter that displays it; both are fixed at construction, while
 * the mask's y position is the one value that changes later.
 */
package mms;

import com.torsazo.assistant.ui.cardstream.bean.NewsInfo;

import java.util.List;

/** What the reading card shows: the news, the list that shows them, where its mask was drawn. */
public class ReadingData {
    private final List<NewsInfo> news;
    private final NewsListAdapter newsList;
    /**
     * Starts at 0 until setMaskY is called.
     */
    private int maskY;

    public ReadingData(List<NewsInfo> news, NewsListAdapter newsList) {
        this.news = news;
        this.newsList = newsList;
    }

    public List<NewsInfo> getNews() {
        return news;
    }

    public NewsListAdapter getNewsList() {
        return newsList;
    }

    public int getMaskY() {
        return maskY;
    }

    public void setMaskY(int maskY) {
        this.maskY = maskY;
    }
}

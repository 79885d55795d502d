/*
 * Holds the recommend server's reply in public fields: an error code, the daily item list, and a
 * result that pairs tab entries with raw cards; nothing here checks which part is set.
 */
package mms;

import java.util.List;

/**
 * The recommend server's answer: the daily recommendations (items), or the entertainment tabs and
 * their cards (result).
 */
public class RecommendResponse {
    public int errorCode;
    public List<RecommendData.RecommendItem> items;
    public Result result;

    public static class Result {
        public Item[] items;
        public RawCard[] cards;

        /**
         * One entertainment tab: the page id and its title.
         */
        public static class Item {
            public int id;
            public String title;
        }
    }
}

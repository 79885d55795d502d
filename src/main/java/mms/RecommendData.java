/*
 * Has no fields of its own; it only scopes the nested RecommendItem, which is distinct from the
 * top-level RecommendItem class.
 */
package mms;

import java.util.List;

/**
 * The daily recommendation data.
 */
public class RecommendData {

    /**
     * One recommended track or album: its title, artist names, icon, the voice query that plays it
     * and whether the user liked it.
     */
    public static class RecommendItem {
        public String title;
        public List<String> names;
        public String iconUrl;
        public String params;
        public boolean liked;
    }
}

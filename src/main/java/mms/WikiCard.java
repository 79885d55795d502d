package mms;

import java.util.List;

/** The stream card of today's wiki entry: title, festival, introduction, name card, picture. */
public class WikiCard extends Card {
    @cns(a = "link_url")
    public String linkUrl;
    public String title;
    public String festival;
    public String introduction;
    @cns(a = "name_card")
    public List<NameCardItem> nameCard;
    @cns(a = "background_url")
    public String backgroundUrl;

    public static class NameCardItem implements java.io.Serializable {
        public String key;
        public String value;
    }
}

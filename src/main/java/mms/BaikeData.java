/*
 * An encyclopedia segment. Its Content holds the entry's text, and its name card facts sit in the
 * items array it inherits from DataResponse.
 */
package mms;

/**
 * An encyclopedia answer: the entry's title, subtitle, introduction, picture and page, and its
 * name card facts as the card's list.
 */
public class BaikeData extends BusLine.BusLineSegment<BaikeData.NameCard, BaikeData.Content> {

    /**
     * NameCard reuses the name and value pair of BaikeNameCardData.Item, so both shapes of card
     * share one field layout.
     */
    public static class NameCard extends BaikeNameCardData.Item {
    }

    public static class Content extends DataResponse<NameCard> {
        public String title;
        public String subTitle;
        public String introduction;
        public String imageUrl;
        public String url;

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Returns the inherited items field itself, so callers see and change the same array.
         */
        public NameCard[] getNameCards() {
            return items;
        }
    }
}

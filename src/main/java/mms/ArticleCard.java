package mms;

/** A stream card with an article ({@code type} "ARTICLE"): its cover image and title. */
public class ArticleCard extends Card {
    public String type;
    @cns(a = "article_content")
    public Content articleContent;

    public static class Content implements java.io.Serializable {
        @cns(a = "image_url")
        public String imageUrl;
        public String title;
    }
}

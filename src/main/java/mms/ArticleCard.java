/*
 * A plain data card mapped by Gson: the type string, plus the cover image URL and title read from
 * the article_content object.
 */
package mms;

import com.google.gson.annotations.SerializedName;

/** A stream card with an article ({@code type} "ARTICLE"): its cover image and title. */
public class ArticleCard extends Card {
    public String type;
    @SerializedName("article_content")
    public Content articleContent;

    public static class Content implements java.io.Serializable {
        @SerializedName("image_url")
        public String imageUrl;
        public String title;
    }
}

/*
 * Gives the stream's article cards a way to bind the template's shared card views and a picture
 * URL for sharing, read from the card's icon.
 */
package mms;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torsazo.assistant.ui.cardstream.template.CardStreamBaseTemplate;

/** Base of the stream's article cards. */
public abstract class BaseArticleTemplate
        extends CardStreamBaseTemplate<Card, CardStreamBaseTemplate.StreamBaseViewHolder> {

    public BaseArticleTemplate(Context context, ArticleCard card) {
        super(context, card);
    }

    /** Binds the shared views of the card. */
    public void bindArticle(@NonNull StreamBaseViewHolder holder, @NonNull ArticleCard card) {
        // Hands the article card to the stream template's item binding unchanged.
        super.bindItem(holder, card);
    }

    /** The picture the card is shared with. */
    public String getImageUrl() {
        // Null while the template holds no card; otherwise the card's icon string, whatever it
        // contains.
        return data == null ? null : data.icon;
    }
}

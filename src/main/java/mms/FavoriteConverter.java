/*
 * Copies a FavoriteBean field by field into the server's protobuf CollectItem. Null strings become
 * empty ones, because protobuf builders reject null values.
 */
package mms;

import com.torsazo.assistant.data.model.FavoriteBean;
import com.torsazo.assistant.proto.Collect;

/** A favourite as the server keeps it. */
public final class FavoriteConverter {
    private FavoriteConverter() {
    }

    /** Null when the favourite has no id. */
    public static Collect.CollectItem toCollectItem(FavoriteBean favorite) {
        // A null favourite and a null id both give null, so callers must check the result.
        if (favorite == null || favorite.id == null) {
            return null;
        }
        return Collect.CollectItem.newBuilder()
                .setId(favorite.id)
                .setArticleId(favorite.articleId == null ? "" : favorite.articleId)
                .setTitle(favorite.title == null ? "" : favorite.title)
                .setLinkUrl(favorite.linkUrl == null ? "" : favorite.linkUrl)
                .setSource(favorite.source == null ? "" : favorite.source)
                .setImage(favorite.image == null ? "" : favorite.image)
                .setCategory(favorite.categoryName == null ? "" : favorite.categoryName)
                .setType(favorite.type == null ? "" : favorite.type)
                .setAddTime(favorite.addTime)
                .build();
    }
}

/*
 * Card template for video cards. It binds the shared card views through the base class and gives
 * the card's icon as its share picture.
 */
package mms;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torsazo.assistant.ui.cardstream.template.CardStreamBaseTemplate;

/** Base of the stream's video cards. */
public abstract class BaseVideoCardTemplate
        extends CardStreamBaseTemplate<VideoCard, CardStreamBaseTemplate.StreamBaseViewHolder> {

    public BaseVideoCardTemplate(Context context, VideoCard card) {
        super(context, card);
    }

    /** Binds the shared views of the card. */
    public void bindVideoHolder(@NonNull StreamBaseViewHolder holder, @NonNull VideoCard card) {
        super.bindBaseHolder(holder, card);
    }

    /** The picture the card is shared with. */
    public String getImageUrl() {
        // Returns null when the card has no data, instead of throwing.
        return data == null ? null : data.icon;
    }
}

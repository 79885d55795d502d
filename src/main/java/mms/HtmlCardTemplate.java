/*
 * Adapts the stream's bindCard call to the base template's bindItem for HtmlCard data.
 */
package mms;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torsazo.assistant.ui.cardstream.template.CardStreamBaseTemplate;

/** Base of the stream's cards whose content is a page with a video. */
public abstract class HtmlCardTemplate
        extends CardStreamBaseTemplate<HtmlCard, CardStreamBaseTemplate.StreamBaseViewHolder> {

    public HtmlCardTemplate(Context context, HtmlCard card) {
        super(context, card);
    }

    /** Binds a card of the stream. */
    public void bindCard(@NonNull StreamBaseViewHolder holder, @NonNull StreamCard card) {
        // The cast throws ClassCastException unless the card is an HtmlCard, so only such cards
        // may be passed.
        bindItem(holder, (HtmlCard) card);
    }
}

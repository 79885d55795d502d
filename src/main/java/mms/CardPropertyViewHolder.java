/*
 * Base holder for property rows of a card's configuration. checkType lets a subclass test a
 * property before showing it; it is false for a null property or one of another type.
 */
package mms;

import android.view.View;

import com.torsazo.assistant.proto.CardStreamRecProto.CustomCardProperty;
import com.torsazo.assistant.proto.CardStreamRecProto.PropertyType;

/** A row of a card's configuration that shows one property of one type ({@link #checkType}). */
public abstract class CardPropertyViewHolder extends BaseViewHolder {
    protected CardPropertyViewHolder(View itemView) {
        super(itemView);
    }

    /** Whether property is there and of the row's type. */
    protected boolean checkType(CustomCardProperty property, PropertyType type) {
        return property != null && property.getType() == type;
    }
}

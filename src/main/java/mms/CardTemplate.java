/*
 * Base for cards that sit in the chat list: bindViewHolder forwards to onBindData, and subclasses
 * also name their type through getTemplateType. ChatAdapter hands ChatItems their adapter when
 * binding.
 */
package mms;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * A card the voice screen shows on its own account (not as an answer), of a named type.
 */
public abstract class CardTemplate<D, VH> extends BaseTemplate<D, VH> implements ChatItem {

    protected CardTemplate(Context context, D data) {
        super(context, data);
    }

    @Override
    public void bindViewHolder(VH holder, D data) {
        onBindData(holder, data);
    }

    protected abstract void onBindData(@NonNull VH holder, @NonNull D data);

    public abstract String getTemplateType();
}

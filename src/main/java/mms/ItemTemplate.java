/*
 * Narrows BaseTemplate's binding to a single text step: bindViewHolder hands the holder and the
 * data unchanged to the subclass's bindText.
 */
package mms;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * A chat entry that shows one text: the subclass makes the holder and puts the text in.
 */
public abstract class ItemTemplate<D, VH> extends BaseTemplate<D, VH> implements ChatItem {

    protected ItemTemplate(Context context, D data) {
        super(context, data);
    }

    @Override
    public void bindViewHolder(VH holder, D data) {
        bindText(holder, data);
    }

    /**
     * Both arguments are marked non-null, so implementations need not check them.
     */
    protected abstract void bindText(@NonNull VH holder, @NonNull D data);
}

/*
 * Routes the list's untyped bind call into typed bindCard calls, which fall through to
 * BaseTemplate's onBind unless overridden. It also exposes the template name as the card type and
 * a login request under this name.
 */
package mms;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the stream's cards that make their whole row themselves (no shared title and footer):
 * the list's bind goes to {@link #bindViewHolder(RecyclerView.ViewHolder, Object)} and from there
 * to {@link #bindCard}.
 */
public abstract class BaseCardTemplate<VH, D> extends BaseTemplate<D, VH> {

    public BaseCardTemplate(Context context, D data) {
        super(context, data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        bindViewHolder(holder, data);
    }

    /**
     * The casts are unchecked, so a holder or data of the wrong class fails only where a
     * subclass's bindCard uses the concrete type.
     */
    @SuppressWarnings("unchecked")
    public void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
        bindCard((VH) holder, (D) data);
    }

    /**
     * Subclasses override this to fill the row; the default leaves it to onBind.
     */
    protected void bindCard(@NonNull VH holder, @NonNull D card) {
        onBind(holder, card);
    }

    /** The kind of card, as reported. */
    public String getType() {
        return getTemplateName();
    }

    /** Shares the card shown in this view; nothing to share by default. */
    public void shareMotto(View view) {
    }

    /**
     * Forwards to the template base's requireLogin.
     */
    protected void requestLogin() {
        requireLogin();
    }
}

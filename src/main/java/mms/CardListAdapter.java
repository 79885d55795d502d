/*
 * RecyclerView adapter over BaseTemplate cards. View types are indexes into a list of card
 * classes; getItemViewType adds each new class it meets, and the list is never cleared, so a class
 * keeps its number across setCards. onCreateViewHolder asks the first shown card of that class for
 * a holder, and onBindViewHolder hands each card its own data.
 */
package mms;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of cards of several kinds, each card a {@link BaseTemplate} that makes and fills its own
 * row; cards of one class share a view type.
 */
public class CardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<BaseTemplate<?, ?>> cards = new ArrayList<>();
    private final List<Class<?>> types = new ArrayList<>();

    /** Shows these cards instead of the ones before. */
    public void setCards(List<? extends BaseTemplate<?, ?>> newCards) {
        cards.clear();
        if (newCards != null) {
            cards.addAll(newCards);
        }
        notifyDataSetChanged();
    }

    /** Shows these cards; when they only add to the end of the shown ones, just those are added. */
    public void updateCards(List<? extends BaseTemplate<?, ?>> newCards) {
        int oldSize = cards.size();
        // The new list counts as an append when it is at least as long and its first oldSize
        // entries equal the shown ones by equals. For example, 3 shown cards and 5 new ones with
        // the same first 3 inserts 2 rows at position 3. With nothing shown, every non-null list
        // is an append; a null list falls back to setCards, which clears.
        boolean appended = newCards != null && newCards.size() >= oldSize
                && newCards.subList(0, oldSize).equals(cards);
        if (!appended) {
            setCards(newCards);
            return;
        }
        cards.addAll(newCards.subList(oldSize, newCards.size()));
        notifyItemRangeInserted(oldSize, newCards.size() - oldSize);
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> type = cards.get(position).getClass();
        int index = types.indexOf(type);
        if (index < 0) {
            types.add(type);
            index = types.size() - 1;
        }
        return index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Class<?> type = types.get(viewType);
        for (BaseTemplate<?, ?> card : cards) {
            if (card.getClass() == type) {
                return card.onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
            }
        }
        throw new IllegalStateException("no card of view type " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseTemplate<?, ?> card = cards.get(position);
        card.onBindViewHolder(holder, card.getData());
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }
}

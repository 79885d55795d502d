/*
 * Shows laboratory cards in a RecyclerView below a single header row, so adapter position p maps
 * to cards index p - 1, and a null or empty list shows nothing, not even the header. setCards
 * derives two counters from the order of the list. When the user toggles a card's check box, the
 * card is replaced with a copy that carries the new status, moved toward the end of the leading
 * run of checked cards, and the listener is told the card's new position. The adapter writes into
 * the List it was given, so the caller sees the updated and reordered cards in its own list.
 */
package com.torsazo.assistant.ui.setting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.proto.LaboratoryProto;
import com.torsazo.assistant.proto.LaboratoryProto.LaboratoryCard;
import com.torsazo.baiding.R;

import java.util.List;

import mms.BaseViewHolder;
import mms.IconTextUtils;
import com.bumptech.glide.Glide;
import mms.MenuIconTinter;

public class CardAdapter extends RecyclerView.Adapter {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;

    private Context context;
    //cardlist == null :not init
    // cardlist.size() == 0 :empty
    private List<LaboratoryCard> cards;
    private OnCardCheckedListener listener;

    private int cardPadding;
    /**
     * Set by recalculateCounts and shifted by one on each toggle; reorderCard uses it as the
     * target position for a toggled card.
     */
    private int lastCheckedIndex;
    /**
     * Number of checked cards whose getSelectable() is 1 that come before the first unchecked
     * card; reorderCard never moves a toggled card to a position at or below this value.
     */
    private int checkedPrefixCount;

    CardAdapter(Context context, List<LaboratoryCard> cardList) {
        this.context = context;
        cardPadding = this.context.getResources().getDimensionPixelSize(R.dimen.common_card_padding_with_corner);
        setCards(cardList);
    }

    /**
     * Walks the cards up to the first unchecked one. Example: checked with selectable 1, checked
     * with 1, checked with 0, then unchecked gives checkedPrefixCount 2 and lastCheckedIndex 3,
     * the adapter position of the last checked card; if no card is unchecked the loop ends with
     * cards.size() - 1.
     */
    private void  recalculateCounts() {
        lastCheckedIndex = -1;
        checkedPrefixCount = 0;
        if (cards != null && cards.size() > 0) {
            for (LaboratoryCard card : cards) {
                lastCheckedIndex ++;
                if (card.getStatus() && card.getSelectable() == 1) {
                    checkedPrefixCount ++;
                } else if (!card.getStatus()) {
                    break;
                }
            }
        }
    }
    public void setCards(List<LaboratoryCard> cardList) {
        this.cards = cardList;
        recalculateCounts();
        // The counters are recomputed before the full refresh because reorderCard relies on them
        // matching the new list.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_card_header,
                    parent, false));
        } else {
            return new CardViewHolder(LayoutInflater.from(context).inflate(R.layout.item_card_list,
                    parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CardViewHolder) {
            final CardViewHolder cardViewHolder = (CardViewHolder) holder;
            //headerview ==0;
            final LaboratoryCard card = cards.get(cardViewHolder.getAdapterPosition() - 1);
            if (card != null) {
                Glide.with(context).load(card.getIcon()).into(cardViewHolder.mImgIcon);
                cardViewHolder.mTvName.setText(card.getDisplayName());
                // The plain name set just above is replaced below by a spannable one that carries
                // a NEW or HOT icon when the tag asks for it.
                CharSequence name = card.getDisplayName();
                if (card.getTag() == LaboratoryProto.Tag.NEW) {
                    name = IconTextUtils.withIcon(context, R.drawable.ic_new, card.getDisplayName());
                } else if (card.getTag() == LaboratoryProto.Tag.HOT) {
                    name = IconTextUtils.withIcon(context, R.drawable.ic_hot, card.getDisplayName());
                }
                cardViewHolder.mTvName.setText(name, TextView.BufferType.SPANNABLE);
                cardViewHolder.mTvDes.setText(card.getDesc());
                if (card.getSelectable() == 0) {
                    cardViewHolder.mCheckBox.setVisibility(View.VISIBLE);
                    // The old listener is removed before setChecked so that restoring the state of
                    // a recycled row does not report a toggle for the card that row showed before.
                    cardViewHolder.mCheckBox.setOnCheckedChangeListener(null);
                    cardViewHolder.mCheckBox.setChecked(card.getStatus());
                    cardViewHolder.mCheckBox.setOnCheckedChangeListener((CompoundButton buttonView,
                            boolean isChecked) -> {
                        updateCardStatus(cardViewHolder, card, buttonView, isChecked);
                    });
                    MenuIconTinter.apply(cardViewHolder.mCheckBox,
                            cardPadding,
                            cardPadding);
                } else {
                    // INVISIBLE keeps the check box's space, so rows line up whether or not the
                    // card can be toggled.
                    cardViewHolder.mCheckBox.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void updateCardStatus(CardViewHolder holder, LaboratoryCard card, CompoundButton buttonView,
                                  boolean isChecked) {
        int position = holder.getAdapterPosition();
        // Protobuf messages are immutable, so the new status goes into a rebuilt copy that
        // replaces the old entry in the list.
        LaboratoryProto.LaboratoryCard newCard = card.toBuilder().setStatus(isChecked).build();
        cards.set(position - 1, newCard);
        //process the animation of item
        reorderCard(position, buttonView, isChecked);
    }

    private void reorderCard(int index, CompoundButton buttonView, boolean isChecked) {
        // Checking raises the counter first and targets the new value; unchecking targets the
        // current value and lowers it afterwards. Example: with lastCheckedIndex 3 and 8 items,
        // checking the card at position 6 targets 4 and moves it from cards index 5 to index 3.
        int targetIndex = isChecked ? ++lastCheckedIndex : lastCheckedIndex--;
        // The target is clamped to checkedPrefixCount + 1 through getItemCount() - 1, so a card
        // never lands on the header or past the last row.
        if (targetIndex >= getItemCount()) {
            targetIndex = getItemCount() - 1;
        } else if (targetIndex <= checkedPrefixCount) {
            targetIndex = checkedPrefixCount + 1;
        }

        if (index != targetIndex) {
            // The backing list is reordered before notifyItemMoved so the list and the
            // RecyclerView agree on which card sits where.
            cards.add(targetIndex - 1, cards.remove(index - 1));
            notifyItemMoved(index, targetIndex);
        }

        // The listener gets the position after the move, so getCard on that position returns the
        // toggled card.
        dispatchCheckChanged(buttonView, targetIndex, isChecked);
    }

    private void dispatchCheckChanged(CompoundButton buttonView, int position, boolean isChecked) {
        if (listener != null) {
            listener.onCardChecked(buttonView, position, isChecked);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, added only when there is at least one card.
        return (cards == null || cards.size() == 0 ? 0 : cards.size() + 1);
    }

    public LaboratoryCard getCard(int position) {
        if (position < 0 || position > getItemCount()) {
            return null;
        }
        return getItemViewType(position) == TYPE_ITEM ? cards.get(position - 1) : null;
    }

    @Override
    public int getItemViewType(int position) {
        if (getItemCount() > 0) {
            return position == 0 ? TYPE_HEADER : TYPE_ITEM;
        }

        return super.getItemViewType(position);
    }

    public void setOnCardCheckedListener(OnCardCheckedListener listener) {
        this.listener = listener;
    }

    /**
     * position is the toggled card's adapter position after the move, with the header counted as
     * position 0.
     */
    public interface OnCardCheckedListener {
        void onCardChecked(CompoundButton buttonView, int position, boolean isChecked);
    }

    class CardViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_des)
        TextView mTvDes;
        @BindView(R.id.img_icon)
        ImageView mImgIcon;
        @BindView(R.id.check_box)
        CheckBox mCheckBox;

        CardViewHolder(View view) {
            super(view);
        }
    }
}

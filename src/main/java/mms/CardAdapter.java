/*
 * Lets the entertainment screen set its recommend cards through CardListAdapter.setCards, which
 * also notifies the list.
 */
package mms;

import java.util.List;

/**
 * The entertainment screen's list of recommend cards (a CardListAdapter).
 */
public class CardAdapter extends CardListAdapter {

    public void setItems(List<CardItem> cards) {
        setCards(cards);
    }
}

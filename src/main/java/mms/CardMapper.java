/*
 * Passes a RawCard to CardFactory.create, returning null for cards it refuses.
 */
package mms;

/**
 * The entertainment screen's name for CardFactory.
 */
public final class CardMapper {
    private CardMapper() {
    }

    public static CardItem toCardItem(RawCard card) {
        return CardFactory.create(card);
    }
}

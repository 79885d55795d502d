package mms;

/** A card of the stream (see {@link BaseCard}). */
public class CardStreamItem extends BaseCard {
}

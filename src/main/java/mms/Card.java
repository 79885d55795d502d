package mms;

/** A card of the stream (see {@link BaseCard}); the base of every card model. */
public class Card extends StreamCard {
}

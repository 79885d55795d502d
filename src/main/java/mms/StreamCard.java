package mms;

/** A card of the stream (see {@link BaseCard}). */
public class StreamCard extends CardStreamItem {
}

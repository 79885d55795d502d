package mms;

/** A topic shown as a card of the stream. */
public class TopicData extends Topic {
}

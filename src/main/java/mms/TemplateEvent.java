package mms;

/**
 * Something that happened to the chat list that its answer cards are told of.
 */
public class TemplateEvent {
}

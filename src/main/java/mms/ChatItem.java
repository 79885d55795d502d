package mms;

/**
 * An entry of the voice chat list: a query, an answer card or the loading row.
 */
public interface ChatItem {
}

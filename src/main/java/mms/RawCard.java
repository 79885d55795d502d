/*
 * Adds only the id of its page to the inherited card fields.
 */
package mms;

/**
 * A recommend card of an entertainment page, with the page it belongs to.
 */
public class RawCard extends RecommendItem {
    public int pageId;
}

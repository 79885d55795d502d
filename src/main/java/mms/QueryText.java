/*
 * Mutable holder of one query string, set when constructed.
 */
package mms;

/**
 * A query as the user typed or said it.
 */
public class QueryText {
    public String text;

    public QueryText(String text) {
        this.text = text;
    }
}

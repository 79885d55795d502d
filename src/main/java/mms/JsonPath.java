/*
 * Adds nothing to PathFilter; the pattern is passed to it unchanged.
 */
package mms;

/** A {@link PathFilter} under the name the card screens use. */
public class JsonPath extends PathFilter {
    public JsonPath(String fieldNamePattern) {
        super(fieldNamePattern);
    }
}

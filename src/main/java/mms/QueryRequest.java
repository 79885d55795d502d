/*
 * Immutable pair of the query text and the phone's location, both set once in the constructor.
 */
package mms;

/** A spoken query for the voice cloud, with where the phone is. */
public class QueryRequest {
    public final String query;
    public final CurrentLocation location;

    public QueryRequest(String query, CurrentLocation location) {
        this.query = query;
        this.location = location;
    }
}

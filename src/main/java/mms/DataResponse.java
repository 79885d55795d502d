/*
 * Holds one page of entries and a link to the rest; the getters hand back the same array and
 * string, not copies.
 */
package mms;

/** The entries a client-side answer shows. */
public class DataResponse<E> {
    public E[] items;
    /** The page with all the entries, when there are more than the card shows. */
    public String moreUrl;

    public E[] getItems() {
        return items;
    }

    public String getMoreUrl() {
        return moreUrl;
    }
}

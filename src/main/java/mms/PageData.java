/*
 * Page model: this page's items, the page number, the page count and the total item count.
 */
package mms;

import java.util.List;

/** One page of a list from the community server. */
public class PageData<T> {
    public List<T> results;
    public int page;
    public int totalPages;
    public int total;
}

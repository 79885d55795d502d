/*
 * Response model: an error code and the page's cards as a RawCard array.
 */
package mms;

/**
 * The cards of one recommend page.
 */
public class PageResponse {
    public int errorCode;
    public RawCard[] result;
}

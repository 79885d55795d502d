/*
 * Plain data for an offered product: a name and a URL.
 */
package mms;

/** A product the voice answer offers. */
public class Product {
    public String name;
    public String url;
}

/*
 * Holds an entry's name card facts as an array of name and value pairs.
 */
package mms;

/**
 * The facts of an encyclopedia entry's name card, as name and value pairs.
 */
public class BaikeNameCardData {
    public Item[] items;

    public static class Item {
        public String name;
        public String value;
    }
}

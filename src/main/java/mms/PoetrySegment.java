/*
 * A data holder whose only payload is the image URL in its nested content object.
 */
package mms;

/**
 * A poem answer, shown as a picture of the poem.
 */
public class PoetrySegment {
    public Content content;

    public static class Content {
        public String imageUrl;
    }
}

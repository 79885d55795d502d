/*
 * Morning call contents as the server reports them. Each item gives a content type and its integer
 * switch value.
 */
package mms;

import java.util.List;

/**
 * The morning call contents of the account, one item per content type.
 */
public class MorningContentResponse {
    public List<Item> item;

    public List<Item> getItem() {
        return item;
    }

    public static class Item {
        public String type;
        public int value;

        public String getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        /**
         * Only exactly 1 counts as on. A 0, a 2 or any other value reads as off.
         */
        public boolean isEnabled() {
            return value == 1;
        }
    }
}

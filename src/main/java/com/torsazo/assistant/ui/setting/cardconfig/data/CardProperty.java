/*
 * Holds the value type for a card's choosable JSON values, whose identity comes from the server's
 * fields alone.
 */
package com.torsazo.assistant.ui.setting.cardconfig.data;

import java.io.Serializable;

/** The values of a card's JSON-typed property ({@link JsonCheckValue}). */
public class CardProperty {

    /**
     * One value to choose (e.g. a team to follow): its name and picture as the server gives them;
     * the fields starting with m are the screens' own (whether it is chosen, its group) and are
     * left out of the JSON sent back. Two values are equal when name and picture are.
     */
    public static class JsonCheckValue implements Serializable {
        public String name;
        public String icon;
        public boolean mIsChecked;
        public int mGroupId;
        public String mGroup;

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof JsonCheckValue)) {
                return false;
            }
            JsonCheckValue other = (JsonCheckValue) o;
            // mIsChecked, mGroupId and mGroup are ignored, so a chosen copy still matches the
            // value it came from.
            return equal(name, other.name) && equal(icon, other.icon);
        }

        private static boolean equal(String a, String b) {
            return a == null ? b == null : a.equals(b);
        }

        @Override
        public int hashCode() {
            // Uses the same two fields as equals, with null counting as 0, so equal values hash
            // alike; for example, both fields null gives 0.
            return (name == null ? 0 : name.hashCode()) * 31 + (icon == null ? 0 : icon.hashCode());
        }
    }
}

/*
 * Holds the feedback topics parsed from the server, grouped by kind, and looks up the topic list
 * for one kind.
 */
package com.torsazo.feedback.bean;

import java.util.Collections;
import java.util.List;

/** The feedback topics: for each kind of feedback ("vpa", "tichome" ...) the topics to pick from. */
public class FeedBackBean {
    public List<Category> categories;

    public static class Category {
        public String type;
        public List<String> items;
    }

    /** The topics of a kind, or none. */
    public List<String> itemsOf(String type) {
        if (categories != null) {
            for (Category category : categories) {
                // The first category with an equal type and a non-null list wins. With a null or
                // unknown type nothing matches, and an empty list comes back.
                if (category.type != null && category.type.equals(type) && category.items != null) {
                    // Returns the stored list itself, so changes made by the caller reach this
                    // object.
                    return category.items;
                }
            }
        }
        // The empty list cannot be modified, so callers should copy it before adding to it.
        return Collections.emptyList();
    }
}

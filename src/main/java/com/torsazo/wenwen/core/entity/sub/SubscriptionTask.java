/*
 * Holds one subscription kind with its items and removes items from the list by id.
 */
package com.torsazo.wenwen.core.entity.sub;

import java.util.ArrayList;
import java.util.List;

/**
 * One kind of subscription ("public.weather", "public.remind" ...) and its items.
 */
public class SubscriptionTask {
    public String name = "";
    public String cn_name = "";
    public String desc = "";
    public Boolean active = false;
    public List<SubscriptionItem> items = new ArrayList<SubscriptionItem>();

    /**
     * Removes every item with this id. An edited item is a copy parsed from JSON, so the stored
     * one is found by its id.
     */
    public void removeItems(String id) {
        // Walks backwards so that removing index i does not shift the indexes still to be checked;
        // with ids [a, b, a] and id a, it removes index 2, then index 0, leaving [b].
        for (int i = items.size() - 1; i >= 0; i--) {
            // A null argument throws here, because equals is called on it; items whose id is null
            // never match.
            if (id.equals(items.get(i).id)) {
                items.remove(i);
            }
        }
    }
}

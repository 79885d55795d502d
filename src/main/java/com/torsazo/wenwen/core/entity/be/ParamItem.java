/*
 * Holds a key and value as strings; equality and hashing use only the key, so HashSet and HashMap
 * treat two items with the same key as one.
 */
package com.torsazo.wenwen.core.entity.be;

/**
 * One key and value of a request's or answer's parameters. Two items are equal when their keys are,
 * so a new value for a key replaces the old one in a list.
 */
public class ParamItem {
    public String key = "";
    public String value = "";

    public ParamItem() {
    }

    public ParamItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        // The value is ignored, so ("city", "A") equals ("city", "B").
        return obj instanceof ParamItem && String.valueOf(key).equals(((ParamItem) obj).key);
    }

    @Override
    public int hashCode() {
        // Hashes the same form of the key that equals compares, so equal items always hash the
        // same.
        return String.valueOf(key).hashCode();
    }

    @Override
    public String toString() {
        // For example, ("city", "A") prints as "city=A"; a null key or value prints as "null".
        return key + "=" + value;
    }
}

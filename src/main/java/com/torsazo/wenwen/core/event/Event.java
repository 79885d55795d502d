/*
 * Immutable event key; the id string alone decides which registered handlers receive a trigger.
 */
package com.torsazo.wenwen.core.event;

/**
 * An event by its id ("10001" subscription added ... "40001" app status changed).
 */
public class Event {
    public final String id;

    public Event(String id) {
        this.id = id;
    }
}

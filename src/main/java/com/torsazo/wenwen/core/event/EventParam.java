/*
 * Mutable pair handed to every handler of one trigger; all those handlers get this same object, so
 * a change made by one is seen by the later ones.
 */
package com.torsazo.wenwen.core.event;

/**
 * What a handler receives: who triggered the event, and its data.
 */
public class EventParam {
    public Object sender;
    public Object data;

    public EventParam(Object sender, Object data) {
        this.sender = sender;
        this.data = data;
    }
}

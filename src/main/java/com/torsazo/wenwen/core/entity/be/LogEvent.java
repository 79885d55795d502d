/*
 * Base for clickable parts, holding the click event type and its id, both empty by default.
 */
package com.torsazo.wenwen.core.entity.be;

public class LogEvent {

    /**
     * 点击事件
     */
    public String event_type = "";

    /**
     * 点击事件ID
     */
    public String id = "";
}

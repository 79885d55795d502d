/*
 * Holds one history row: user and device ids, a creation time and a Type that tells which request
 * class to parse from content.
 */
package com.torsazo.wenwen.core.entity.history;

/**
 * One search of the history: its request as JSON in content.
 */
public class History {
    public long id;
    public String userId = "";
    public String deviceId = "";
    public long createAt;
    public Type type;
    public String content = "";
}

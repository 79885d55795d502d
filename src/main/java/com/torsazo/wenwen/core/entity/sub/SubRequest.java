/*
 * Plain data holder naming the caller of a subscription request: user, app key, channel, device
 * and version, each defaulting to an empty string, never null.
 */
package com.torsazo.wenwen.core.entity.sub;

/**
 * Who asks the subscription server (for a user's subscription settings or answers).
 */
public class SubRequest {
    public String user_id = "";
    public String appkey = "";
    public String channel = "";
    public String device_id = "";
    public String device_model = "";
    public String version = "";
    public String address = "";
}

/*
 * Plain data holder that identifies this device and user to the push server; every field defaults
 * to an empty string, old_device_id included.
 */
package com.torsazo.wenwen.core.entity.push;

/**
 * The device registered with the push server.
 */
public class PushUser {
    public String client_id = "";
    public String device_id = "";
    public String version = "";
    public String uid = "";
    public String device_model = "";
    public String channel = "";
    public String old_device_id = "";
}

/*
 * Carries the timestamp and device id that a strategy supplies to prefix each structured log line.
 */
package com.torsazo.log;

public class LogHead {
    public String timestamp;
    public String deviceId;
}

/*
 * Holds one do-not-disturb setting; its start and end times are kept as text.
 */
package com.torsazo.tichome.device;

/**
 * A speaker's do-not-disturb setting: on or off, its period as "HH:mm" times and whether pushes may
 * still sound in it.
 */
public class DoNotDisturbData {
    public boolean isEnable;
    public String startTime;
    public String endTime;
    public boolean isAllowPush;
}

/*
 * Carries a battery report: the level in percent, a plugged-in flag and a power saving mode
 * number.
 */
package com.torsazo.tichome.device;

/**
 * A portable speaker's battery report: the level in percent, whether it is plugged in and its power
 * saving mode.
 */
public class BatteryStatus {
    public int percent;
    public boolean plugged;
    public int power_mode_strategy;
}

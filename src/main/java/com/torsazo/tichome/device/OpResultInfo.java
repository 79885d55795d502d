/*
 * Holds only whether the requested operation went well.
 */
package com.torsazo.tichome.device;

/**
 * A speaker's answer to an operation it was asked to do.
 */
public class OpResultInfo {
    public boolean is_ok;
}

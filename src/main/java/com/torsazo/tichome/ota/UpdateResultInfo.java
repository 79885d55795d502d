/*
 * Holds an upgrade's outcome flag and the version name reported afterwards.
 */
package com.torsazo.tichome.ota;

/**
 * A speaker's report at the end of an upgrade: whether it succeeded and the version it now runs.
 */
public class UpdateResultInfo {
    public boolean is_success;
    public String version_name;
}

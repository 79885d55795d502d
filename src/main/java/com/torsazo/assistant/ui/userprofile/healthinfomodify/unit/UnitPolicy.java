/*
 * Maps a unit choice to a HealthUnit that formats health values; only METRIC yields an object, and
 * every other choice, such as IMPERIAL, yields null.
 */
package com.torsazo.assistant.ui.userprofile.healthinfomodify.unit;

import mms.HealthUnit;
import mms.MetricUnit;

public class UnitPolicy {

    public enum UNIT {
        IMPERIAL,
        METRIC
    }

    public static HealthUnit getDefaultPolicy() {
        return getPolicy(UNIT.METRIC);
    }

    public static HealthUnit getPolicy(UNIT unit) {
        switch (unit) {
            case METRIC:
                return new MetricUnit();
            default:
                return null;
        }
    }
}

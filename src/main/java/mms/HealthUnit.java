/*
 * Supplies height and weight as ready-to-show strings with their units.
 */
package mms;

/** How the user's height and weight are shown (see MetricUnit). */
public interface HealthUnit {
    /** The height with its unit, or "" when none is kept. */
    String getHeightText();

    String getWeightText();
}

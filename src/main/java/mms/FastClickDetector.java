package mms;

/** Tells a second tap on the same view within a time from a new tap (see {@link ClickUtils}). */
public class FastClickDetector extends ClickUtils {
}

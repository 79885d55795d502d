package mms;

/** The stream card of the phrase of the day (see {@link MottoBean}). */
public class MottoCard extends MottoBean {
}

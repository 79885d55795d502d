package mms;

/** The band's answer to an alarm change. */
public class ResultCallback extends BandCallback {
}

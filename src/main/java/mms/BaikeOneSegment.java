/*
 * A raw-typed bus segment that carries only the answer text as BusLine.Content.
 */
package mms;

/** The segment of an encyclopedia answer ("baike_one"): the answer's text. */
public class BaikeOneSegment extends BusLine.BusLineSegment {
    public BusLine.Content answer;
}

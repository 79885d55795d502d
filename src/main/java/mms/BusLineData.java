/*
 * A BusLineSegment over city transport entries that also carries the line as an array of segments.
 */
package mms;

/**
 * A bus line answer: the line asked about, by its segments, and its entries.
 */
public class BusLineData extends BusLine.BusLineSegment<CityTransportData.Entry, CityTransportData> {
    public Line line;

    public static class Line {
        public Segment[] segments;

        public Segment[] getSegments() {
            return segments;
        }
    }

    /** A run of the line, named as the map searches it. */
    public static class Segment {
        public String name;

        public String getName() {
            return name;
        }
    }
}

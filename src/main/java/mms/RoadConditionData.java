/*
 * Holds a road traffic answer: one detail with the location, city, text, flow evaluation as a
 * string, coordinates as strings, and a page address.
 */
package mms;

/**
 * A traffic answer for a road: where, how it flows (evaluation "0" unknown to "3" blocked), a text
 * of its sections, its Baidu coordinates and a web page of it.
 */
public class RoadConditionData {
    public Detail content;

    public static class Detail {
        public String location;
        public String city;
        public String desc;
        public String evaluation;
        public String lat;
        public String lng;
        public String url;
    }
}

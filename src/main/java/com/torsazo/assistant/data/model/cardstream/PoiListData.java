/*
 * Plain holder for a place search result. lat and lng are kept as strings, so callers must parse
 * them before using them as numbers.
 */
package com.torsazo.assistant.data.model.cardstream;

import java.util.List;

/** Places found for a search. */
public class PoiListData {
    public List<Location> locations;

    /** A place: its name, address, city and point (as text), and the name the user gave it. */
    public static class Location {
        public String name;
        public String alias;
        public String address;
        public String city;
        public String lat;
        public String lng;
    }
}

/*
 * Holds the reply status and the places found, starting as an empty list.
 */
package com.torsazo.wenwen.core.entity.location;

import java.util.ArrayList;
import java.util.List;

/**
 * The POI search server's reply.
 */
public class PoiSearchResult {
    public String status = "";
    public List<PoiItem> locations = new ArrayList<PoiItem>();
}

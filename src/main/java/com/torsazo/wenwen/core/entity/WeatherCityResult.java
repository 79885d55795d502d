/*
 * Holds the reply status and the matching city names, which start as an empty list.
 */
package com.torsazo.wenwen.core.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The city search's reply: the cities whose names match.
 */
public class WeatherCityResult {
    public String status = "";
    public List<String> result = new ArrayList<String>();
}

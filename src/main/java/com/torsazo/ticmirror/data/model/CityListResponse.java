/*
 * Carries the city_list array of plain city-name strings, which is the form City.from takes.
 */
package com.torsazo.ticmirror.data.model;

import com.torsazo.android.common.json.JsonBean;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CityListResponse implements JsonBean, Serializable {

    @SerializedName("city_list")
    public List<String> cityList;
}

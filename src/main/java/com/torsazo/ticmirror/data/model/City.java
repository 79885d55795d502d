/*
 * Describes a city by name, pinyin and first letter, with JSON keys set by Gson annotations. from
 * builds one City per input name and fills the two derived fields through PinyinUtils.
 */
package com.torsazo.ticmirror.data.model;

import com.torsazo.android.common.json.JsonBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mms.PinyinUtils;
import com.google.gson.annotations.SerializedName;

public class City implements JsonBean, Serializable {

    @SerializedName("city_name") public String cityName;
    @SerializedName("city_pinyin") public String cityPinyin;
    @SerializedName("city_first_letter") public String cityFirstLetter;

    /**
     * Keeps input order and duplicates; an empty list gives an empty list, and a null list throws
     * on size().
     */
    public static List<City> from(List<String> cities) {
        List<City> list = new ArrayList<>();
        for (int i = 0; i < cities.size(); i++) {
            City city = new City();
            city.cityName = cities.get(i);
            city.cityPinyin = PinyinUtils.toPinyin(cities.get(i));
            city.cityFirstLetter = PinyinUtils.getFirstLetter(cities.get(i));
            list.add(city);
        }
        return list;
    }
}

/*
 * JSON bean naming a list, its list and play types, and its resource ids and URLs.
 */
package com.torsazo.tichome.media;

import com.torsazo.android.common.json.JsonBean;

import java.util.List;

public class LocalPlayMediaInfo implements JsonBean {

    public String listId;
    public int listType;
    public int playType;
    public List<String> resIds;
    public List<String> resUrls;

}

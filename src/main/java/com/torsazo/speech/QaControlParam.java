/*
 * Carries one dialogue control as a type string plus free-form JSON data.
 */
package com.torsazo.speech;

import com.alibaba.fastjson.JSONObject;

/**
 * A dialogue control sent to the voice cloud with the next query: its type and its data.
 */
public class QaControlParam {
    public String type;
    public JSONObject data;
}

package com.torsazo.assistant.data.model.cardstream;

public class PoiListData {
    public static class Location {
    }
}

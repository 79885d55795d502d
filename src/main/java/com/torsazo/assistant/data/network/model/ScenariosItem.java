package com.torsazo.assistant.data.network.model;

public class ScenariosItem {
    public static class Meta {
    }

    public static class ActionItem {
    }

    public static class ActionCfg {
    }
}

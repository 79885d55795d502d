/*
 * Describes a scene and the actions it runs as plain Serializable objects, so Java serialization
 * can write out the whole tree of meta, action list and action configs in one step. Every nested
 * class must also be Serializable: a reachable field of a type that isn't makes ObjectOutputStream
 * throw NotSerializableException. No serialVersionUID is declared, so the JVM derives one from
 * each class's shape.
 */
package com.torsazo.assistant.data.network.model;

import java.io.Serializable;
import java.util.List;

/** A scene: what it is (meta) and the device actions it runs. */
public class ScenariosItem implements Serializable {
    public String scenarioId;
    public Meta scenarioMeta;
    public List<ActionItem> actions;

    public static class Meta implements Serializable {
        public String desc;
        public String name;
        /** "custom", a preset's type, or a third party's. */
        public String type;
        public String icon;
        public String[] voiceCommands;

        public Meta() {
        }

        public Meta(String desc, String name, String type, String icon, String[] voiceCommands) {
            this.desc = desc;
            this.name = name;
            this.type = type;
            this.icon = icon;
            this.voiceCommands = voiceCommands;
        }
    }

    public static class ActionItem implements Serializable {
        public int actionId;
        public ActionCfg actionCfg;

        public ActionItem() {
        }

        /**
         * actionId stays 0 here; only the configuration is set.
         */
        public ActionItem(ActionCfg actionCfg) {
            this.actionCfg = actionCfg;
        }
    }

    /** One action: a device's trait, or (deviceId 0) a delay in minutes. */
    public static class ActionCfg implements Serializable {
        public String name;
        public String trait;
        public long deviceId;
        public int delay;

        public ActionCfg() {
        }

        /**
         * For a delay step, pass deviceId 0 with the minutes in delay. Otherwise pass the device's
         * id and the trait to run.
         */
        public ActionCfg(String name, String trait, long deviceId, int delay) {
            this.name = name;
            this.trait = trait;
            this.deviceId = deviceId;
            this.delay = delay;
        }
    }
}

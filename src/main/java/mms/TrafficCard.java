/*
 * A card parsed by Gson, with the JSON list tail_metas mapped to label and value pairs.
 */
package mms;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The stream card of driving restrictions: a label and value for today, then tomorrow. */
public class TrafficCard extends Card {
    @SerializedName("tail_metas")
    public List<TailMeta> tailMetas;

    public static class TailMeta implements java.io.Serializable {
        public String label;
        public String value;
    }
}

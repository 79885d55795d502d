/*
 * Gson model of a note's content: a list of Text entries, each holding an asr string, plus an
 * updated_at long.
 */
package mms;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A note's content: its texts (each as recognized or typed) and when it changed. */
public class NoteContent {
    public List<Text> text;
    @SerializedName("updated_at")
    public long updatedAt;

    public static class Text {
        public String asr;
    }
}

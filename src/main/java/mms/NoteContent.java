package mms;

import java.util.List;

/** A note's content: its texts (each as recognized or typed) and when it changed. */
public class NoteContent {
    public List<Text> text;
    @cns(a = "updated_at")
    public long updatedAt;

    public static class Text {
        public String asr;
    }
}

package mms;

/** A note to sync: its id, content, who changed it, and the change (2: added or updated). */
public class NoteItem<T> {
    public String id;
    public T content;
    @cns(a = "updated_by")
    public String updatedBy;
    @cns(a = "sync_opt")
    public int syncOpt;
}

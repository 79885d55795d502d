/*
 * Gson model of one synced note, generic in its content type, with snake_case JSON names for
 * updated_by and sync_opt.
 */
package mms;

import com.google.gson.annotations.SerializedName;

/** A note to sync: its id, content, who changed it, and the change (2: added or updated). */
public class NoteItem<T> {
    public String id;
    public T content;
    @SerializedName("updated_by")
    public String updatedBy;
    @SerializedName("sync_opt")
    public int syncOpt;
}

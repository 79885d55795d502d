/*
 * getItemId reads the id field, and the content's type is left to the caller through T.
 */
package mms;

/**
 * One item synced with the server: its id, its content, the kind of data, what was done to it
 * (syncOpt: 1 deleted, 2 added or changed) and which client did it.
 */
public class SyncItem<T> {
    public String id;
    public T content;
    public String dataType;
    public int syncOpt;
    public String updatedBy;

    public String getItemId() {
        return id;
    }
}
